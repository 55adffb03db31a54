/*
 * Enables the rating dialog's button only while the rating bar shows more than zero stars, so 0.5
 * enables it and 0 disables it; the fragment argument is unused.
 */
package app.fragments;

import android.widget.Button;
import android.widget.RatingBar;

import androidx.annotation.NonNull;

public class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    public final Button button ;
    public RatingChangeListener(SettingsFragment settingsFragment, Button rateBtn) {
        this.button = rateBtn ;
    }

    public void onRatingChanged(@NonNull RatingBar ratingBar, float rating, boolean fromUser) {
        if (rating > 0) {
            button.setEnabled(true);
        } else {
            button.setEnabled(false);
        }

    }
}
