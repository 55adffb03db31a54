package app.main.core.helpers;

import android.content.Context;

/**
 * Records whether the user follows the profile of a post, in the "vsdDownloadingpref" preferences
 * keyed by the post URL, where InstaDownloaderActivity looks it up.
 */
public class FriendshipHelper {
    public Context context;

    public FriendshipHelper(Context context) {
        this.context = context;
    }

    public void updateFollowState(String url, boolean followed) {
        context.getSharedPreferences("vsdDownloadingpref", Context.MODE_PRIVATE).edit().putBoolean(url, followed).apply();
    }
}
