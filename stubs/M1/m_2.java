// Stand-in for ExoPlayer's DefaultLoadControl (obfuscated); nothing is buffered here.
package M1;

public final class m_2 {
    m_2() {}
}
