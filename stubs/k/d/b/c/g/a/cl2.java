// Stand-in for Google Mobile Ads' ad loader builder (obfuscated name): x2 = forUnifiedNativeAd,
// u2 = withAdListener, U3 = build. The calls throw RemoteException as the real ones may.
package k.d.b.c.g.a;

import android.os.RemoteException;

public class cl2 {
    public k5 nativeAdListener;
    public pj2 adListener;

    public void x2(k5 listener) throws RemoteException {
        nativeAdListener = listener;
    }

    public void u2(pj2 listener) throws RemoteException {
        adListener = listener;
    }

    /** Gives what the AdLoader (k.d.b.c.a.d) is built from: this builder's listeners. */
    public cl2 U3() throws RemoteException {
        return this;
    }
}
