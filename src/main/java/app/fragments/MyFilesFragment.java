/*
 * Builds the My Files screen: a two-tab pager (Progress, then Downloads), a settings button, a
 * back arrow to home and a native ad. The view is inflated and wired only on the first
 * onCreateView, and later calls return the cached rootView. The AdLoader passes each loaded ad to
 * populateNativeAd, which finds the template in rootView and stores it in templateView.
 * AdVisibilityListener reads that public field to show the template after a load or hide it after
 * a failure, and skips it while the field is still null.
 */
package app.fragments;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.material.tabs.TabLayout;

import alnonix.videodownloader.statussaver.R;
import alnonix.videodownloader.statussaver.nativetemplates.TemplateView;

import androidx.fragment.app.FragmentActivity;

import app.main.MainFragment;
import app.gallery.ui.FragmentTabAdapter;
import app.ui.theme.BackgroundHolder;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import k.d.b.c.g.a.kx1;

public class MyFilesFragment extends MainFragment {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Set only by populateNativeAd; it stays null until the first native ad arrives, which is why
     * AdVisibilityListener checks it before changing visibility.
     */
    public TemplateView templateView;

    View rootView;

    /**
     * Looks up the template again on each call and replaces templateView, then applies the style
     * before handing over the ad.
     */
    public void populateNativeAd(View view, UnifiedNativeAd nativead) {
        // Transparent white background for the ad template
        BackgroundHolder styles = new BackgroundHolder();
        styles.background = new ColorDrawable(16777215);
        templateView = view.findViewById(R.id.my_template);
        templateView.setStyles(styles);
        templateView.setNativeAd(nativead);
    }

    public MyFilesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }

        kx1.C0("aa3n1nkrfh910lo");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The guard makes setup run once per instance, so the ad is requested only when the view
        // is first created.
        if (rootView == null) {
            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.fragment_my_files, container, false);
            viewPager = rootView.findViewById(R.id.viewpagermyfiles);
            // The pager gets its adapter before setupWithViewPager, which builds its tabs from
            // that adapter.
            setupViewPager(viewPager);

            tabLayout = rootView.findViewById(R.id.tabsmyfiles);

            tabLayout.setupWithViewPager(viewPager);

            View settingsIcon = rootView.findViewById(R.id.settingIcon);
            settingsIcon.setOnClickListener(new MyFilesSettingsClickListener(this));
            View backArrow = rootView.findViewById(R.id.backArrow);
            backArrow.setOnClickListener(new BackArrowClickListener(this));
            FragmentActivity context = getActivity();
            String adUnitId = getResources().getString(R.string.native_id);
            // Each loaded native ad is handed to populateNativeAd together with the fragment's
            // root view.
            // rootView contains my_template, which populateNativeAd searches for.
            UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener = (nativead) -> populateNativeAd(rootView, nativead);
            AdVisibilityListener adListener = new AdVisibilityListener(this);
            AdLoader adLoader = new AdLoader.Builder(context, adUnitId).forUnifiedNativeAd(nativeAdListener).withAdListener(adListener).build();
            AdRequest adRequest = new AdRequest.Builder().build();

            if (adLoader != null) {
                adLoader.loadAd(adRequest);
            }
        }

        return rootView;
    }

    /**
     * Fragments and titles are added in pairs, so index 0 is QueueFragment/Progress and index 1 is
     * DownloadsFragment/Downloads; both lists must keep the same length and order.
     */
    private void setupViewPager(ViewPager viewPager) {
        // The child fragment manager ties the page fragments to this fragment rather than to the
        // activity.
        FragmentTabAdapter adapter = new FragmentTabAdapter(getChildFragmentManager());
        QueueFragment queueFragment = new QueueFragment();
        adapter.fragments.add(queueFragment);
        adapter.titles.add("Progress");
        DownloadsFragment downloadsFragment = new DownloadsFragment();
        adapter.fragments.add(downloadsFragment);
        adapter.titles.add("Downloads");
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnMyFilesFragmentListener) {
            OnMyFilesFragmentListener listener = (OnMyFilesFragmentListener) context;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public interface OnMyFilesFragmentListener {
    }
}
