/*
 * Lists the user's favourite stories from FavouriteDbHelper, loading them on a background thread
 * and switching between a list and an empty-state layout. onCreate opens the database helper.
 * onCreateView inflates the layout once, loads a banner ad and starts StoriesLoadTask. The task
 * shows the progress bar, reads the favourites off the UI thread and then fills the RecyclerView.
 * The public static instance field exposes the currently attached fragment.
 */
package app.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import alnonix.videodownloader.statussaver.R;

import java.util.ArrayList;
import java.util.List;

import k.d.b.c.g.a.kx1;

import app.main.MainFragment;
import app.ads.AdManager;
import o.a.a.db.FavouriteDbHelper;
import app.gallery.ui.FavouriteStoriesAdapter;

public class StoriesFragment extends MainFragment {

    /**
     * Set in onAttach and cleared in onDestroy, so it is non-null only between those two calls.
     */
    public static StoriesFragment instance;
    /**
     * Created in onCreate, which runs before onCreateView starts the load task, so the task
     * normally finds it set.
     */
    public FavouriteDbHelper storyStore;

    public StoriesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        instance = this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getContext() is non-null here because onAttach has already run.
        storyStore = new FavouriteDbHelper(getContext());

        kx1.C0("aa3n1nkrfh910lo");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_favourite_stories, container, false);
            recyclerView = rootView.findViewById(R.id.storiesRecyclerView);
            favouritesEmptyLayout = rootView.findViewById(R.id.emptylayoutinvideomyfiles);
            progressBar = rootView.findViewById(R.id.progressBar);
            adView = rootView.findViewById(R.id.adView);
            AdManager.getInstance(getContext()).loadBanner(adView);
            // Favourites load only on first inflation; a cached rootView is returned without
            // reloading them.
            new StoriesLoadTask().execute();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;

    }


    /**
     * AsyncTask runs onPreExecute and onPostExecute on the UI thread and doInBackground on a
     * worker thread, so only the database read happens off the main thread.
     */
    public class StoriesLoadTask extends AsyncTask<String, Void, List> {
        @Override
        public void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public List doInBackground(String... args) {
            // A null helper produces an empty list, which onPostExecute turns into the empty-state
            // layout.
            return storyStore != null ? FavouriteDbHelper.getFavourites(storyStore) : new ArrayList<>();
        }

        @Override
        public void onPostExecute(List list) {
            progressBar.setVisibility(View.GONE);
            // A non-empty list gets a fresh layout manager and adapter each time. An empty one
            // hides the list and shows favouritesEmptyLayout.
            if (list.size() > 0) {
                favouritesEmptyLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                storiesLayoutManager = new LinearLayoutManager(getContext());
                storiesLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

                recyclerView.setLayoutManager(storiesLayoutManager);
                favouritesAdapter = new FavouriteStoriesAdapter(list);
                recyclerView.setAdapter(favouritesAdapter);
                return;
            }
            // An empty result hides the list and leaves any earlier adapter attached to it.
            recyclerView.invalidate();
            recyclerView.setVisibility(View.GONE);
            favouritesEmptyLayout.setVisibility(View.VISIBLE);
        }
    }

}
