/*
 * Gives Gson the full generic type ArrayList<MediaFile>, which erasure would hide, so saved media
 * lists can be read from JSON.
 */
package app.listeners;

import alnonix.videodownloader.statussaver.activities.viewpagerActivigty;

import java.util.ArrayList;

import com.google.gson.reflect.TypeToken;

import app.model.MediaFile;

public class SavedMediaListType extends TypeToken<ArrayList<MediaFile>> {

    public final viewpagerActivigty activity;

    public SavedMediaListType(viewpagerActivigty activity) {
        this.activity = activity;
    }
}
