/*
 * Shows the download queue as a list. onCreateView builds the views once, creates the Fetch
 * client, and then either asks for storage access or calls loadFiles. The callback of loadFiles
 * sorts the downloads newest first and attaches a DownloadsAdapter. Scrolling past the second row
 * reveals the action button, which QueueFabListener uses through getLayoutManager to scroll back
 * to the top. The static current field points at the attached instance between onAttach or
 * onResume and onDetach or onDestroy, and onActivityResult moves the file named by filePath into a
 * folder picked in the directory chooser.
 */
package app.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import alnonix.videodownloader.statussaver.R;

import androidx.recyclerview.widget.DividerItemDecoration;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import k.d.b.c.g.a.kx1;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2core.Func;

import net.rdrei.android.dirchooser.DirectoryChooserActivity;

import app.main.MainFragment;
import app.ads.AdCallbacks;
import app.ads.DownloadManager;
import app.ads.FileMover;
import app.gallery.ui.DownloadsAdapter;

/**
 * Progress tab: lists the queued and running downloads. It keeps a static handle to its live
 * instance and reloads the list from the download queue whenever storage access is granted.
 */
public class QueueFragment extends MainFragment implements AdCallbacks {
    /**
     * Set in onAttach and onResume and cleared in onDestroy and onDetach, so it is null whenever
     * no instance is attached.
     */
    public static QueueFragment current = null;
    public FileMover fileMover;
    public Fetch fetch;

    /**
     * Path of the file to move; onActivityResult reads it, so it must name a file with a parent
     * folder before the chooser result arrives.
     */
    public String filePath = "";

    /**
     * Static accessor for QueueFabListener; in this class only the non-empty branch of loadFiles
     * assigns layoutManager, so it can return null before a non-empty load.
     */
    public static LinearLayoutManager getLayoutManager(QueueFragment fragment) {
        return fragment.layoutManager;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 9999 marks the directory chooser's result; resultCode is not checked, so
        // any result that carries data is processed.
        if (requestCode == 9999 && data != null) {
            // Compares path strings, not folders: a file at /a/b/x.mp4 has parent /a/b, so
            // choosing /a/b hits the same-path branch, while /a/b/ with a trailing slash would not
            // match.
            if (!new File(filePath).getParent().equals(data.getStringExtra(DirectoryChooserActivity.RESULT_SELECTED_DIR))) {
                // moveFile reports success as a boolean; either outcome is shown only as a short
                // toast, and the list is not reloaded here.
                if (fileMover.moveFile(new File(filePath), new File(data.getStringExtra(DirectoryChooserActivity.RESULT_SELECTED_DIR)))) {
                    Toast.makeText(getContext(), "File moved!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), "File cannot moved!", Toast.LENGTH_SHORT).show();

                }
            } else {
                Toast.makeText(getContext(), "File cannot move to same path", Toast.LENGTH_SHORT).show(); // the file is already in the selected folder
            }
        }
    }

    /**
     * Replaces the list with what the download queue returns. An empty result switches to the empty
     * state instead of showing an empty list.
     */
    public void loadFiles() {
        // getDownloads delivers its result to the callback later, so the progress bar shown in
        // onCreateView stays visible until one of the two branches hides it.
        fetch.getDownloads(new Func<List<Download>>() {
                         @Override
                         public void call(List<Download> files) {
                             if (files.size() > 0) {
                                 // Sorts by getCreated() in descending order. For example,
                                 // getCreated() values 3, 7, 5 become 7, 5, 3. Equal values
                                 // compare as 0, so their relative order is kept.
                                 Collections.sort(files, new Comparator<Download>() {
                                     public int compare(Download first, Download second) {
                                         return (second.getCreated() < first.getCreated()) ? -1 : ((
                                                 second.getCreated() == first.getCreated()) ? 0 : 1);
                                     }
                                 });
                                 // The empty-state view is hidden whenever there are files.
                                 emptyLayout.setVisibility(View.GONE);
                                 progressBar.setVisibility(View.GONE);
                                 recyclerView.setVisibility(View.VISIBLE);
                                 // A new layout manager replaces the field on each non-empty load;
                                 // the scroll listener and getLayoutManager read this field, so
                                 // they follow the newest one.
                                 layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                                 recyclerView.setLayoutManager(layoutManager);
                                 recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));
                                 listAdapter = new DownloadsAdapter(files, QueueFragment.this, getContext());
                                 recyclerView.setAdapter(listAdapter);
                             } else {
                                 showEmptyState();
                             }
                         }
                     }
        );
    }

    /**
     * Inverse of the non-empty branch of loadFiles: the list is hidden and emptyLayout is shown.
     */
    public void showEmptyState() {
        // The action button is hidden too, since there is no list to scroll back through.
        actionButton.hide();
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        current = this;
        if (context instanceof QueueHost) {
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        kx1.C0("aa3n1nkrfh910lo");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are built, and the first load or permission request is made, only on the first
        // call; later calls reuse rootView and the views already stored in fields.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_queue, container, false);
            emptyLayout = rootView.findViewById(R.id.emptylayoutinvideomyfiles);
            View bottomSheetContainer = rootView.findViewById(R.id.bottom_sheet_in_videomyfiles);
            bottomSheet = BottomSheetBehavior.from(bottomSheetContainer);
            // Collapsed with a peek height of 0, the bottom sheet is fully hidden until something
            // expands it.
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            bottomSheet.setPeekHeight(0);

            progressBar = rootView.findViewById(R.id.progress_bar_foryou);
            recyclerView = rootView.findViewById(R.id.currentDownloads);
            recyclerView.setNestedScrollingEnabled(false);

            actionButton = rootView.findViewById(R.id.fabinvideo);
            fileMover = new FileMover(getContext());
            progressBar.setVisibility(View.VISIBLE);


            actionButton.setOnClickListener(new QueueFabListener(this));

            // Must be set before the loadFiles call at the end of this block, and before the later
            // call from onRequestPermissionsResult, because both call fetch.getDownloads.
            fetch = new DownloadManager(getContext()).fetch;

            // Without storage permission the list is not loaded here; onRequestPermissionsResult
            // loads it once request code 1 comes back granted.
            if (!hasPermissions(getContext(), storagePermissions)) {
                requestStoragePermissions();
            } else {
                loadFiles();
            }


        }
        // This scroll listener is added on every onCreateView call, including calls that reuse
        // rootView, so the one an earlier call added is removed first.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // While position 0 or 1 is the first visible row, the button stays hidden; once
                // position 2 or later is first, it appears.
                if (layoutManager.findFirstVisibleItemPosition() > 1) {
                    actionButton.show();
                } else {
                    actionButton.hide();
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            }
        });
        return rootView;

    }

    @Override
    public void onDestroy() {
        current = null;
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        current = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {


        if (requestCode == 1) {

            // A cancelled request gives empty arrays and falls into the toast branch; only the
            // first permission's result is checked.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadFiles();
                // DownloadsFragment is refreshed on the same grant, but only if its static
                // instance is currently set.
                DownloadsFragment downloadsFragment = DownloadsFragment.instance;
                if (downloadsFragment != null) {
                    downloadsFragment.loadFiles();
                }

            } else {
                Toast.makeText(getContext(), "Permissions are required to download media!", Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public void onResume() {
        current = this;
        super.onResume();
    }

    public interface QueueHost {
    }
}
