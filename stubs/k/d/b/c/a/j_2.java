// Stand-in for Google Mobile Ads' InterstitialAd (obfuscated name): it never loads, so a() is
// false, f() shows nothing and a load ends in the listener's failure callback.
package k.d.b.c.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class j_2 {
    private c listener;

    public j_2(Context context) {
    }

    /** setAdUnitId */
    public void d(String adUnitId) {
    }

    /** setAdListener */
    public void c(c listener) {
        this.listener = listener;
    }

    /** loadAd: ends in the listener's s(3) (no fill). */
    public void b(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.s(3);
            }
        });
    }

    /** isLoaded */
    public boolean a() {
        return false;
    }

    /** show */
    public void f() {
    }
}
