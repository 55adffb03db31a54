// Stand-in for Fetch2's PrioritySort (obfuscated name).
package k.g.a;

public enum p_2 {
    ASC
}
