// Stand-in for a Google Mobile Ads internal (obfuscated name): the holder whose field b is the
// ad client factory.
package k.d.b.c.g.a;

public class uk2 {
    public static final uk2 j = new uk2();

    public final fk2 b = new fk2();
}
