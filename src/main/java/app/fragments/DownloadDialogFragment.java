/*
 * Shows a bottom sheet for one DownloadData item and moves between three pages: details, save
 * options and download later. All three pages are inflated in setupDialog, and button listeners
 * swap the dialog's content view between them. setupDialog fills the views from videoInfo, puts
 * the same native ad on a template in each page when one was given, and wires the listeners. The
 * details arrow and the later page's back button call setupDialog again to rebuild everything and
 * return to details. A download starts by constructing a DownloadManager with videoInfo, and
 * saving for later inserts a row into the download_later table. The preferred download folder is
 * written both by the download button and by onActivityResult after the directory chooser returns.
 */
package app.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.ads.DownloadManager;
import o.a.a.db.FavouriteDbHelper;
import app.model.DownloadData;
import app.ui.theme.BackgroundHolder;

import alnonix.videodownloader.statussaver.R;
import alnonix.videodownloader.statussaver.activities.VideoPlayerActivity;
import alnonix.videodownloader.statussaver.activities.WebViewActivity;
import alnonix.videodownloader.statussaver.home.HomeActivity;
import alnonix.videodownloader.statussaver.nativetemplates.TemplateView;
import alnonix.videodownloader.statussaver.utils.Global;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.tonyodev.fetch2.Status;
import common.utils.MediaUtils;

import net.rdrei.android.dirchooser.DirectoryChooserActivity;
import net.rdrei.android.dirchooser.DirectoryChooserConfig;

@SuppressLint("ValidFragment")
public class DownloadDialogFragment extends BottomSheetDialogFragment {
    /**
     * Its size must be a numeric string, because setupDialog passes it to Long.parseLong. A null
     * or non-numeric size throws NumberFormatException there.
     */
    public DownloadData videoInfo;
    /**
     * May be null. The three ad templates are then never looked up and stay null.
     */
    public UnifiedNativeAd nativeAd;
    public TextView changePathText;
    public EditText pathEditText;
    public EditText nameEditText;
    public TextView titleText;
    public TextView sourceText;
    public TextView sizeText;
    public TextView typeText;

    public TextView qualitySizeText;
    public TextView qualityTypeText;

    public ImageView thumbnailImage;
    public ImageView detailsArrow;
    public TextView cancelQualityButton;

    public TextView laterNameText;
    public TextView watchQualityText;

    public Button downloadButton;
    public Button downloadOneButton;
    public Button downloadLaterButton;

    public TextView downloadLaterBackButton;
    public TextView downloadLaterSaveButton;

    public TemplateView nativeAdTemplate;
    public TemplateView qualityAdTemplate;
    public TemplateView laterAdTemplate;

    @SuppressLint("ValidFragment")
    public DownloadDialogFragment(DownloadData videoInfo, UnifiedNativeAd nativeAd) {
        this.videoInfo = videoInfo;
        this.nativeAd = nativeAd;
    }

    // Builds the bottom sheet with its three pages: details, quality selection and download later
    @SuppressLint({"InflateParams", "RestrictedApi"})
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);


        // All three pages are inflated with no parent on every run of setupDialog. Only dialogView
        // is set as content at first; the others wait for the buttons that swap them in.
        @SuppressLint("InflateParams") View dialogView = View.inflate(getContext(), R.layout.first_indownloadscreen_bottom_sheet_content, null);
        @SuppressLint("InflateParams") View qualityDialogView = View.inflate(getContext(), R.layout.quality_selected_layout_for_downloadbottomsheet, null);
        @SuppressLint("InflateParams") View laterDialogView = View.inflate(getContext(), R.layout.fragment_download_later_dialoug, null);
        changePathText = qualityDialogView.findViewById(R.id.changeDownloadPath);
        changePathText.setOnClickListener(this::onChangePathClick);


        if (nativeAd != null) {

            BackgroundHolder styles = new BackgroundHolder();
                styles.background = new ColorDrawable(0xffffff);

            // One styles object and one ad instance are shared by all three templates.
            nativeAdTemplate = dialogView.findViewById(R.id.my_template);
            nativeAdTemplate.setStyles(styles);
            nativeAdTemplate.setNativeAd(nativeAd);
            nativeAdTemplate.setVisibility(View.VISIBLE);

            qualityAdTemplate = qualityDialogView.findViewById(R.id.my_template2);
            qualityAdTemplate.setStyles(styles);
            qualityAdTemplate.setNativeAd(nativeAd);
            qualityAdTemplate.setVisibility(View.VISIBLE);

            laterAdTemplate = laterDialogView.findViewById(R.id.my_template3);
            laterAdTemplate.setStyles(styles);
            laterAdTemplate.setNativeAd(nativeAd);
            laterAdTemplate.setVisibility(View.VISIBLE);
        }


        // setContentView must come before the BottomSheetBehavior lookup at the end, because that
        // lookup uses dialogView's parent, which exists only once the view is attached.
        dialog.setContentView(dialogView);

        titleText = dialogView.findViewById(R.id.videoTitle);
        sourceText = dialogView.findViewById(R.id.videoSource);
        sizeText = dialogView.findViewById(R.id.videoSize);
        typeText = dialogView.findViewById(R.id.videoType);
        downloadLaterButton = dialogView.findViewById(R.id.btnDownloadLater);
        downloadOneButton = dialogView.findViewById(R.id.btnDownloadOne);
        pathEditText = qualityDialogView.findViewById(R.id.downloadPath);
        nameEditText = qualityDialogView.findViewById(R.id.videoName);
        cancelQualityButton = qualityDialogView.findViewById(R.id.cancel_quality_selection);
        // The quality and later pages reuse the ids videoSize, videoType and videoName, so each
        // lookup has to go through the right page's root view.
        qualitySizeText = qualityDialogView.findViewById(R.id.videoSize);
        qualityTypeText = qualityDialogView.findViewById(R.id.videoType);
        detailsArrow = qualityDialogView.findViewById(R.id.videoDetailsArrow);
        downloadButton = qualityDialogView.findViewById(R.id.btnDownload);
        watchQualityText = qualityDialogView.findViewById(R.id.Watch_quality_selection);
        laterNameText = laterDialogView.findViewById(R.id.videoName);
        thumbnailImage = laterDialogView.findViewById(R.id.videoImage);
        downloadLaterBackButton = laterDialogView.findViewById(R.id.btnDownloadLaterBack);
        downloadLaterSaveButton = laterDialogView.findViewById(R.id.btnDownloadLaterSave);

        titleText.setText(videoInfo.title);
        if (videoInfo.originalUrl.contains("facebook.com")) {
            sourceText.setText("Facebook");
        } else if (videoInfo.originalUrl.contains("instagram.com")) {
            sourceText.setText("Instagram");
        }

        sizeText.setText(MediaUtils.formatSize(Long.parseLong(videoInfo.size)));
        typeText.setText(videoInfo.type.toUpperCase());
        // The path field starts at Global's download folder. The user can type over it, or replace
        // it through the directory chooser, which writes it back here.
        pathEditText.setText(Global.getInstance().getDownloadDir());
        nameEditText.setText(videoInfo.title);
        qualitySizeText.setText(MediaUtils.formatSize(Long.parseLong(videoInfo.size)));
        qualityTypeText.setText(videoInfo.type.toUpperCase());

        // Joins title and type, so "clip" and "mp4" shows "clip.mp4".
        laterNameText.setText(videoInfo.title + "." + videoInfo.type);

        Global.loadUrlImageDirect(videoInfo.downloadUrl, thumbnailImage);


        downloadLaterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swapping the content view keeps every page's views and listeners, so edits on
                // other pages survive until setupDialog runs again.
                dialog.setContentView(laterDialogView);
            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The interstitial is shown only if it has loaded, and the download goes ahead
                // either way without waiting for the ad to close.
                if (WebViewActivity.interstitialAd.isLoaded()) {
                    WebViewActivity.interstitialAd.show();
                }
                // Direct items download with videoInfo as given. The other branch first takes the
                // edited folder as the download folder and the edited name as the file name.
                if (videoInfo.isDirect) {
                    // The DownloadManager instance is not kept; constructing it is the only call
                    // made with it.
                    new DownloadManager(getContext(), videoInfo);

                    // HomeActivity.instance can be null, in which case the sheet only dismisses.
                    HomeActivity home = HomeActivity.instance;
                    if (home != null) {
                        home.showFragment(new MyFilesFragment());
                    }
                    dismiss();
                } else {
                    // apply updates the in-memory preferences at once and writes to disk later.
                    // That means the new folder is already stored when DownloadManager is built on
                    // the next lines.
                    getActivity().getSharedPreferences(getResources().getString(R.string.pref_appname), Context.MODE_PRIVATE).edit()
                            .putString(getResources().getString(R.string.pref_dir), pathEditText.getText().toString()).apply();
                    // This changes the shared videoInfo object, so the edited name stays on it
                    // after the sheet closes.
                    videoInfo.fileName = nameEditText.getText().toString();
                    new DownloadManager(getContext(), videoInfo);
                    Toast.makeText(getContext(), "Download Start", Toast.LENGTH_SHORT).show();
                    dismiss();
                }
            }
        });
        downloadOneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both this button and the type label open the options page.
                dialog.setContentView(qualityDialogView);

            }
        });
        watchQualityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Plays straight from downloadUrl, with a display name built as in laterNameText.
                Intent intent = new Intent(getContext(), VideoPlayerActivity.class);
                intent.putExtra("video_path", videoInfo.downloadUrl);
                intent.putExtra("video_name", videoInfo.title + "." + videoInfo.type);
                startActivity(intent);
            }
        });
        downloadLaterSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For direct items this button does nothing and the sheet stays open.
                if (!videoInfo.isDirect) {
                    // A new helper is created on each click, and its database is closed right
                    // after the single insert.
                    SQLiteOpenHelper helper = new FavouriteDbHelper(getContext());
                    DownloadData data = videoInfo;
                    SQLiteDatabase db = helper.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put("file_title", data.title);
                    values.put("file_original_url", data.originalUrl);
                    values.put("file_download_url", data.downloadUrl);
                    values.put("file_image", data.image);
                    values.put("file_size", data.size);
                    values.put("file_type", data.type);
                    values.put("file_duration", data.duration);
                    // The saved folder comes from Global, not from the edited path field.
                    values.put("file_location", Global.getInstance().getDownloadDir());
                    values.put("file_status", data.status);
                    // A new row starts with download id 0, status QUEUED and progress 0.
                    values.put("file_download_id", 0);
                    values.put("file_download_status", Status.QUEUED.getValue());
                    values.put("file_download_progress", 0);
                    db.insert("download_later", null, values);
                    db.close();
                    // The toast and dismiss follow the insert whatever row id it returns.
                    Toast.makeText(getContext(), "Video is saved for download later", Toast.LENGTH_SHORT).show();
                    dismiss();
                }
            }
        });
        downloadLaterBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Going back re-runs setupDialog, which re-inflates every page and rebinds all listeners,
                // so edits on the quality and later pages are reset.
                setupDialog(dialog, style);
            }
        });

        typeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.setContentView(qualityDialogView);
            }
        });
        detailsArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rebuilds every page, like the later page's back button, and returns to the
                // details page.
                setupDialog(dialog, style);

            }
        });
        cancelQualityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dismiss();
            }
        });
        // The parent of dialogView is the bottom sheet container. Each run of setupDialog,
        // including the reruns from the back buttons, expands it again and re-registers the
        // callback.
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) dialogView.getParent());
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        // Replace any registered callbacks with this one
        behavior.setBottomSheetCallback(bottomSheetCallback);
    }

    /**
     * Created once per fragment and reused by every run of setupDialog.
     */
    public BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                // Reaching the hidden state calls dismiss, the same call the finishing buttons make.
                dismiss();
            }

        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {

        }
    };

    // Stores the folder picked in the directory chooser
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 8729 is the code openDirectoryChooser uses; any other result, or a cancelled chooser, is
        // ignored. The chosen folder is both stored in the preferences and shown in the path
        // field.
        if (requestCode == 8729 && resultCode == DirectoryChooserActivity.RESULT_CODE_DIR_SELECTED) {
            SharedPreferences prefs = getActivity().getSharedPreferences(
                    getResources().getString(R.string.pref_appname), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(getResources().getString(R.string.pref_dir),
                    data.getStringExtra(DirectoryChooserActivity.RESULT_SELECTED_DIR));
            editor.apply();
            pathEditText.setText(data.getStringExtra(DirectoryChooserActivity.RESULT_SELECTED_DIR));

        }

    }

    /**
     * The result returns to onActivityResult under request code 8729. The folder name from R.string.foldername
     * goes into the config passed as the "config" extra.
     */
    public void openDirectoryChooser() {
        final Intent chooserIntent = new Intent(getActivity(), DirectoryChooserActivity.class);
        DirectoryChooserConfig.Builder builder = DirectoryChooserConfig.builder();
        String folderName = getResources().getString(R.string.foldername);
        // Read-only folders may be picked, and the user may edit the suggested new folder name.
        DirectoryChooserConfig config = builder.newDirectoryName(folderName).allowReadOnlyDirectory(true).allowNewDirectoryNameModification(true).build();
        chooserIntent.putExtra(DirectoryChooserActivity.EXTRA_CONFIG, config);
        startActivityForResult(chooserIntent, 8729);

    }


    /**
     * Bound to changePathText as a method reference in setupDialog.
     */
    public void onChangePathClick(View view) {
        openDirectoryChooser();
    }
}
