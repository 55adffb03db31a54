package common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.format.Formatter;

import androidx.core.content.FileProvider;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Locale;

/**
 * The app's own helpers: time, size and speed texts, the media kind of a path, and sharing or
 * opening a file in another app.
 */
public class MediaUtils {

    /**
     * Duration text from milliseconds: "m:ss", or "h:mm:ss" from an hour on; 75000 gives "1:15".
     */
    public static String formatDuration(long millis) {
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, (seconds % 3600) / 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Size text from a byte count in steps of 1024, e.g. 1536 gives "1.5 KB" and 500 gives
     * "500 B".
     */
    public static String formatSize(long bytes) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double size = bytes;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return new DecimalFormat("#.##").format(size) + " " + units[unit];
    }

    /**
     * Speed text from bytes per second, in the device's size format, e.g. "1.5 MB/s".
     */
    public static String formatSpeed(Context context, long bytesPerSecond) {
        return Formatter.formatShortFileSize(context, bytesPerSecond) + "/s";
    }

    public static boolean isImage(String path) {
        return endsWithAny(path, ".png", ".jpg", ".jpeg", ".gif", ".bmp", ".webp", ".tif");
    }

    public static boolean isVideo(String path) {
        return endsWithAny(path, ".mp4", ".3gp", ".mkv", ".webm", ".avi", ".mov", ".flv", ".wmv", ".mpeg");
    }

    public static boolean isAudio(String path) {
        return endsWithAny(path, ".mp3", ".opus", ".ogg", ".m4a", ".aac", ".wav", ".amr", ".flac");
    }

    private static boolean endsWithAny(String path, String... suffixes) {
        String lower = path.toLowerCase(Locale.US);
        for (String suffix : suffixes) {
            if (lower.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shares the file at path with ACTION_SEND through the app's FileProvider
     * ("<package>.provider"), typed as image, video or audio by its suffix.
     */
    public static void shareFile(String path, Context context) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(isImage(path) ? "image/*" : isVideo(path) ? "video/*" : isAudio(path) ? "audio/*" : "*/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "Share using"));
    }

    /**
     * Opens the video at path (a URL) in another app with ACTION_VIEW.
     */
    public static void openVideo(String path, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(path), "video/*");
        activity.startActivity(intent);
    }
}
