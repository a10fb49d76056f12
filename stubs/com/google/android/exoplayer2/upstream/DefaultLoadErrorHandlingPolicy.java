// Stand-in for ExoPlayer's DefaultLoadErrorHandlingPolicy; errors are reported, not retried.
package com.google.android.exoplayer2.upstream;

public final class DefaultLoadErrorHandlingPolicy {}
