// Stand-in for Google Mobile Ads' UnifiedNativeAd (obfuscated name); none is ever made, since no
// ad is served.
package k.d.b.c.a.s;

public abstract class j_2 {

    /** OnUnifiedNativeAdLoadedListener */
    public interface a {
        void onUnifiedNativeAdLoaded(j_2 ad);
    }
}
