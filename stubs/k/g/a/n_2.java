// Stand-in for Fetch2's NetworkType (obfuscated name).
package k.g.a;

public enum n_2 {
    GLOBAL_OFF,
    ALL
}
