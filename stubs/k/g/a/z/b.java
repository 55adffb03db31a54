// Stand-in for Fetch2's default constants (obfuscated name).
package k.g.a.z;

import k.g.a.p_2;

public class b {
    public static final p_2 f = p_2.ASC;
    public static final k.g.b.e<?, ?> h = new k.g.c.a(k.g.b.e.a.PARALLEL);
    public static final k.g.b.j_2 i = new k.g.b.j_2() {
    };
    public static final k.g.b.q_2 j = new k.g.b.h(false, "fetch2");
}
