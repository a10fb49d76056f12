// Stand-in for ExoPlayer's DefaultAllocator; nothing is buffered.
package com.google.android.exoplayer2.upstream;

public final class DefaultAllocator {}
