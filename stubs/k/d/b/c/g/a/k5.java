// Stand-in for a Google Mobile Ads internal (obfuscated name): wraps the native ad listener.
package k.d.b.c.g.a;

import k.d.b.c.a.s.j_2;

public class k5 {
    public final j_2.a listener;

    public k5(j_2.a listener) {
        this.listener = listener;
    }
}
