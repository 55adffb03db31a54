// Stand-in for Fetch2's AbstractFetchListener (obfuscated name): every callback does nothing.
package k.g.a;

public abstract class a implements k_2 {
    @Override
    public void m(b download) {
    }

    @Override
    public void y(b download, boolean waitingOnNetwork) {
    }

    @Override
    public void b(b download, long etaInMilliSeconds, long downloadedBytesPerSecond) {
    }

    @Override
    public void x(b download) {
    }

    @Override
    public void c(b download, d error, Throwable throwable) {
    }

    @Override
    public void g(b download) {
    }

    @Override
    public void i(b download) {
    }

    @Override
    public void o(b download) {
    }

    @Override
    public void q(b download) {
    }

    @Override
    public void l(b download) {
    }
}
