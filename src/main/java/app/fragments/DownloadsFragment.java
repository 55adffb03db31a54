/*
 * Lists the image and video files found in the app's download directory and lets the user move one
 * of them to another folder. loadFiles checks storage permissions and then runs FilesLoadTask.
 * That task scans the directory on a background thread and, back on the main thread, either
 * installs a MyFilesAdapter and LinearLayoutManager in the RecyclerView or shows the empty layout.
 * A folder chooser result arrives in onActivityResult with request code 9999; it relies on
 * currentFile being set beforehand, moves the file and reloads the list. The scroll listener and
 * FabClickListener both rely on layoutManager, which FilesLoadTask assigns only when the scan
 * finds at least one record.
 */
package app.fragments;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import net.rdrei.android.dirchooser.DirectoryChooserActivity;

import alnonix.videodownloader.statussaver.R;
import alnonix.videodownloader.statussaver.utils.Global;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import k.d.b.c.g.a.kx1;
import common.utils.MediaUtils;

import app.main.MainFragment;
import app.gallery.ui.MyFilesAdapter;
import app.ads.FileMover;
import app.model.MediaRecord;

public class DownloadsFragment extends MainFragment {

    /**
     * The record chosen for moving; onActivityResult reads its url and extension, so it must be
     * set before the directory chooser returns.
     */
    public MediaRecord currentFile;
    /**
     * Created once in onCreateView along with the view; it moves mp4 files, and its context
     * supplies the content resolver for media store updates.
     */
    public FileMover fileMover;


    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // 9999 is the request code matched for the directory chooser; a result without an Intent
        // does nothing.
        if (requestCode == 9999 && data != null) {
            File f = new File(currentFile.url);
            String currentPath = f.getParent();
            String movePath = data.getStringExtra(DirectoryChooserActivity.RESULT_SELECTED_DIR);
            // Compares directory path strings, so choosing the folder the file already sits in
            // shows a message and leaves both the file and the media store untouched.
            if (!currentPath.equals(movePath)) {
                boolean isSuccess = false; 
                // extension holds the file extension (see FilesLoadTask), so only names ending in
                // "mp4" go through fileMover.
                if (currentFile.extension.endsWith("mp4")) {
                    // Files ending in mp4 go straight to fileMover with the chosen directory, and
                    // its boolean result alone decides which toast appears.
                    isSuccess = fileMover.moveFile(new File(currentFile.url), new File(data.getStringExtra(DirectoryChooserActivity.RESULT_SELECTED_DIR)));
                } else {
                    File file = new File(currentFile.url);
                    // The target keeps the original file name, e.g. /a/x.jpg moved to /b becomes
                    // /b/x.jpg.
                    File movedFile = new File(new File(data.getStringExtra(DirectoryChooserActivity.RESULT_SELECTED_DIR)), file.getName());
                    ContentValues values = new ContentValues();
                    // "_data" is the media store column holding the file path; the selection below
                    // finds the row by its old path.
                    values.put("_data", movedFile.toString());
                    // Point the media store entry at the new location; the file is only moved if that worked
                    int updated = fileMover.context.getContentResolver()
                            .update(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values, "_data=?", new String[]{file.toString()});
                    // Exactly one updated row counts as success; no match or several matches leave
                    // the file where it is. A failed rename points the entry back at the file.
                    isSuccess = updated == 1 && file.renameTo(movedFile);
                    if (updated == 1 && !isSuccess) {
                        values.put("_data", file.toString());
                        fileMover.context.getContentResolver()
                                .update(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values, "_data=?", new String[]{movedFile.toString()});
                    }
                }
                // On success the whole directory is rescanned, so the list is rebuilt from disk
                // rather than edited in place.
                if (isSuccess) {
                    loadFiles();
                    Toast.makeText(getContext(), "File moved!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), "File cannot moved!", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getContext(), "File cannot move to same path", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Set in onResume and cleared in onDestroy, so it is null outside that window.
     */
    public static DownloadsFragment instance;

    public void loadFiles() {
        // Without storage permission nothing is scanned; the permission is requested and the
        // current list stays as it is.
        if (!hasPermissions(getContext(), storagePermissions)) {
            requestStoragePermissions();
        } else {
            new FilesLoadTask().execute();
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof DownloadsListener) {
            DownloadsListener mListener = (DownloadsListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
        kx1.C0("aa3n1nkrfh910lo");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView outlives a single onCreateView call, so the views, fileMover, the button
        // listener and the first load are set up only on the first call, and later calls reuse
        // them.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_downloads, container, false);
            emptyLayout = rootView.findViewById(R.id.emptylayoutinvideomyfiles);
            bottomSheet = BottomSheetBehavior.from(rootView.findViewById(R.id.bottom_sheet_in_videomyfiles));
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            // Collapsed state with a peek height of 0 keeps the bottom sheet fully hidden until
            // something expands it.
            bottomSheet.setPeekHeight(0);
            progressBar = rootView.findViewById(R.id.progress_bar_foryou);
            recyclerView = rootView.findViewById(R.id.video_in_myfiles_recycler);
            recyclerView.setNestedScrollingEnabled(false);
            actionButton = rootView.findViewById(R.id.fabinvideo);
            fileMover = new FileMover(getContext());


            actionButton.setOnClickListener(new FabClickListener(this));
            loadFiles();
        }
        // a view kept from an earlier call already has the listener below, so it is removed first
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                // The button appears once the first visible row is past index 1 and hides near the
                // top; e.g. position 2 shows it, position 1 hides it.
                if (layoutManager.findFirstVisibleItemPosition() > 1) {


                    actionButton.show();
                } else {
                    actionButton.hide();
                }
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        instance = this;
        super.onResume();

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }

    public interface DownloadsListener {
    }


    /**
     * Scans on a background thread and publishes on the main thread; onPreExecute shows the
     * progress bar before the scan and onPostExecute hides it afterwards.
     */
    public class FilesLoadTask extends AsyncTask<String, String, List<MediaRecord>> {
        @Override
        public List<MediaRecord> doInBackground(String... args) {
            // The app directories are created first, so the listing below runs against a folder
            // that exists.
            Global.getInstance().createAppDirs();
            List<MediaRecord> records = new ArrayList<>();
            File f = new File(Global.getInstance().getDownloadDir());
            File[] files = f.listFiles();
            // Walks the array from the last index down to 0, so records come out in the reverse of
            // listFiles order, which the platform does not guarantee to be sorted.
            for (int i = files.length; --i >= 0; ) {

                if (!files[i].isDirectory() && MediaUtils.isImage(files[i].getPath()) || MediaUtils.isVideo(files[i].getPath())) {
                    MediaRecord record = new MediaRecord();
                    record.id = files[i].getName();
                    record.size = files[i].length();
                    record.url = files[i].getPath();
                    String p = files[i].toString();
                    // The extension is everything after the last dot, e.g. "clip.final.mp4" gives
                    // "mp4"; with no dot, lastIndexOf returns -1 and the whole path is kept.
                    record.extension = p.substring(p.lastIndexOf(".") + 1);
                    records.add(record);
                }
            }
            return records;
        }

        @Override
        public void onPostExecute(final List<MediaRecord> items) {
            progressBar.setVisibility(View.GONE);
            // Each non-empty load creates a new adapter and layout manager, replacing any earlier
            // ones; this is the only place layoutManager is assigned.
            if (items.size() > 0) {
                itemAdapter = new MyFilesAdapter(items, getContext());
                emptyLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                layoutManager = new LinearLayoutManager(getContext());
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(itemAdapter);
            } else {
                // An empty result hides the floating button along with the list and shows the
                // empty layout.
                actionButton.hide();
                recyclerView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Static accessor that FabClickListener uses to reach the fragment's layoutManager.
     */
    public static LinearLayoutManager getLayoutManager(DownloadsFragment fragment) {
        return fragment.layoutManager;
    }

}
