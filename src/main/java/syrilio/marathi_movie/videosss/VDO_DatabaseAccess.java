/*
 * Gives the app one shared instance that wraps the prebuilt SQLite database opened through
 * VDO_DatabaseOpenHelper. Callers must call open() before any query method, because every query
 * uses the database field, which stays null until then. getData and getDataInt return the first
 * column of every row of an arbitrary query. getAllLikes, getLikes and insertLike work on the
 * marathivideo table's is_like flag. getLikes and insertLike find a row by the pair secondary_id
 * and primary_id.
 */
package syrilio.marathi_movie.videosss;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class VDO_DatabaseAccess {
    private SQLiteOpenHelper openHelper;
    private SQLiteDatabase database;
    /**
     * Only the Context from the first getInstance call is used, because later calls return the
     * existing instance unchanged.
     */
    private static VDO_DatabaseAccess instance;

    /**
     * Private constructor to avoid object creation from outside classes.
     *
     * @param context
     */
    private VDO_DatabaseAccess(Context context) {
        this.openHelper = new VDO_DatabaseOpenHelper(context);
    }

    /**
     * Return a singleton instance of DatabaseAccess.
     *
     * @param context the Context
     * @return the instance of DatabaseAccess
     */
    public static VDO_DatabaseAccess getInstance(Context context) {
        if (instance == null) {
            instance = new VDO_DatabaseAccess(context);
        }
        return instance;
    }

    /**
     * Open the database connection.
     */
    public void open() {
        // SQLiteOpenHelper keeps the database it opened, so calling open() again returns the same
        // connection.
        this.database = openHelper.getWritableDatabase();
    }

    /**
     * Close the database connection.
     */
    public void close() {
        if (database != null) {
            this.database.close();
        }
    }

    /**
     * Runs the query with its ? values and returns the first column of every row.
     *
     * @return a List of strings
     */
    public List<String> getData(String query, String... args) {
        List<String> list = new ArrayList<>();
        // Each ? in the query is bound in order from args; calling with no args passes an empty
        // array.
        Cursor cursor = database.rawQuery(query, args);
        // On an empty result, moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and the list is empty.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            list.add(cursor.getString(0));
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }
    public List<Integer> getDataInt(String query) {
        List<Integer> list = new ArrayList<>();
        Cursor cursor = database.rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            list.add(cursor.getInt(0));
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    public ArrayList<Integer> getAllLikes() {
        Cursor cursor = database.rawQuery("SELECT secondary_id FROM marathivideo where is_like=1", null);
        cursor.moveToFirst();
        ArrayList<Integer> secondaryIds = new ArrayList<Integer>();
        while(!cursor.isAfterLast()) {
            // The column is looked up by name, so the query must select a column called
            // secondary_id.
            secondaryIds.add(cursor.getInt(cursor.getColumnIndex("secondary_id")));
            cursor.moveToNext();
        }
        cursor.close();
        return secondaryIds;
    }
    public int getLikes(int secondary_id,int cat_number) {
        // Only the first matching row's is_like is read.
        Cursor cursor = database.rawQuery("SELECT is_like FROM marathivideo where secondary_id="+secondary_id+" AND primary_id="+cat_number, null);
        cursor.moveToFirst();
        // If no row matches, the cursor is empty and getInt(0) throws instead of returning a
        // default.
        int x=cursor.getInt(0);
        cursor.close();
        return x;
    }

    public void insertLike(int id,int like_or_unli,int cat_id){
        ContentValues cv=new ContentValues();
        String whereClause = "secondary_id="+id+" AND primary_id="+cat_id;
        cv.put("is_like",like_or_unli);
        // This only updates rows; it never inserts one. For example, insertLike(5, 1, 2) sets
        // is_like=1 where secondary_id=5 AND primary_id=2, and if no such row exists nothing
        // changes.
        database.update("marathivideo", cv, whereClause,null);
    }
}
