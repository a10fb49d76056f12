// Stand-in for ExoPlayer's Player: its states, the commands and repeat mode the screen uses, and the listener.
package com.google.android.exoplayer2;

public interface Player {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    int REPEAT_MODE_ALL = 2;

    int COMMAND_SEEK_IN_CURRENT_MEDIA_ITEM = 5;

    interface Listener {
        void onPlaybackStateChanged(int state);

        void onPlayerError(Exception error);
    }
}
