// Stand-in for Fetch2's Priority (obfuscated name).
package k.g.a;

public enum o_2 {
    HIGH
}
