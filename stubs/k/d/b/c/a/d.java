// Stand-in for Google Mobile Ads' AdLoader (obfuscated name): no ad is served, so a load ends in
// the ad listener's failure callback.
package k.d.b.c.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

import k.d.b.c.g.a.cl2;

public class d {
    private final cl2 builder;

    public d(Context context, cl2 builder) {
        this.builder = builder;
    }

    /** loadAd: calls the listener given through withAdListener with error 3 (no fill). */
    public void a(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (builder.adListener != null) {
                builder.adListener.listener.s(3);
            }
        });
    }
}
