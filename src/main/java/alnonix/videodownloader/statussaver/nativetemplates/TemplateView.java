package alnonix.videodownloader.statussaver.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.ui.theme.BackgroundHolder;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * The frame that shows a native ad. Its owner hides it until an ad has loaded.
 */
public class TemplateView extends FrameLayout {
    public UnifiedNativeAd nativeAd;

    public TemplateView(Context context) {
        super(context);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Paints the template with the holder's background.
     */
    public void setStyles(BackgroundHolder styles) {
        setBackground(styles.background);
    }

    /**
     * Holds the ad shown in the frame; nothing is laid out from it.
     */
    public void setNativeAd(UnifiedNativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }
}
