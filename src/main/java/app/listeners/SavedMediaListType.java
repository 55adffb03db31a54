package app.listeners;

import alnonix.videodownloader.statussaver.activities.viewpagerActivigty;

import java.util.ArrayList;

import k.d.e.a0.a;

import app.model.MediaFile;

/**
 * Subclassing with a concrete argument keeps ArrayList<MediaFile> in the generic superclass, where
 * reflection can read it.
 */
public class SavedMediaListType extends a<ArrayList<MediaFile>> {

    public final viewpagerActivigty activity;

    public SavedMediaListType(viewpagerActivigty viewpagerActivigty) {
        activity = viewpagerActivigty;
    }
}
