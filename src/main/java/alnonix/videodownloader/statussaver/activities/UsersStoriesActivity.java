/*
 * Hosts a two-tab pager with UserStoriesFragment as "Stories" and StoriesFragment as "Favourite",
 * and offers a log-out menu action. The static latestInstance records the most recently resumed
 * instance so StoryLoginActivity can bring it back rather than open another. Log-out wipes the
 * saved session and cookies and returns to StoryLoginActivity.
 */
package alnonix.videodownloader.statussaver.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;

import alnonix.videodownloader.statussaver.R;
import alnonix.videodownloader.statussaver.utils.Global;

import k.d.b.c.g.a.kx1;

import app.main.BaseActivity;
import app.gallery.ui.TabPagerAdapter;
import app.fragments.StoriesFragment;
import app.fragments.UserStoriesFragment;

public class UsersStoriesActivity extends BaseActivity {
    /**
     * Set in onResume and cleared in onDestroy of that instance. StoryLoginActivity reads it to
     * reopen this screen in place instead of stacking a new one.
     */
    public static UsersStoriesActivity latestInstance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_users_stories);

        viewPager = findViewById(R.id.viewpagermyfiles);

        getSupportActionBar().setTitle("Story Saver");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // set toolbar elevation 0
        getSupportActionBar().setElevation(0);

        // Tabs follow the order in which fragments and titles are added, so the two lists must
        // stay index-aligned: index 0 is Stories, index 1 is Favourite.
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());

        UserStoriesFragment userStoriesFragment = new UserStoriesFragment();
        pagerAdapter.fragments.add(userStoriesFragment);
        pagerAdapter.titles.add("Stories");

        StoriesFragment storiesFragment = new StoriesFragment();
        pagerAdapter.fragments.add(storiesFragment);
        pagerAdapter.titles.add("Favourite");

        viewPager.setAdapter(pagerAdapter);

        tabLayout = findViewById(R.id.tab);
        tabLayout.setupWithViewPager(viewPager);
        kx1.C0("aa3n1nkrfh910lo");
    }


    @Override
    public boolean onSupportNavigateUp() {
        // onBackPressed finishes the activity, so the up arrow simply closes this screen.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.user_stories, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Clearing Global prefs drops status, userId and sessionId, so StoryLoginActivity stops
        // skipping to this screen; removing every WebView cookie is also needed, because otherwise
        // the login page would find the old ds_user_id and sessionid cookies on its first resource
        // load and log straight back in. Any exception is swallowed and the screen then stays
        // open.
        if (item.getItemId() == R.id.logOut) {
            try {
                SharedPreferences.Editor editor = Global.getInstance().prefs.edit();
                editor.clear();
                editor.apply();
                SharedPreferences.Editor cookieEditor = getSharedPreferences("vsdDownloadingpref", MODE_PRIVATE).edit();
                cookieEditor.putString("cooki", "");
                cookieEditor.apply();
                CookieManager.getInstance().removeAllCookie();
                startActivity(new Intent(UsersStoriesActivity.this, StoryLoginActivity.class));
                finish();

            } catch (Exception e) {
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        // Set before super.onResume on every resume, so the newest visible instance is the one
        // registered.
        latestInstance = this;
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Cleared only when it still points at this instance, so destroying an older screen never
        // unregisters a newer one.
        if (latestInstance == this) {
            latestInstance = null;
        }
        super.onDestroy();
    }
}
