// Stand-in for ExoPlayer's DefaultHlsExtractorFactory (obfuscated).
package x2;

public final class c_2 {
    public c_2(int flags, boolean exposeCea608WhenMissingDeclarations) {}
}
