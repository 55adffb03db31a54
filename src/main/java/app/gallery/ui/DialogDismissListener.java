/*
 * Click listener that dismisses the dialog it is attached to; showDetails uses it for the Ok
 * button.
 */
package app.gallery.ui;

import android.content.DialogInterface;

public class DialogDismissListener implements DialogInterface.OnClickListener {

    public DialogDismissListener(MyFilesAdapter adapter) {}

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
