/*
 * Screen for picking a facebook.com page to open, with a search box, a clipboard suggestion row,
 * twenty fixed page shortcuts and a native ad loaded into a TemplateView. Taps, searches and the
 * optional "url" extra all go through openLink. openLink hands facebook.com URLs to the running
 * WebViewActivity instance or starts a new one, then finishes; any other URL only shows a toast.
 * Typed text that matches a domain-like pattern is opened as a URL, and other text becomes a web
 * search URL. onResume binds the views again and refreshes the clipboard row, and onStart stores
 * this activity in the static instance field.
 */
package alnonix.videodownloader.statussaver.activities;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;

import app.main.BaseActivity;
import app.listeners.SearchHistoryCallback;
import app.ui.theme.BackgroundHolder;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.gms.ads.AdRequest;

import alnonix.videodownloader.statussaver.R;
import alnonix.videodownloader.statussaver.nativetemplates.TemplateView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import k.d.b.c.g.a.kx1;
import common.utils.FileUtils;

public class SearchHistory extends BaseActivity implements SearchView.OnQueryTextListener, View.OnClickListener {

    public TextView downloadLabel;
    public FlexboxLayout historyContainer;
    /**
     * Set in onStart to the screen that started most recently.
     */
    public static SearchHistory instance;

    public TemplateView nativeAdView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        // Keeps the keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        setContentView(R.layout.activity_search_history);

        kx1.C0("aa3n1nkrfh910lo");
        // Extras are read here, but the "url" extra is only acted on after the views and the
        // clipboard row are set up.
        Bundle extras = getIntent().getExtras();
        initViews();

        String adUnitId = getResources().getString(R.string.native_id);

        // Build a native ad loader for the native ad unit and request an ad. Loaded ads go to
        // onNativeAdLoaded.
        UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener = this::onNativeAdLoaded;
        SearchHistoryCallback adListener = new SearchHistoryCallback(this);
        AdLoader adLoader = new AdLoader.Builder(this, adUnitId).forUnifiedNativeAd(nativeAdListener).withAdListener(adListener).build();
        if (adLoader != null) adLoader.loadAd(new AdRequest.Builder().build());

        // The clipboard row is made visible in every branch. Copied text containing facebook.com
        // is shown as is; no clip, an empty clip, a clip with no text or any other text falls back
        // to the facebook.com home link.
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if (clipboardManager.getPrimaryClip()!=null && clipboardManager.getPrimaryClip().getItemCount()>0) {
            if (clipboardManager.getPrimaryClip()!=null && clipboardManager.getPrimaryClip().getItemCount()>0 && clipboardManager.getPrimaryClip().getItemAt(0)!=null && clipboardManager.getPrimaryClip().getItemAt(0).getText()!=null){
                String linkText = clipboardManager.getPrimaryClip().getItemAt(0).getText().toString();
                if (!linkText.isEmpty()) {
                    if (linkText.contains("facebook.com")) {
                        clipLayout.setVisibility(View.VISIBLE);
                        clipText.setText(linkText);
                    } else {
                        clipText.setText("https://www.facebook.com/");
                        clipLayout.setVisibility(View.VISIBLE);
                    }
                }else {
                    clipText.setText("https://www.facebook.com/");
                    clipLayout.setVisibility(View.VISIBLE);
                }
            }else {
                clipText.setText("https://www.facebook.com/");
                clipLayout.setVisibility(View.VISIBLE);
            }
        }else {
                clipText.setText("https://www.facebook.com/");
                clipLayout.setVisibility(View.VISIBLE);
            }

        // A non-empty "url" extra is opened at once. When it holds facebook.com, openLink finishes
        // this screen.
        if (extras != null) {
            if (!extras.getString("url").equalsIgnoreCase("")) {
                openLink(extras.getString("url", ""), false);
            }
        }
        // Ids 1 to 20 become the view ids of the shortcut items, which are added to the flex
        // container in this order.
        addHistoryItem(1, "IFL science", "https://www.facebook.com/IFeakingLoveScience/");
        addHistoryItem(2, "CNN", "https://www.facebook.com/cnn/");
        addHistoryItem(3, "BBC News", "https://www.facebook.com/bbcnews/");
        addHistoryItem(4, "Sky Sports", "https://www.facebook.com/SkySports/");
        addHistoryItem(5, "ESPNcricinfo", "https://www.facebook.com/Cricinfo/");
        addHistoryItem(6, "Sarcasm", "https://www.facebook.com/SarcasmTube/");
        addHistoryItem(7, "NTD Television", "https://www.facebook.com/NTDTelevision/");
        addHistoryItem(8, "Blossom", "https://www.facebook.com/FirstMediaBlossom/");
        addHistoryItem(9, "5-Minute Crafts", "https://www.facebook.com/5min.crafts/");
        addHistoryItem(10, "So Yummy", "https://www.facebook.com/firstmediasoyummy/");
        addHistoryItem(11, "Food Network", "https://www.facebook.com/FoodNetwork/");
        addHistoryItem(12, "Tasty", "https://www.facebook.com/buzzfeedtasty/");
        addHistoryItem(13, "People Are Awesome", "https://www.facebook.com/peopleareawesome/");
        addHistoryItem(14, "Funny Or Die", "https://www.facebook.com/funnyordie/");
        addHistoryItem(15, "National Geographic", "https://www.facebook.com/natgeo/");
        addHistoryItem(16, "Discovery", "https://www.facebook.com/Discovery/");
        addHistoryItem(17, "Gamology", "https://www.facebook.com/thebestofgaming1/");
        addHistoryItem(18, "UNILAD Gaming", "https://www.facebook.com/UNILADGaming/");
        addHistoryItem(19, "MIT Technology Review", "https://www.facebook.com/technologyreview/");
        addHistoryItem(20, "Architecture & Design", "https://www.facebook.com/ArchiDesiign/");

    }

    /**
     * Called by the AdLoader. 0x00FFFFFF has alpha 0, so the template background is fully
     * transparent before the ad is bound.
     */
    public void onNativeAdLoaded(UnifiedNativeAd nativeAd) {
        BackgroundHolder styles = new
                BackgroundHolder();
        styles.background = new ColorDrawable(0x00FFFFFF);
        nativeAdView =  findViewById(R.id.my_template);
        nativeAdView.setStyles(styles);
        nativeAdView.setNativeAd(nativeAd);
    }

    /**
     * Inflates one textview_item row, labels it, gives it viewId as its id, and opens url on tap
     * with isUserSearch false. historyContainer must already be bound by initViews.
     */
    public final void addHistoryItem(int viewId, String itemName, final String url) {
        LayoutInflater inflater = getLayoutInflater();
        LinearLayout container = (LinearLayout) inflater.inflate(R.layout.textview_item, null);
        TextView textView = container.findViewById(R.id.downlodo);
        container.setId(viewId);
        textView.setText(itemName);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchHistory.this.openLink(url, false);
            }
        });
        historyContainer.addView(container);
    }

    @Override
    public void onStart() {
        super.onStart();
        instance = this;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Binds views again, then refreshes the clipboard row. The "Link copied:" prefix added
        // here is removed again by the click handlers in initViews before the link is opened.
        initViews();
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager.getPrimaryClip()!=null && clipboardManager.getPrimaryClip().getItemCount()>0
                && clipboardManager.getPrimaryClip().getItemAt(0).getText()!=null) {
            String linkText = clipboardManager.getPrimaryClip().getItemAt(0).getText().toString();
            if (!linkText.isEmpty()) {
                if (linkText.contains("facebook.com")) {
                    clipLayout.setVisibility(View.VISIBLE);
                    // For example, a copied facebook.com page link is shown as "Link copied:"
                    // followed by that link.
                    clipText.setText("Link copied:" + linkText);
                } else {
                    clipText.setText("Link copied:https://www.facebook.com/");
                    clipLayout.setVisibility(View.VISIBLE);
                }
            }else {
                clipText.setText("Link copied:https://www.facebook.com/");
                clipLayout.setVisibility(View.VISIBLE);
            }
        }else{
                clipText.setText("Link copied:https://www.facebook.com/");
                clipLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs in onCreate and again in every onResume. Because setOnClickListener replaces the old
     * listener, repeated calls do not stack handlers.
     */
    public final void initViews() {
        searchView = findViewById(R.id.searchBox);
        InputMethodManager inputManager = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
        // Uses the search box's window token to hide the keyboard.
        inputManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
        historyContainer = findViewById(R.id.flexll);
        searchView.setOnQueryTextListener(this);
        clipLayout = findViewById(R.id.cliprl);
        clipText = findViewById(R.id.cliptv);
        copyIcon = findViewById(R.id.copyIv);

        downloadLabel = findViewById(R.id.downlodo);
        crossIcon = findViewById(R.id.crossIv);

        crossIcon.setOnClickListener(v -> clipLayout.setVisibility(View.GONE));
        // Both the copy icon and the text open the shown link with "Link copied:" removed. Text
        // set in onCreate has no prefix, so replace leaves it unchanged.
        copyIcon.setOnClickListener(v -> openLink(clipText.getText().toString().replace("Link copied:", ""),false));
        clipText.setOnClickListener(v -> openLink(clipText.getText().toString().replace("Link copied:", ""),false));
        // The downlodo label opens a fixed facebook.com page.
        downloadLabel.setOnClickListener(v -> openLink("https://www.facebook.com/sampleapp",false));
    }

    @Override
    public void onClick(View view) {
        // Handles bckBtn and btnSearch. The search branch uses the same URL-or-search rule as
        // onQueryTextSubmit.
        switch (view.getId()) {
            case R.id.bckBtn:
                onBackPressed();
                break;
            case R.id.btnSearch:
                String searchString = String.valueOf(searchView.getQuery());
                if (!searchString.isEmpty()) {
                    // A non-empty result from extractUrl with this domain-like pattern makes the
                    // query count as a URL.
                    String extractedUrl = FileUtils.extractUrl(searchString, "((http(s)?://)?(.+?\\.)?[^\\s]+\\.[A-Za-z]{1,7}(/)?)");
                    if (!extractedUrl.isEmpty()) {
                        // The test only looks for "http" anywhere in the text, so input that
                        // already has http or https is kept as typed.
                        if (!searchString.contains("http")) {
                            searchString = "http://" + searchString;
                        }
                        openLink(searchString, true);
                    } else if (!searchString.isEmpty()) {
                        // Spaces become '+'; for example, "cat videos" gives the query
                        // q=cat+videos.
                        searchString = "https://www.google.com/search?q=" + searchString.replaceAll(" ", "+");
                        openLink(searchString, true);
                    }
                }
                break;
        }
    }

    /**
     * Only URLs containing facebook.com are opened. A live WebViewActivity instance is reused: its
     * isUserSearch is set to 1 and openUrl loads the link. Otherwise a new WebViewActivity gets
     * the url, isUserSearch 1 and saveHistory taken from this call's flag. In both cases this
     * screen finishes.
     */
    public void openLink(String url,boolean isUserSearch) {
        if (url.contains("facebook.com")) {
            WebViewActivity webViewActivity = WebViewActivity.instance;
            if (webViewActivity != null) {
                webViewActivity.isUserSearch = 1;
                webViewActivity.openUrl(url);
            } else {
                startActivity(new Intent(SearchHistory.this, WebViewActivity.class)
                        .putExtra("url", url).putExtra("isUserSearch", 1)
                        .putExtra("saveHistory", isUserSearch));
            }
            finish();
        } else {
            // Any other URL leaves this screen open and shows a long toast.
            Toast.makeText(getApplicationContext(), "Link other then Facebook is not work.\nplease put facebook link here.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same URL-or-search decision as the btnSearch case. Returning false lets the SearchView also
     * run its default submit handling.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        String searchString = query;
        String extractedUrl = FileUtils.extractUrl(searchString, "((http(s)?://)?(.+?\\.)?[^\\s]+\\.[A-Za-z]{1,7}(/)?)");
        if (!extractedUrl.isEmpty()) {
            if (!searchString.contains("http")) {
                searchString = "http://" + searchString;
            }
            openLink(searchString,true);
        } else if (!searchString.isEmpty()) {
            searchString = "https://www.google.com/search?q=" + searchString.replaceAll(" ", "+");
            openLink(searchString,true);
        }
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }
}
