// Stand-in for an outside library's static helper: C0(String) is called once per screen and uses
// nothing of its argument.
package k.d.b.c.g.a;

public class kx1 {
    public static void C0(String s) {
    }
}
