/*
 * Lists the image or video files found in a status folder as a three-column grid, and opens a
 * pager viewer at the tapped cell. onCreate reads the media type from the arguments. onCreateView
 * inflates the layout once, then either starts LoadBusinessFilesTask or asks for storage
 * permissions; a granted permission result starts the same task. The task shows the progress bar
 * and scans the folder on a worker thread. It then hides the bar and shows either the grid or the
 * empty layout. openViewer turns the adapter's items into JSON and sends them with viewer type 3
 * and the tapped position.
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

public class BusinessStatusListFragment extends MainFragment {

    private static final String ARG_PARAM1 = "param1";
    /**
     * The value 1 keeps images and 2 keeps videos. Any other value, including the 0 left when no
     * argument was set, produces an empty list and so shows the empty layout.
     */
    public int mediaType;


    private List<MediaFile> mediaFileList = new ArrayList<>();



    public BusinessStatusListFragment() {
        // Required empty public constructor
    }

    // Reads the media type argument
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // getInt returns 0 when the arguments lack the key, so mediaType then selects nothing.
            mediaType = args.getInt(ARG_PARAM1);
        }
        kx1.C0("aa3n1nkrfh910lo");
    }

    // Builds the view once and loads the statuses when storage access is granted
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView lives in MainFragment and survives view recreation, so a returning fragment
        // gets the same view back without a second scan.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.listbusines, container, false);
            initViews();
            if (MainFragment.hasPermissions(getContext(), storagePermissions)) {
                new LoadBusinessFilesTask().execute();
            } else {
                // The scan then starts from the permission result once request code 1 returns a grant.
                requestStoragePermissions();
            }
        }
        return rootView;
    }


    /**
     * These lookups must run after rootView is inflated and before the task starts, because
     * onPreExecute and onPostExecute use all three views.
     */
    private void initViews() {
        recyclerView = rootView.findViewById(R.id.statusRecyclerView);
        progressBar = rootView.findViewById(R.id.progressBar);
        emptyLayout = rootView.findViewById(R.id.emptylayoutinvideomyfiles);
    }

    /**
     * Reads the items from the adapter currently on recyclerView, so it is only reachable after
     * onPostExecute has set a StatusGridAdapter. For example, tapping the third cell sends pos 2
     * together with the whole list as a JSON array.
     */
    public static void openViewer(BusinessStatusListFragment fragment, int position) {
        Intent intent = new Intent(fragment.getContext(), viewpagerActivigty.class);
        intent.putExtra("type", 3);
        intent.putExtra("pos", position);
        intent.putExtra("status", new Gson().toJsonTree(((StatusGridAdapter) fragment.recyclerView.getAdapter()).items).getAsJsonArray().toString());
        fragment.startActivity(intent);
    }
    // Permission result
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes are ignored. Only the first grant is checked, and an
        // empty grantResults array is treated as a denial.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted
                new LoadBusinessFilesTask().execute();
            } else {
                // Permission denied
                Toast.makeText(getContext(), "Permissions are required to fetch Statues!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * onPreExecute and onPostExecute run on the main thread and doInBackground on a worker. As an
     * inner class, the task reads mediaType and the views of its enclosing fragment.
     */
    public class LoadBusinessFilesTask extends AsyncTask<String, Void, List<MediaFile>> {

        @Override
        public void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public List<MediaFile> doInBackground(String... strings) {

            if (mediaType == 1) {
                List<MediaFile> files = new ArrayList<>();
                // API levels below 30 scan the legacy folder path; level 30 and up scan the other
                // path.
                File statusDir = new File(Build.VERSION.SDK_INT < 30
                                              ? StoragePaths.legacyBusinessStatusDir
                                              : StoragePaths.businessStatusDir);
                // If storage is not mounted or the folder is missing, the list stays empty and the
                // empty layout is shown.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && statusDir.isDirectory()) {
                    File[] list = statusDir.listFiles();
                    // listFiles returns null when the folder cannot be read, and that case also
                    // leaves the list empty.
                    if (list != null) {
                        for (File file : list) {
                            MediaFile mediaFile = new MediaFile();
                            mediaFile.file = file;
                            mediaFile.name = file.getName();
                            // The extension comes from the file URI, so "a.jpg" yields "jpg". name
                            // and extension are both set before the isImage filter runs.
                            mediaFile.extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
                            if (mediaFile.isImage()) {
                                files.add(mediaFile);
                            }
                        }
                    }
                }
                return files;
            } else if (mediaType == 2) {
                // This branch repeats the image scan but keeps only the entries that pass isVideo.
                List<MediaFile> files = new ArrayList<>();
                File statusDir = new File(Build.VERSION.SDK_INT < 30
                                              ? StoragePaths.legacyBusinessStatusDir
                                              : StoragePaths.businessStatusDir);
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
            }

            return new ArrayList<>();
        }

        @Override
        public void onPostExecute(List<MediaFile> files) {
            progressBar.setVisibility(View.GONE);

            // doInBackground always returns a list, never null, so size() is safe to call here.
            if (files.size() > 0) {
                emptyLayout.setVisibility(View.GONE);
                GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
                recyclerView.setLayoutManager(layoutManager);
                // The click callback ignores the MediaFile and forwards only its position;
                // openViewer then takes the list from the adapter itself.
                StatusGridAdapter adapter = new StatusGridAdapter(files, mediaType, (mediaFile, position) -> openViewer(BusinessStatusListFragment.this, position));
                recyclerView.setAdapter(adapter);
            } else {

                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
