package app.storage;

import android.os.Environment;

/**
 * WhatsApp's and WhatsApp Business's status folders under external storage: from Android 11 on
 * they lie under Android/media/<package>, before that in the app's own folder at the top.
 */
public class StoragePaths {
    public static final String statusDir = Environment.getExternalStorageDirectory() + "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses";
    public static final String legacyStatusDir = Environment.getExternalStorageDirectory() + "/WhatsApp/Media/.Statuses";
    public static final String businessStatusDir = Environment.getExternalStorageDirectory() + "/Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses";
    public static final String legacyBusinessStatusDir = Environment.getExternalStorageDirectory() + "/WhatsApp Business/Media/.Statuses";
}
