// Stand-in for a Google Mobile Ads internal (obfuscated name): j(Object, String) is the
// not-null check of MobileAds.initialize/AdLoader.Builder.
package k.d.b.c.a.w.b;

public class n0 {
    public static void j(Object reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
    }
}
