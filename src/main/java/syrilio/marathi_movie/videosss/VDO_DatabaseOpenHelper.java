/*
 * Opens music1.db through SQLiteAssetHelper, which copies the prebuilt database from the app's
 * assets the first time it is opened; the version is fixed at 1.
 */
package syrilio.marathi_movie.videosss;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class VDO_DatabaseOpenHelper extends SQLiteAssetHelper {
    // database version
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "music1.db";

    public VDO_DatabaseOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
}
