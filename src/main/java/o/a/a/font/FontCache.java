/*
 * Caches Typefaces loaded from assets in a static map keyed by asset path.
 */
package o.a.a.font;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class FontCache {

    public static HashMap<String, Typeface> typefaces = new HashMap<>();

    public static Typeface loadTypeface(String fontName, Context context) {
        Typeface typeface = typefaces.get(fontName);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), fontName);
                typefaces.put(fontName, typeface);
            } catch (Exception e) {
                // A failed load returns null and is not cached, so the next call for that name
                // tries again.
                return null;
            }
        }
        return typeface;
    }
}
