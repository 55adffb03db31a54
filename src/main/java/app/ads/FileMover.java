package app.ads;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;

import net.rdrei.android.dirchooser.DirectoryChooserActivity;
import net.rdrei.android.dirchooser.DirectoryChooserConfig;

import alnonix.videodownloader.statussaver.R;
import alnonix.videodownloader.statussaver.utils.Global;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.fragments.DownloadsFragment;
import app.model.MediaFile;
import app.model.MediaRecord;

/**
 * Copies, moves and deletes the app's media files. Saved and moved files keep their names.
 */
public class FileMover {
    public Context context;

    public FileMover(Context context) {
        this.context = context;
    }

    /**
     * Copies a status into the download directory and returns its record as the downloads list
     * makes them: id the file name, extension the text after the last dot, size in
     * bytes, url the path. Media scanning and the list's reload are left to the caller.
     */
    public MediaRecord save(MediaFile mediaFile) throws IOException {
        Global.getInstance().createAppDirs();
        File saved = new File(Global.getInstance().getDownloadDir(), mediaFile.file.getName());
        copy(mediaFile.file, saved);
        MediaRecord record = new MediaRecord();
        record.id = saved.getName();
        record.size = saved.length();
        record.url = saved.getPath();
        record.extension = record.url.substring(record.url.lastIndexOf(".") + 1);
        return record;
    }

    /**
     * Moves file into dir under the same name, by a rename or else by a copy and delete, and scans
     * the new path. Returns false when the file could not be moved.
     */
    public boolean moveFile(File file, File dir) {
        File moved = new File(dir, file.getName());
        if (!file.renameTo(moved)) {
            try {
                copy(file, moved);
            } catch (IOException e) {
                moved.delete();
                return false;
            }
            file.delete();
        }
        MediaScannerConnection.scanFile(context, new String[]{file.getPath(), moved.getPath()}, null, null);
        return true;
    }

    /**
     * Opens the folder chooser for the open downloads list, which receives the folder as
     * "selected_dir" under request code 9999. Nothing opens while no list is shown.
     */
    public void chooseMoveFolder() {
        DownloadsFragment fragment = DownloadsFragment.instance;
        if (fragment != null) {
            Intent chooserIntent = new Intent(context, DirectoryChooserActivity.class);
            DirectoryChooserConfig config = DirectoryChooserConfig.builder().newDirectoryName(context.getResources().getString(R.string.foldername)).allowReadOnlyDirectory(true).allowNewDirectoryNameModification(true).build();
            chooserIntent.putExtra(DirectoryChooserActivity.EXTRA_CONFIG, config);
            fragment.startActivityForResult(chooserIntent, 9999);
        }
    }

    /**
     * Deletes the file and scans its path so the media store drops it. Returns whether it was
     * deleted.
     */
    public boolean deleteFile(File file, Context context) {
        if (!file.delete()) {
            return false;
        }
        MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
        return true;
    }

    private static void copy(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
