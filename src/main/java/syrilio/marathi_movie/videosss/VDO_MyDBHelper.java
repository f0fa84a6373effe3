/*
 * Manages a separate local database that holds the favouritevd table, with an integer id key and a
 * text is_fav value. The open helper and the open database are static fields, so all instances and
 * the static methods share them, and each new constructor call replaces the helper. open() must
 * run before getLikes or insertLike, because both read m_db. insertLike only updates rows that
 * already exist. Nothing shown here inserts rows.
 */
package syrilio.marathi_movie.videosss;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class VDO_MyDBHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "vdo_favouritedbvd";
    private static final String TABLE_FAV = "favouritevd";
    private static final String KEY_ID = "id";
    private static final String IS_FAV = "is_fav";
    private static DatabaseHandler m_dbHelper;
    /**
     * This stays null until open() runs and is shared by every caller.
     */
    public static SQLiteDatabase m_db;


    private static class DatabaseHandler extends SQLiteOpenHelper {
        DatabaseHandler(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The statement is CREATE TABLE favouritevd(id INTEGER PRIMARY KEY,is_fav TEXT).
            String CREATE_FAV_TABLE = "CREATE TABLE " + TABLE_FAV + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
                    + IS_FAV + " TEXT" + ")";

            db.execSQL(CREATE_FAV_TABLE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // When the version number rises, the table is dropped and rebuilt, which discards
            // every stored is_fav value.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAV);
            onCreate(db);
        }
    }

    private final Context m_context;

    public VDO_MyDBHelper(Context context) {
        this.m_context = context;
        // The helper is static, so this replaces the one any earlier instance created.
        m_dbHelper = new DatabaseHandler(this.m_context);
    }

    private static VDO_MyDBHelper instance;

    public static VDO_MyDBHelper getInstance(Context context) {
        if (instance == null) {
            instance = new VDO_MyDBHelper(context);
        }
        return instance;
    }
    public static String getLikes(int id) {
        m_dbHelper.getReadableDatabase();
        Log.e("tracerrrrr :", "here :" + id);
        // The query runs on m_db, so it depends on open() having been called.
        Cursor cursor = m_db.rawQuery("SELECT is_fav FROM favouritevd WHERE id=" + id, null);
        String isFav = "";
        cursor.moveToFirst();
        Log.e("kakakakakka",""+cursor.getCount());
        // Returns is_fav from the first row for this id, or an empty string when no row has it. A
        // NULL column comes back as null.
        if (cursor != null && cursor.moveToFirst()) {
            isFav = cursor.getString(0);
            cursor.close();
            return isFav;
        }
        cursor.close();
        return "";
    }

    public static void insertLike(int id, String like_or_unli) {
        ContentValues cv = new ContentValues();
        String whereClause = KEY_ID + "=" + id;
        cv.put(IS_FAV,like_or_unli);
        // Only an existing row with this id changes; an unknown id leaves the table untouched.
        m_db.update(TABLE_FAV, cv, whereClause, null);
    }

    public void open() {
        m_db = m_dbHelper.getWritableDatabase();
    }

    /**
     * Closing the static database and helper affects every user of this class, not just this
     * instance.
     */
    public void close() {
        if (m_db != null) {
            m_db.close();
        }
        if (m_dbHelper != null) {
            m_dbHelper.close();
        }
    }


}
