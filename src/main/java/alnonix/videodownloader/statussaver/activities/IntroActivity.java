/*
 * Runs a paged intro whose adapter, dot row and button icons all follow adapter.getCount().
 * onCreate picks an IntroPagerAdapter: the one-argument form when the launching intent has "exit"
 * set to true, the no-argument form otherwise. It attaches the adapter to the ViewPager and draws
 * the first dots. Each page change rebuilds the dots through refreshDots and updates the next
 * icon. Next and skip both vibrate, and either close the screen or start HomeActivity; skip with
 * "exit" true closes without recording that the intro was shown.
 */
package alnonix.videodownloader.statussaver.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import app.main.BaseActivity;
import app.gallery.ui.IntroPagerAdapter;

import alnonix.videodownloader.statussaver.R;
import alnonix.videodownloader.statussaver.home.HomeActivity;
import alnonix.videodownloader.statussaver.utils.Global;

import k.d.b.c.g.a.kx1;

public class IntroActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set once in onCreate. Its getCount() bounds paging, sizes the dot row and decides when next
     * finishes the intro.
     */
    public IntroPagerAdapter adapter;
    public LinearLayout dotsLayout;
    /**
     * Replaced with a new array on every updateDots call, one TextView per page.
     */
    public TextView[] dots;
    public Button skipButton;
    public ImageButton nextButton;

    /**
     * Swaps the next button icon as pages change. Position adapter.getCount() - 1 gets the check icon,
     * and every other position gets the forward arrow, including the adapter.getCount() - 2 branch.
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Rebuilds the whole dot row for the new page before the icon is chosen.
            refreshDots(IntroActivity.this,position);
            if (position == adapter.getCount() - 1)
                nextButton.setImageDrawable(ContextCompat.getDrawable(IntroActivity.this, R.drawable.ic_check_black_24dp));
            else if (position == adapter.getCount() - 2){
                nextButton.setImageDrawable(ContextCompat.getDrawable(IntroActivity.this, R.drawable.ic_arrow_forward_new_black_24dp));
            }else
                nextButton.setImageDrawable(ContextCompat.getDrawable(IntroActivity.this, R.drawable.ic_arrow_forward_new_black_24dp));

        }

        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        kx1.C0("aa3n1nkrfh910lo");
        setupWindow();
        setContentView(R.layout.activity_intro);

        viewPager = findViewById(R.id.view_pager);
        dotsLayout = findViewById(R.id.layoutDots);
        skipButton = findViewById(R.id.btn_skip);
        nextButton = findViewById(R.id.btn_next);

        // With no extras, or with "exit" false or absent, the default adapter is used.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.getBoolean("exit",false)) {
                adapter = new IntroPagerAdapter(1);
                // With "exit" true the check icon is shown from the start, before any page change
                // sets it.
                nextButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_check_black_24dp));
            } else
                adapter = new IntroPagerAdapter();
        } else {
            adapter = new IntroPagerAdapter();

        }

        // The adapter must be set before updateDots(0), because updateDots sizes its array from
        // adapter.getCount().
        viewPager.setAdapter(adapter);

        // The listener is added after setAdapter. updateDots(0) then colours the first dot, since
        // no page change has happened yet.
        viewPager.addOnPageChangeListener(pageListener);
        updateDots(0);

    }

    /**
     * Creates one bullet TextView per adapter.getCount() and colours only the dot at position, using
     * colorsActive[position]. position must be below both dots.length and the length of
     * array_dot_active.
     */
    public final void updateDots(int position) {
        dots = new TextView[adapter.getCount()];
        int[] colorsActive = getResources().getIntArray(R.array.array_dot_active);
        int[] colorsInactive = getResources().getIntArray(R.array.array_dot_inactive);

        // Clears the old dots so repeated calls replace the row instead of adding to it.
        dotsLayout.removeAllViews();

        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            // Each dot is the HTML bullet entity shown as text at size 35.
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);

            dotsLayout.addView(dots[i]);
        }


        // Skips colouring when adapter.getCount() is zero.
        if (dots.length > 0) {
            // For example, with 3 pages and position 1, only the second dot gets colorsActive[1];
            // the other two keep the default text colour.
            dots[position].setTextColor(colorsActive[position]);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_next:{// next btn clicked
                Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                // A 100 ms vibration on each press.
                vibrator.vibrate(100);
                // Next moves forward one page. Once current reaches adapter.getCount(), the intro is
                // marked shown and the screen closes.
                int current = viewPager.getCurrentItem() + 1;
                // For example, on the last page of a 3-page adapter current is 3, so the else
                // branch closes the intro.
                if (current < adapter.getCount()) {
                    viewPager.setCurrentItem(current);
                } else {
                    // Called before either way out, so pressing next on the last page always
                    // records the intro as shown.
                    Global.getInstance().setIntroShown();
                    Bundle extras = getIntent().getExtras();
                    if (extras != null) {
                        if (extras.getBoolean("exit",false)) {
                            finish();
                        } else {
                            Intent intent = new Intent(IntroActivity.this, HomeActivity.class);
                            // Starts HomeActivity with FLAG_ACTIVITY_NEW_TASK, then finishes so
                            // the intro does not stay behind it.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        Intent intent = new Intent(IntroActivity.this, HomeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    }
                }
                break;}
            case R.id.btn_skip:{ // skip btn clicked
                    Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    vibrator.vibrate(100);
                    // Skip checks the same "exit" extra. With it true the screen just finishes,
                    // and unlike next it does not call setIntroShown.
                    Bundle extras = getIntent().getExtras();
                    if (extras != null) {
                        if (extras.getBoolean("exit",false)) {
                            finish();
                        } else {
                            Global.getInstance().setIntroShown();

                            Intent intent = new Intent(IntroActivity.this, HomeActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        Global.getInstance().setIntroShown();

                        Intent intent = new Intent(IntroActivity.this, HomeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    }
                    break;
                }
                default:
            }
    }

    /**
     * Static bridge that lets the anonymous page listener call updateDots on this activity.
     */
    public static void refreshDots(IntroActivity introActivity, int position) {
        introActivity.updateDots(position);
    }
}
