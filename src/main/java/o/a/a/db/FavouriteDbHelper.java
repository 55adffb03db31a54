/*
 * Manages a version-1 SQLite database with two tables: saved favourite stories and a
 * download-later list. getFavourites reads every favourite into StoryItem objects, and
 * removeFavourite deletes rows by story id. Each method opens a connection and closes it before
 * returning. onCreate builds both tables, and onUpgrade drops and recreates them.
 */
package o.a.a.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import app.model.StoryItem;

public class FavouriteDbHelper extends SQLiteOpenHelper {

    public FavouriteDbHelper(Context context) {
        super(context, "vasd_db", null, 1);
    }

    /**
     * Rows come back in descending id order, so the most recently inserted favourite comes first;
     * an empty table gives an empty list rather than null.
     */
    public static List<StoryItem> getFavourites(FavouriteDbHelper dbHelper) {
        List<StoryItem> favourites = new ArrayList<>();

        // Select All Query
        String selectQuery = "SELECT  * FROM favourite_stories ORDER BY id DESC";

        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                StoryItem story = new StoryItem();
                // Columns are looked up by name for every row; story_id holds the story's own id,
                // separate from the table's integer key.
                story.id = cursor.getString(cursor.getColumnIndex("story_id"));
                story.fullName = cursor.getString(cursor.getColumnIndex("story_owner_name"));
                story.username = cursor.getString(cursor.getColumnIndex("story_owner_username"));
                story.imageUrl = cursor.getString(cursor.getColumnIndex("story_image"));
                // Adding the story to the list
                favourites.add(story);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return favourites;
    }

    /**
     * Deletes every row whose story_id equals story.id, so duplicates of one story are all
     * removed; if nothing matches, nothing is deleted.
     */
    public void removeFavourite(StoryItem story) {
        SQLiteDatabase db = this.getWritableDatabase();
        String favouriteId = story.id;
        // It's a good practice to use parameter ?, instead of concatenate string
        db.delete("favourite_stories", "story_id = ?", new String[]{String.valueOf(favouriteId)});
        db.close(); // Closing database connection
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Rows are keyed by an autoincrement id, and the story id is kept as plain text with no
        // uniqueness constraint.
        String createFavouritesTable = "CREATE TABLE favourite_stories(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "story_owner_name TEXT," + "story_owner_username TEXT," + "story_id TEXT," + "story_image TEXT" + ")";
        db.execSQL(createFavouritesTable);
        // Each row holds one file; status, download id and progress are integers, and both
        // timestamps default to the insert time.
        String createDownloadLaterTable = "CREATE TABLE download_later(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "file_title TEXT," + "file_original_url TEXT," + "file_download_url TEXT,"
                + "file_image TEXT," + "file_size TEXT," + "file_type TEXT," + "file_duration TEXT," + "file_location TEXT," +
                "file_status INTEGER," + "file_download_id INTEGER," + "file_download_status INTEGER," + "file_download_progress INTEGER" + "," + "updateAt DATETIME DEFAULT CURRENT_TIMESTAMP,createAt DATETIME DEFAULT CURRENT_TIMESTAMP" + ")";
        db.execSQL(createDownloadLaterTable);
    }

    /**
     * Any version rise drops favourite_stories and download_later, losing saved favourites and the
     * download-later list, before onCreate runs.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS favourite_stories");
        db.execSQL("DROP TABLE IF EXISTS download_later");

        // Create tables again
        onCreate(db);
    }
}
