/*
 * Holds one ColorDrawable background, which stays null until it is assigned.
 */
package app.ui.theme;

import android.graphics.drawable.ColorDrawable;

public class BackgroundHolder {
    public ColorDrawable background;
}
