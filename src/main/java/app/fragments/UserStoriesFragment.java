/*
 * Fetches the account's story tray from a remote JSON endpoint and shows each tray entry as a row,
 * marking the entries whose id is stored in the favourites database. onCreateView builds the view
 * only once, starts a banner ad load and launches StoriesLoadTask. On a background thread the task
 * reads the favourites and makes the HTTP request, sending the user id and session id from Global
 * as cookies. It then parses the "tray" array into StoryItem objects and hands them to
 * onPostExecute, which installs a UserStoriesAdapter or shows the empty layout. The static
 * instance field points at the fragment from onAttach to onDetach.
 */
package app.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.gms.ads.AdView;

import alnonix.videodownloader.statussaver.R;
import alnonix.videodownloader.statussaver.utils.Global;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import k.d.b.c.g.a.kx1;

import app.main.MainFragment;
import app.gallery.ui.UserStoriesAdapter;
import app.ads.AdManager;
import o.a.a.db.FavouriteDbHelper;
import app.model.StoryItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserStoriesFragment extends MainFragment {


    /**
     * Set in onAttach and cleared in onDetach, so it is null while the fragment is not attached.
     */
    public static UserStoriesFragment instance;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        instance = this;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        instance = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        kx1.C0("aa3n1nkrfh910lo");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A kept rootView is returned as it is, so the ad load and the stories fetch run once per
        // fragment instance, not on every view creation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_user_stories, container, false);
            recyclerView = rootView.findViewById(R.id.storiesRecyclerView);
            emptyLayout = rootView.findViewById(R.id.emptylayoutinvideomyfiles);
            progressBar = rootView.findViewById(R.id.progressBar);
            adView = rootView.findViewById(R.id.adView);
            AdManager.getInstance(getContext()).loadBanner(adView);

            new StoriesLoadTask().execute();
        }

        return rootView;
    }

    public class StoriesLoadTask extends AsyncTask<String, String, List<StoryItem>> {
        @Override
        public List<StoryItem> doInBackground(String... args) {
            // getContext() returns null if the fragment is detached by the time the task runs;
            // favourites then stays empty and no story is marked as a favourite.
            Context context = getContext();

            List<StoryItem> stories = new ArrayList<>();

            List<StoryItem> favourites = new ArrayList<>();
            if (context != null) {
                FavouriteDbHelper helper = new FavouriteDbHelper(context);
                favourites = FavouriteDbHelper.getFavourites(helper);
            }
            try {

                // Lifts StrictMode checks for the current thread, so the network and disk work
                // that follows is not flagged.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);

                URL url = new URL("https://i.instagram.com/api/v1/feed/reels_tray/");
                HttpURLConnection con = (HttpURLConnection) url.openConnection();

                // setRequestProperty replaces an existing key, so User-Agent, Accept and
                // Accept-Language end up with the values set in the second block.
                con.setRequestMethod("GET");
                con.setRequestProperty("User-Agent", "Mozilla/5.0");
                con.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
                con.setRequestProperty("Accept-Language", "en-US,en;q=0.5");

                con.setRequestMethod("GET");
                con.setRequestProperty("accept-encoding", "gzip");
                con.setRequestProperty("x-ig-capabilities", "3w==");
                con.setRequestProperty("Accept-Language", "en-GB,en-US;q=0.8,en;q=0.6");
                con.setRequestProperty("User-Agent", "Instagram 9.5.2 (iPhone7,2; iPhone OS 9_3_3; en_US; en-US; scale=2.00; 750x1334) AppleWebKit/420+");
                con.setRequestProperty("Accept", "*/*");
                con.setRequestProperty("Referer", "https://www.instagram.com/");
                con.setRequestProperty("authority", "i.instagram.com/");
                // The cookie carries the account's user id and session id from Global, and the
                // response depends on that session.
                con.setRequestProperty("Cookie", "ds_user_id=" + Global.getInstance().getInstaUserId() + "; sessionid=" + Global.getInstance().getSessionId() + ";");


                BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                // The reader starts as plain text and is rebuilt over a GZIPInputStream when the
                // server reports gzip content encoding.
                if ("gzip".equals(con.getContentEncoding())) {
                    in = new BufferedReader(new InputStreamReader(new GZIPInputStream(con.getInputStream())));
                }

                String inputLine;
                StringBuffer response = new StringBuffer();
                // readLine strips line breaks, so the body is joined into one string; JSON parsing
                // does not need them.
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                con.disconnect();
                // The body is first checked to parse as a JSON object or array; a body that is
                // neither leaves stories empty without throwing.
                boolean isJson = true;
                String jsonData = response.toString();
                try {
                    new JSONObject(jsonData);
                } catch (JSONException e) {
                    try {
                        new JSONArray(jsonData);
                    } catch (JSONException ex) {
                        isJson = false;
                    }
                }

                if (isJson) {
                    JSONObject root = new JSONObject(jsonData);
                    // Each tray entry becomes one StoryItem; a missing "tray" or "user" key throws
                    // a JSONException, and the catch below then returns the stories built so far.
                    for (int i = 0; i < root.getJSONArray("tray").length(); i++) {

                        JSONObject data = root.getJSONArray("tray").getJSONObject(i);
                        String id = "";
                        // Missing fields default to empty strings, and the username gets an "@"
                        // prefix, e.g. "bob" becomes "@bob".
                        if (data.has("id")) {
                            id = data.getString("id");
                        }
                        String fullName = "";
                        String username = "";
                        String imageUrl = "";
                        if (data.getJSONObject("user").has("username")) {
                            username = "@" + data.getJSONObject("user").getString("username");
                        }
                        if (data.getJSONObject("user").has("full_name")) {
                            fullName = data.getJSONObject("user").getString("full_name");
                        }
                        if (data.getJSONObject("user").has("profile_pic_url")) {
                            imageUrl = data.getJSONObject("user").getString("profile_pic_url");
                        }

                        if (data.getJSONObject("user").has("is_verified")) {
                            data.getJSONObject("user").getBoolean("is_verified");
                        }

                        StoryItem story = new StoryItem();
                        story.id = id;
                        story.fullName = fullName;
                        story.username = username;
                        story.imageUrl = imageUrl;
                        // Linear search of the favourites by id that stops at the first match, so
                        // T tray entries and F favourites cost up to T×F comparisons.
                        for (int index = 0; index < favourites.size(); index++) {
                            if (favourites.get(index).id.equals(story.id)) {
                                story.favourite = true;
                                break;
                            }
                        }

                        stories.add(story);
                    }
                }
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return stories;
        }

        @Override
        public void onPostExecute(final List<StoryItem> items) {
            progressBar.setVisibility(View.GONE);
            // A non-empty list replaces any earlier layout manager and adapter; an empty list,
            // which is also the result of any failure, shows the empty layout.
            if (items.size() > 0) {
                emptyLayout.setVisibility(View.GONE);
                storiesLayoutManager = new LinearLayoutManager(getContext());
                storiesLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(storiesLayoutManager);
                userStoriesAdapter = new UserStoriesAdapter(items);
                recyclerView.setAdapter(userStoriesAdapter);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }
    }
}
