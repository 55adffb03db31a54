/*
 * Checks under Robolectric that rows written straight into the favourite_stories table come back
 * from getFavourites with their columns mapped onto StoryItem fields, that removeFavourite drops
 * one row by story id, and that after onUpgrade no favourites are left.
 */
package o.a.a.db;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.model.StoryItem;

@RunWith(RobolectricTestRunner.class)
public class FavouriteDbHelperTest {

    /**
     * Writes the row through the raw writable database, so only the column names are assumed;
     * every value is built from id or user, e.g. id "11" and user "first" give owner name "first
     * name" and image "img-11".
     */
    private static void add(FavouriteDbHelper db, String id, String user) {
        ContentValues values = new ContentValues();
        values.put("story_owner_name", user + " name");
        values.put("story_owner_username", user);
        values.put("story_id", id);
        values.put("story_image", "img-" + id);
        db.getWritableDatabase().insert("favourite_stories", null, values);
    }

    @Test
    public void favouritesAreListedNewestFirstAndRemovedByStoryId() {
        FavouriteDbHelper db = new FavouriteDbHelper(RuntimeEnvironment.getApplication());
        add(db, "11", "first");
        add(db, "22", "second");

        List<StoryItem> favourites = FavouriteDbHelper.getFavourites(db);
        assertEquals(2, favourites.size());
        // The second insert (id "22") is expected first, so getFavourites must return the later
        // row ahead of the earlier one.
        assertEquals("22", favourites.get(0).id);
        assertEquals("second", favourites.get(0).username);
        assertEquals("img-11", favourites.get(1).imageUrl);

        // Only id is set, so removal has to match on the story id alone.
        StoryItem removed = new StoryItem();
        removed.id = "22";
        db.removeFavourite(removed);
        favourites = FavouriteDbHelper.getFavourites(db);
        assertEquals(1, favourites.size());
        // fullName is read from story_owner_name, which add built as the user plus " name".
        assertEquals("first name", favourites.get(0).fullName);

        // a raised schema version recreates both tables
        db.onUpgrade(db.getWritableDatabase(), 1, 2);
        assertEquals(0, FavouriteDbHelper.getFavourites(db).size());
    }
}
