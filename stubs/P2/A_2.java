// Stand-in for ExoPlayer's DefaultLoadErrorHandlingPolicy (obfuscated); errors are reported, not retried.
package P2;

public final class A_2 {}
