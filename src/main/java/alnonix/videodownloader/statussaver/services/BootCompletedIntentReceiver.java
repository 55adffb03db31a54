/*
 * Starts the UrlDetector service whenever this receiver gets any broadcast, without checking its
 * action, and drops any exception so a refused start fails silently.
 */
package alnonix.videodownloader.statussaver.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootCompletedIntentReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        try
        {
            context.startService(new Intent(context, UrlDetector.class));
        }
        catch (Exception e)
        {
        }
    }
}
