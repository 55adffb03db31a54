/*
 * Click handler that dismisses the AlertDialog passed in at construction; the fragment argument is
 * not stored or used.
 */
package app.fragments;

import android.app.AlertDialog;
import android.view.View;

public class DialogDismissListener implements View.OnClickListener {
    public final AlertDialog dialog ;
    public DialogDismissListener(SettingsFragment settingsFragment, AlertDialog alertDialog ) {
        this.dialog = alertDialog ;
    }

    public void onClick(View view) {
        dialog.dismiss();
    }
}
