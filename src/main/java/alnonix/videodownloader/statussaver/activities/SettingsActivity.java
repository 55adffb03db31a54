package alnonix.videodownloader.statussaver.activities;

import android.os.Bundle;

import app.fragments.SettingsFragment;

import alnonix.videodownloader.statussaver.R;

import j.b.k.h;

import k.d.b.c.g.a.kx1;

/**
 * Hosts SettingsFragment and shows "Settings" as the title.
 */
public class SettingsActivity extends h {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        E().w("Settings");
        E().p(true);
        setContentView(R.layout.activity_settings);
        kx1.C0("aa3n1nkrfh910lo");
        // Replacing into android.R.id.content puts the fragment over the layout set above.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
    }

    @Override
    public boolean H() {
        onBackPressed();
        return super.H();
    }

}
