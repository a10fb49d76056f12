// Stand-in for Guava's empty-list iterator type (obfuscated); nothing reads it.
package b4;

public final class O_2 {
    O_2() {}
}
