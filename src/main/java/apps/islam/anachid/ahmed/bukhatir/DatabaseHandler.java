/*
 * Stores media entries in a single SQLite table keyed by an autoincrement id. Each row has a name,
 * a URL, an album and an etat flag, where 1 marks a favorite. Rows are added whole, then etat is
 * changed by id or by name and album, and URLs are replaced by matching the old value. Queries
 * return an album's favorites, all of an album's entries, or counts. The table is created on first
 * open and dropped and recreated on a version change, which discards every row.
 */
package apps.islam.anachid.ahmed.bukhatir;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "db_favorite";

    // Favorites table name
    private static final String TABLE_FAVORITE = "tb_favorite";

    // Favorites Table Columns names
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "item_listview";
    private static final String KEY_URL = "lien_item_listview";
    private static final String KEY_ETAT = "etat";
    private static final String KEY_ALBUM = "album";

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order fixes the positional indices the readers use: 0 id, 1 item_listview, 2 URL,
        // 3 etat, 4 album. etat is 0 when an insert leaves it out.
        String CREATE_FAVORITES_TABLE = "CREATE TABLE " + TABLE_FAVORITE + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_NAME + " TEXT,"
                + KEY_URL + " TEXT,"
                + KEY_ETAT + " INTEGER DEFAULT 0,"
                + KEY_ALBUM + " TEXT"
                +")";
        db.execSQL(CREATE_FAVORITES_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVORITE);

        // Create tables again
        onCreate(db);
    }

    void addFavorite(Media media) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_NAME, media.item_listview); // Name
        values.put(KEY_URL, media.getLien_item_listview()); // URL
        values.put(KEY_ETAT, media.etat);
        values.put(KEY_ALBUM, media.album);

        // Inserting Row
        db.insert(TABLE_FAVORITE, null, values);
        // Closing here makes the next getWritableDatabase or getReadableDatabase call reopen the
        // database; the other methods leave it open.
        db.close(); // Closing database connection
    }

    /**
     * Sets etat on the one row with this id; an unknown id changes nothing.
     */
    void updateFavorite(int id, int etat) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_ETAT, etat);

        // updating row
        db.update(TABLE_FAVORITE, values, KEY_ID + " = ?",
                new String[]{String.valueOf(id)});
    }

    /**
     * Matches name and album together, so the same name in another album is untouched, and every
     * row sharing that pair is updated.
     */
    void updateFavoriteS(String item_listview, int etat,String album) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_ETAT, etat);

        // updating row
        db.update(TABLE_FAVORITE, values, KEY_NAME + " = ? AND " + KEY_ALBUM +" = ?",
                new String[]{String.valueOf(item_listview),
                String.valueOf(album)});
    }

    /**
     * Replaces the URL on every row whose URL equals lien, across all albums.
     */
    void updateURL(String lien,String lien_nouveau) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_URL,lien_nouveau);

        // updating row
        db.update(TABLE_FAVORITE, values, KEY_URL + " = ?",
                new String[]{String.valueOf(lien)});
    }

    // Getting all favorites of an album
    public List<Media> getAllFavorites(String album) {
        // Only rows with etat 1 in the given album are returned. The list is empty when none
        // match, because moveToFirst is false on an empty cursor.
        List<Media> mediaList = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT * FROM " + TABLE_FAVORITE +
                " WHERE "+KEY_ETAT+" = 1 AND "+ KEY_ALBUM+ " = ?"
                ;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(album)});

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Media media = new Media();
                // The id is read as text and parsed back; the Media objects here carry id, name
                // and URL, while etat and album stay unset.
                media.setId(Integer.parseInt(cursor.getString(0)));
                media.setItem_listview(cursor.getString(1));
                media.setLien_item_listview(cursor.getString(2));

                // Adding media to list
                mediaList.add(media);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // return media list
        return mediaList;
    }

    /**
     * Counts by fetching the matching rows and taking the cursor size, so it equals the size of
     * getAllFavorites for the same album.
     */
    public int getFavoritesCount(String album) {
        String selectQuery = "SELECT * FROM " + TABLE_FAVORITE +
                " WHERE "+KEY_ETAT+" = 1 AND "+ KEY_ALBUM+ " = ?"
                ;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(album)});

        int count = cursor.getCount();
        cursor.close();

        // return count
        return count;
    }

    String getFavorite(int id) {

        SQLiteDatabase db = this.getReadableDatabase();

        // The id must exist: if no row matches, moveToFirst fails and getString throws.
        Cursor cursor = db.query(TABLE_FAVORITE, new String[]{ KEY_URL}, KEY_ID + "=?",
                new String[]{String.valueOf(id)}, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();

        String url = cursor.getString(0);
        cursor.close();
        // return url
        return url;
    }

    // Get Count
    public int getAllFavoritesCount(String album) {
        // Counts every row of the album whatever its etat, unlike getFavoritesCount.
        String countQuery = "SELECT * FROM " + TABLE_FAVORITE + " WHERE "+ KEY_ALBUM+ " = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(album)});
        int count = cursor.getCount();
        cursor.close();
        // return count
        return count;
    }

    // Getting all medias of an album
    public List<Media> getMediasAlbum(String album) {
        // Same shape as getAllFavorites but without the etat filter, and it also copies etat from
        // column 3 so callers can tell favorites apart.
        List<Media> mediaList = new ArrayList<Media>();
        // Select All Query
        String selectQuery = "SELECT * FROM " + TABLE_FAVORITE + " WHERE "+ KEY_ALBUM+ " = ?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(album)});

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Media media = new Media();
                media.setId(Integer.parseInt(cursor.getString(0)));
                media.setItem_listview(cursor.getString(1));
                media.setLien_item_listview(cursor.getString(2));
                media.setEtat(cursor.getInt(3));

                // Adding media to list
                mediaList.add(media);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return media list
        return mediaList;
    }

    // Get Count
    public int getCountAll() {
        // Counts every row in the table across all albums.
        int compte;

        String countQuery = "SELECT * FROM " + TABLE_FAVORITE;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        compte = cursor.getCount();
        cursor.close();

        // return count
        return compte;
    }

}
