// Stand-in for a Google Mobile Ads internal (obfuscated name): the call that makes an ad loader
// builder (cl2) for a Context and ad unit id.
package k.d.b.c.g.a;

import android.content.Context;

public class qk2 {
    public qk2(fk2 factory, Context context, String adUnitId, kb adapterCreator) {
    }

    public Object b(Context context, boolean remote) {
        return new cl2();
    }
}
