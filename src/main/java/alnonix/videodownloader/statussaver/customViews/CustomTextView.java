/*
 * Text view that, when inflated, replaces its typeface with the light font file loaded through
 * FontCache using the given context.
 */
package alnonix.videodownloader.statussaver.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import o.a.a.font.FontCache;

public class CustomTextView extends TextView {


    public CustomTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setTypeface(FontCache.loadTypeface("Poppins-Light.otf", context));
    }
}
