/*
 * Gives Gson the full generic type ArrayList<StatusEntry>, which erasure would hide, so saved
 * status lists can be read from JSON.
 */
package app.listeners;

import alnonix.videodownloader.statussaver.activities.viewpagerActivigty;

import java.util.ArrayList;

import com.google.gson.reflect.TypeToken;

import app.model.StatusEntry;

public class SavedStatusListType extends TypeToken<ArrayList<StatusEntry>> {

    public final viewpagerActivigty activity;

    public SavedStatusListType(viewpagerActivigty activity) {
        this.activity = activity;
    }
}
