/*
 * Callback for an action on a media item, with the action passed as an int code.
 */
package o.a.a.callback;

import app.model.MediaFile;

public interface ItemActionListener {
    void onItemAction(MediaFile item, int action);
}
