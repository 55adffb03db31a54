/*
 * Builds the home screen, a set of buttons that each open another activity, and prepares the
 * download folders that two of those screens use. onCreateView inflates the layout once, wires
 * every button and keeps the view for later calls. The folder path comes from
 * getDownloadDirectory, which uses a path saved in the app's SharedPreferences and otherwise falls
 * back to a Download subfolder on external storage. createDirectories makes that folder and a temp
 * child before the status screens start.
 */
package app.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import alnonix.videodownloader.statussaver.R;
import alnonix.videodownloader.statussaver.activities.BusStatusActivity;
import alnonix.videodownloader.statussaver.activities.InstaDownloaderActivity;
import alnonix.videodownloader.statussaver.activities.SearchHistory;
import alnonix.videodownloader.statussaver.activities.StatusActivity;
import alnonix.videodownloader.statussaver.activities.StoryLoginActivity;

import java.io.File;

import k.d.b.c.g.a.kx1;

import app.main.MainFragment;

public class HomeFragment extends MainFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof HomeListener) {
            HomeListener listener = (HomeListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString(ARG_PARAM1);
            getArguments().getString(ARG_PARAM2);
        }
        kx1.C0("aa3n1nkrfh910lo");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null) {
            // Inflating and wiring happen only while rootView is still null, so later calls return
            // the same view tree and each listener is attached once.
            rootView = inflater.inflate(R.layout.homepage, container, false);
            rootView.findViewById(R.id.rate).setOnClickListener(v -> {
                showRateUsDialog();
            });
            rootView.findViewById(R.id.install).setOnClickListener(v -> {
                Intent i = new Intent(getContext(), InstaDownloaderActivity.class);
                // These two buttons open the same activity and differ only in the integer type
                // extra, 1 here and 2 below.
                i.putExtra("type",1);
                startActivity(i);
            });
            rootView.findViewById(R.id.igll).setOnClickListener(v -> {
                Intent i = new Intent(getContext(), InstaDownloaderActivity.class);
                i.putExtra("type",2);
                startActivity(i);
            });
            rootView.findViewById(R.id.fbll).setOnClickListener(v -> {
                Intent intent = new Intent(getContext(), SearchHistory.class);
                getActivity().startActivity(intent);
            });
            rootView.findViewById(R.id.wall).setOnClickListener(v -> {
                // Both folders are created before the activity starts, so they exist by the time
                // StatusActivity opens; the button below does the same for BusStatusActivity.
                createDirectories();
                startActivity(new Intent(getContext(), StatusActivity.class));
            });
            rootView.findViewById(R.id.wallbus).setOnClickListener(v -> {
                createDirectories();
                startActivity(new Intent(getContext(), BusStatusActivity.class));
            });
            rootView.findViewById(R.id.storyll).setOnClickListener(v -> {
                startActivity(new Intent(getContext(), StoryLoginActivity.class));
            });

        }
        return rootView;
    }

    public final void createDirectories() {

        // The path is looked up twice, once per File, so each call reads the preference again.
        File folder = new File(getDownloadDirectory());
        // With the default path, temp ends up as <external storage>/Download/<foldername>/temp.
        File cacheFolder = new File(getDownloadDirectory() + "/" + "temp");
        // mkdir creates only the last level of a path, so the base folder has to be made before
        // its temp child.
        if (!folder.exists()) {
            folder.mkdir();
        }
        if (!cacheFolder.exists()) {
            cacheFolder.mkdir();
        }
    }

    public String getDownloadDirectory() {
        // The preference file name and key both come from string resources, so every reader of
        // this setting has to use the same two resources.
        SharedPreferences sharedPref = requireContext().getSharedPreferences(
                getResources().getString(R.string.pref_appname), Context.MODE_PRIVATE);

        String defaultValue = Environment.getExternalStorageDirectory()
                + "/Download/" + getString(R.string.foldername);
        // A saved pref_dir value always wins, and the external-storage default is returned only
        // when the key is absent.
        return sharedPref.getString(getResources().getString(R.string.pref_dir),
                defaultValue);
    }


    public interface HomeListener {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
