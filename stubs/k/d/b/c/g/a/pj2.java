// Stand-in for a Google Mobile Ads internal (obfuscated name): wraps the ad listener.
package k.d.b.c.g.a;

import k.d.b.c.a.c;

public class pj2 {
    public final c listener;

    public pj2(c listener) {
        this.listener = listener;
    }
}
