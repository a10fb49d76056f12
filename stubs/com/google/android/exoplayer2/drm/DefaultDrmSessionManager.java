// Stand-in for ExoPlayer's DefaultDrmSessionManager; no DRM here.
package com.google.android.exoplayer2.drm;

public final class DefaultDrmSessionManager implements DrmSessionManager {}
