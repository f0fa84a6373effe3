/*
 * Wraps one SQLiteOpenHelper over the bundled status database in a process-wide singleton. Callers
 * get it with getInstance, call open, then read quotes by category, read or set a quote's like
 * flag, and list the liked quotes. Every query runs on the database field that open sets. The
 * three liked-quote lists come from separate queries that share one WHERE and ORDER BY, so their
 * indexes line up.
 */
package syrilio.marathi_movie.statusss;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * One shared accessor for the bundled status database (table status: primary_id = category,
 * secondary_id = quote number inside it, both 1-based, quote, is_like 0/1). open() must be called
 * before any query.
 */
public class STS_DatabaseAccess {
    /**
     * Shared tail of the three liked queries; keeping it in one place keeps the quote, primary_id
     * and secondary_id lists in the same order.
     */
    private static final String LIKED = " FROM status WHERE is_like=1 ORDER BY primary_id, secondary_id";
    private SQLiteOpenHelper openHelper;
    private SQLiteDatabase database;
    private static STS_DatabaseAccess instance;

    private STS_DatabaseAccess(Context context) {
        // SQLiteAssetHelper copies status.db out of the app's assets when the database is first
        // requested.
        this.openHelper = new SQLiteAssetHelper(context, "status.db", null, 1);
    }

    public static STS_DatabaseAccess getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's Context is kept; later calls return that same accessor
            // whatever context they pass.
            instance = new STS_DatabaseAccess(context);
        }
        return instance;
    }

    public void open() {
        this.database = openHelper.getWritableDatabase();
    }

    public void close() {
        if (database != null) {
            this.database.close();
        }
    }

    /**
     * The quotes of one category, in their order.
     */
    public List<String> getQuotes(int cat) {
        return strings("SELECT quote FROM status WHERE primary_id=? ORDER BY secondary_id", String.valueOf(cat));
    }

    /**
     * 1 when the quote is liked, else 0.
     */
    public int getLike(int cat, int num) {
        Cursor cursor = database.rawQuery("SELECT is_like FROM status WHERE primary_id=? AND secondary_id=?",
                new String[]{String.valueOf(cat), String.valueOf(num)});
        // A missing row reads as 0 (not liked) rather than failing.
        int like = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        cursor.close();
        return like;
    }

    public void insertLike(int cat, int num, int like) {
        ContentValues cv = new ContentValues();
        cv.put("is_like", like);
        // Only updates: ids with no matching row change nothing and add no row.
        database.update("status", cv, "primary_id=? AND secondary_id=?", new String[]{String.valueOf(cat), String.valueOf(num)});
    }

    /**
     * The liked quotes; getLikePrimaryId and getLikeSecondaryId list their ids in the same order.
     */
    public List<String> getLikeQuotes() {
        return strings("SELECT quote" + LIKED);
    }

    public List<Integer> getLikePrimaryId() {
        return ints("SELECT primary_id" + LIKED);
    }

    public List<Integer> getLikeSecondaryId() {
        return ints("SELECT secondary_id" + LIKED);
    }

    private List<String> strings(String query, String... args) {
        List<String> list = new ArrayList<>();
        Cursor cursor = database.rawQuery(query, args);
        while (cursor.moveToNext()) {
            list.add(cursor.getString(0));
        }
        cursor.close();
        return list;
    }

    private List<Integer> ints(String query) {
        List<Integer> list = new ArrayList<>();
        Cursor cursor = database.rawQuery(query, null);
        while (cursor.moveToNext()) {
            list.add(cursor.getInt(0));
        }
        cursor.close();
        return list;
    }
}
