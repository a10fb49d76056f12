// Stand-in for the IMA SDK factory (obfuscated); no ad service.
package q1;

public final class f_2 {}
