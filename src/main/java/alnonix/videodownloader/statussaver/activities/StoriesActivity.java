/*
 * Shows one user's stories in a three-column grid. onCreate titles the action bar from the
 * "storyUserName" extra, requests a native ad and an interstitial, and starts FetchStoriesTask.
 * The task shows the progress bar, then on a background thread requests the reel-media feed for
 * the "storyID" extra using session cookies from Global and parses each item into a StatusEntry.
 * Back on the UI thread it hides the bar and shows either the grid through StoriesAdapter or the
 * empty layout. The static activeInstance points at the activity from onResume until onDestroy.
 */
package alnonix.videodownloader.statussaver.activities;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;

import com.google.android.gms.ads.AdRequest;

import alnonix.videodownloader.statussaver.R;
import alnonix.videodownloader.statussaver.nativetemplates.TemplateView;
import alnonix.videodownloader.statussaver.utils.Global;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import k.d.b.c.g.a.kx1;

import app.main.BaseActivity;
import app.listeners.StoriesCallback;
import app.model.StatusEntry;
import app.gallery.ui.StoriesAdapter;
import app.ads.AdManager;
import app.ui.theme.BackgroundHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoriesActivity extends BaseActivity implements View.OnClickListener {

    public TemplateView nativeAdView;
    public static StoriesActivity activeInstance;
    public StoriesAdapter adapter;
    /**
     * Both accessors return the same inherited progressBar field; the task uses one to show the
     * bar and the other to hide it.
     */
    public static ProgressBar getProgressBar(StoriesActivity activity) {
        return activity.progressBar;
    }
    public static ProgressBar getLoadingBar(StoriesActivity activity) {
        return activity.progressBar;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The Up arrow behaves like Back, and the superclass result is still returned.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
    /**
     * The AdLoader calls this once a native ad arrives; the template view is looked up on each
     * call and given a fully transparent background before the ad is bound.
     */
    public void populateNativeAd(UnifiedNativeAd nativeAdData) {
        BackgroundHolder styles = new BackgroundHolder();
        styles.background = new ColorDrawable(0x00FFFFFF);
        this.nativeAdView = this.findViewById(R.id.my_template);
        this.nativeAdView.setStyles(styles);
        this.nativeAdView.setNativeAd(nativeAdData);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stories);
        kx1.C0("aa3n1nkrfh910lo");
        // These view fields are inherited from BaseActivity and bound here to this layout's views.
        recyclerView = findViewById(R.id.storiesRecyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        emptyLayout = findViewById(R.id.emptylayoutinvideomyfiles);
        progressBar = findViewById(R.id.progressBar);


        actionLayout = findViewById(R.id.actionLayout);
        getSupportActionBar().setTitle(getIntent().getStringExtra("storyUserName"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);
        String adUnitId = getResources().getString(R.string.native_id);
        UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener = this::populateNativeAd;
        StoriesCallback adListener = new StoriesCallback(this);
        AdLoader adLoader = new AdLoader.Builder(this, adUnitId).forUnifiedNativeAd(nativeAdListener).withAdListener(adListener).build();
        AdRequest request = new AdRequest.Builder().build();
        if (adLoader != null) {
            adLoader.loadAd(request);
        }
        // Unlike the status screen, the interstitial here is handled through the AdManager
        // singleton instead of a static field.
        AdManager.getInstance(this).loadInterstitial(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        // Not cancelable, so Back cannot dismiss the dialog while it is showing.
        progressDialog.setCancelable(false);

        // Runs once per onCreate; the results are bound only in onPostExecute.
        new FetchStoriesTask(null).execute();
        }

        /**
         * A raw AsyncTask, so doInBackground takes Object[] and onPostExecute receives a plain
         * Object that has to be cast back to a list. As an inner class, it can reach the
         * activity's intent and views directly.
         */
        public class FetchStoriesTask extends AsyncTask {
        public FetchStoriesTask(StoriesCallback callback) {
        }
        @Override
        public void onPreExecute() {
            getProgressBar(StoriesActivity.this).setVisibility(View.VISIBLE);
        }
        @Override
        public List<StatusEntry> doInBackground(Object[] params) {
            // The outer activity's intent is read on the worker thread; if the "storyID" extra is
            // missing, string concatenation puts the text "null" into the URL.
            String userId = getIntent().getStringExtra("storyID");

            List<StatusEntry> stories = new ArrayList<>();

            try {
                // setThreadPolicy applies only to the current worker thread, so the main thread's
                // policy is not changed.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                HttpURLConnection connection = (HttpURLConnection) new URL("https://i.instagram.com/api/v1/feed/user/" + userId + "/reel_media/").openConnection();
                connection.setRequestMethod("GET");
                // Only gzip is offered, and a "gzip" Content-Encoding is unwrapped below.
                connection.setRequestProperty("accept-encoding", "gzip");
                connection.setRequestProperty("x-ig-capabilities", "3w==");
                connection.setRequestProperty("Accept-Language", "en-GB,en-US;q=0.8,en;q=0.6");
                connection.setRequestProperty("User-Agent", "Instagram 9.5.2 (iPhone7,2; iPhone OS 9_3_3; en_US; en-US; scale=2.00; 750x1334) AppleWebKit/420+");
                connection.setRequestProperty("Accept", "*/*");
                connection.setRequestProperty("Referer", "https://www.instagram.com/");
                connection.setRequestProperty("authority", "i.instagram.com/");
                // The cookie is built from the ids held in Global; for example, user id "1" and
                // session "abc" give "ds_user_id=1; sessionid=abc;".
                connection.setRequestProperty("Cookie", "ds_user_id=" + Global.getInstance().getInstaUserId() + "; sessionid=" + Global.getInstance().getSessionId() + ";");
                // Nothing is read through this first reader before it may be replaced, so the gzip
                // reader still starts at the first byte of the stream.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                if ("gzip".equals(connection.getContentEncoding())) {
                    bufferedReader = new BufferedReader(new InputStreamReader(new GZIPInputStream(connection.getInputStream())));
                }
                // Lines are joined without separators, which does not matter for JSON.
                StringBuffer stringBuffer = new StringBuffer();
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }
                    stringBuffer.append(line);
                }
                bufferedReader.close();
                connection.disconnect();
                String body = stringBuffer.toString();
                // The body is parsed once only to test it, and parsed again below if the test
                // passes.
                boolean valid = true;
                try {
                    new JSONObject(body);

                } catch (JSONException e) {
                    // a JSON array counts as valid as well
                    try {
                        new JSONArray(body);
                    } catch (JSONException ex) {
                        valid = false;
                    }
                }

                // A body that is a JSON array also passes the test, but new JSONObject then throws
                // and the outer catch returns the list as it is, which is empty at that point.
                if (valid) {
                    JSONObject json = new JSONObject(body);
                    // The username is read once from "user" and copied into every entry.
                    String username = json.getJSONObject("user").getString("username");
                    JSONArray items = json.getJSONArray("items");

                    for (int i = 0; i < items.length(); i++) {
                        boolean hasVideo = false;
                        String imageUrl = "";
                        String videoUrl = "";
                        // Only the first video version and the first image candidate are taken; if
                        // a key is missing, its URL stays an empty string.
                        if (items.getJSONObject(i).has("video_versions")) {
                            videoUrl = items.getJSONObject(i).getJSONArray("video_versions").getJSONObject(0).getString("url");
                            hasVideo = true;
                        }

                        if (items.getJSONObject(i).has("image_versions2")) {
                            imageUrl = items.getJSONObject(i).getJSONObject("image_versions2").getJSONArray("candidates").getJSONObject(0).getString("url");
                        }

                        // The fields are mapped as follows: id holds the image URL, url holds the
                        // video URL, and downloaded is true only when a video exists. For example,
                        // an image-only item gives url "" and downloaded false.
                        StatusEntry story = new StatusEntry();
                        story.username = username;
                        story.id = imageUrl;
                        story.url = videoUrl;
                        story.downloaded = hasVideo;

                        stories.add(story);
                    }
                }
            } catch (Exception e) {
                // Any network or parse failure, even partway through the loop, still returns the
                // entries collected so far.
                e.printStackTrace();
            }
            return stories;
        }
        @Override
        public void onPostExecute(Object result) {
            // The cast is unchecked; doInBackground never returns null, so size() can be called
            // without a null check.
            List<StatusEntry> list = (List<StatusEntry>) result;
            getLoadingBar(StoriesActivity.this).setVisibility(View.GONE);
            if (list.size() > 0) {
                emptyLayout.setVisibility(View.GONE);
                // Each completed fetch builds a new three-column layout manager and a new adapter.
                layoutManager = new GridLayoutManager(StoriesActivity.this, 3);
                recyclerView.setLayoutManager(layoutManager);
                adapter = new StoriesAdapter(list);
                recyclerView.setAdapter(adapter);
                return;
            }
            // With no entries, only the empty layout is shown, and the RecyclerView is left as it
            // was.
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        // Clearing the field here means the static reference does not keep a destroyed activity
        // alive.
        activeInstance = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled, and both a grant and a denial show a toast.
        switch (requestCode) {
            case 1:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Toast.makeText(this, "Permissions granted please try now!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Permissions are required to download media!", Toast.LENGTH_SHORT).show();
                }
        }
    }


    @Override
    public void onResume() {
        // Set before the superclass call, so it is already in place during the rest of onResume.
        activeInstance = this;
        super.onResume();
    }
}
