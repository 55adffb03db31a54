// Stand-in for Google Mobile Ads' AdListener (obfuscated name): F() = loaded, l() = closed,
// r() = opened, s(int) = failed to load. Every callback does nothing unless overridden.
package k.d.b.c.a;

public class c {
    public void F() {
    }

    public void l() {
    }

    public void r() {
    }

    public void s(int errorCode) {
    }
}
