/*
 * Lists the image or video files in a status folder as a three-column grid, and opens a pager
 * viewer at the tapped cell. onCreate reads the media type from the arguments. onCreateView
 * inflates the layout once, then either starts LoadFilesTask or asks for storage permissions. The
 * task scans on a worker thread, then shows the grid or the empty layout, with the progress bar
 * visible meanwhile. openViewer turns the adapter's items into JSON and sends them with viewer
 * type 1 and the tapped position.
 */
package app.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;

import app.gallery.ui.StatusGridAdapter;
import app.main.MainFragment;
import app.model.MediaFile;
import app.storage.StoragePaths;

import alnonix.videodownloader.statussaver.R;
import alnonix.videodownloader.statussaver.activities.viewpagerActivigty;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import k.d.b.c.g.a.kx1;
import com.google.gson.Gson;

public class StatusListFragment extends MainFragment {
    private static final String ARG_PARAM1 = "param1";
    /**
     * The value 1 keeps images and 2 keeps videos. Any other value, including the 0 left when no
     * argument was set, produces an empty list.
     */
    public int mediaType;

    private List<MediaFile> mediaFileList = new ArrayList<>();



    public StatusListFragment() {
        // Required empty public constructor
    }

    // Reads the media type argument
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // getInt returns 0 when the key is absent.
            mediaType = args.getInt(ARG_PARAM1);
        }
        kx1.C0("aa3n1nkrfh910lo");

    }

    // Builds the view once and loads the statuses when storage access is granted
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept in MainFragment, so a recreated view reuses it and skips a second scan.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.list, container, false);
            initViews();
            if (MainFragment.hasPermissions(getContext(), storagePermissions)) {
                new LoadFilesTask().execute();
            } else {
                // Without access the scan waits for the permission result, which starts it when a grant for request
                // code 1 comes back.
                requestStoragePermissions();
            }
        }
        return rootView;
    }



    /**
     * These lookups must run before LoadFilesTask, whose main-thread callbacks use all three
     * views.
     */
    private void initViews() {
        recyclerView = rootView.findViewById(R.id.statusRecyclerView);
        progressBar = rootView.findViewById(R.id.progressBar);
        emptyLayout = rootView.findViewById(R.id.emptylayoutinvideomyfiles);
    }

    /**
     * Reads the list from the adapter set in onPostExecute, so it is only reachable once the grid
     * exists. For example, tapping the first cell sends pos 0 and the whole list as a JSON array.
     */
    public static void openViewer(StatusListFragment fragment, int position) {
        Intent intent = new Intent(fragment.getContext(), viewpagerActivigty.class);
        intent.putExtra("type", 1);
        intent.putExtra("pos", position);
        intent.putExtra("status", new Gson().toJsonTree(((StatusGridAdapter) fragment.recyclerView.getAdapter()).items).getAsJsonArray().toString());
        fragment.startActivity(intent);
    }

    // Permission result
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes are ignored. An empty grantResults array, or a first result that is
        // not a grant, leads to the toast.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted
                new LoadFilesTask().execute();
            } else {
                // Permission denied
                Toast.makeText(getContext(), "Permissions are required to fetch Statues!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Runs doInBackground on a worker thread and the other two callbacks on the main thread,
     * reading mediaType and the views of the enclosing fragment.
     */
    public class LoadFilesTask extends AsyncTask<String, Void, List<MediaFile>> {

        @Override
        public void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public List<MediaFile> doInBackground(String... strings) {
            if (mediaType == 1) {
                // requireContext throws IllegalStateException when the fragment is not attached,
                // so the scan stops there for a detached fragment.
                requireContext();
                List<MediaFile> files = new ArrayList<>();
                // API levels below 30 use the legacy folder path; level 30 and up use the other
                // path.
                File statusDir = new File(Build.VERSION.SDK_INT < 30
                                              ? StoragePaths.legacyStatusDir
                                              : StoragePaths.statusDir);
                // If storage is unmounted or the folder is missing, the result is an empty list,
                // which shows the empty layout.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && statusDir.isDirectory()) {
                    File[] list = statusDir.listFiles();
                    // listFiles gives null when the folder cannot be read; that case also leaves
                    // the list empty.
                    if (list != null) {
                        for (File file : list) {
                            MediaFile mediaFile = new MediaFile();
                            mediaFile.file = file;
                            mediaFile.name = file.getName();
                            // The extension is read from the file URI, so "b.mp4" gives "mp4". It
                            // is set before the isImage filter runs.
                            mediaFile.extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
                            if (mediaFile.isImage()) {
                                files.add(mediaFile);
                            }
                        }
                    }
                }
                return files;
            } else if (mediaType == 2) {
                requireContext();
                // This branch repeats the image scan but keeps only the entries that pass isVideo.
                List<MediaFile> files = new ArrayList<>();
                File statusDir = new File(Build.VERSION.SDK_INT < 30
                                              ? StoragePaths.legacyStatusDir
                                              : StoragePaths.statusDir);
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && statusDir.isDirectory()) {
                    File[] list = statusDir.listFiles();
                    if (list != null) {
                        for (File file : list) {
                            MediaFile mediaFile = new MediaFile();
                            mediaFile.file = file;
                            mediaFile.name = file.getName();
                            mediaFile.extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
                            if (mediaFile.isVideo()) {
                                files.add(mediaFile);
                            }
                        }
                    }
                }
                return files;
            }return new ArrayList<>();
        }

        @Override
        public void onPostExecute(List<MediaFile> files) {
            // The list is never null, since every branch of doInBackground returns one.
            progressBar.setVisibility(View.GONE);

            // If files found, populate the RecyclerView
            if (files.size() > 0) {
                // Hide the empty view
                emptyLayout.setVisibility(View.GONE);

                // Set up RecyclerView
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);  // 3 columns
                recyclerView.setLayoutManager(gridLayoutManager);

                // Create and set the adapter
                StatusGridAdapter adapter = new StatusGridAdapter(files, mediaType, (file, position) -> openViewer(StatusListFragment.this, position));
                recyclerView.setAdapter(adapter);
            } else {
                // If no files are found, show empty layout
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

}
