// Stand-in for AdvancedWebView (im.delight android-advancedwebview): a plain WebView.
package im.delight.android.webview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.webkit.WebView;

public class AdvancedWebView extends WebView {

    /** The code implements none of its callbacks. */
    public interface Listener {
    }

    public AdvancedWebView(Context context) {
        super(context);
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Hands a file chooser's result to the page; this view opens no file chooser. */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }
}
