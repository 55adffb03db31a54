/*
 * Text view that, when inflated, sets the regular font file from FontCache as its typeface and
 * asks for bold style on top of it.
 */
package alnonix.videodownloader.statussaver.customViews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import o.a.a.font.FontCache;

public class CustomTextViewBold extends TextView {

    public CustomTextViewBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(FontCache.loadTypeface("Poppins-Regular.otf", context), Typeface.BOLD);
    }
}
