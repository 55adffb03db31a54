/*
 * Hosts SettingsFragment under an action bar titled "Settings" with up navigation. The fragment is
 * placed in android.R.id.content through the framework FragmentManager, after setContentView has
 * inflated the layout.
 */
package alnonix.videodownloader.statussaver.activities;

import android.os.Bundle;

import app.fragments.SettingsFragment;

import alnonix.videodownloader.statussaver.R;

import androidx.appcompat.app.AppCompatActivity;

import k.d.b.c.g.a.kx1;

public class SettingsActivity extends AppCompatActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Settings");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_settings);
        kx1.C0("aa3n1nkrfh910lo");
        getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation behaves like the back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

}
