package com.eltefen.database.realm;

import android.content.Context;

import com.eltefen.App;
import com.eltefen.constants.AppConstants;
import com.eltefen.util.AppUtils;
import com.eltefen.util.PrefsUtils;

import java.io.File;
import java.io.InputStream;

//work with file database

public class DatabaseFiles {

    //delete the old database files from app data
    public static void deleteOldDatabases(Context context) {
        // Each name is removed from both the database path and the files directory. Missing files
        // are skipped.
        for (String name : AppConstants.databaseNames) {
            File file = context.getDatabasePath(name);
            if (file != null && file.exists()) {
                file.delete();
            }
            File file2 = new File(context.getFilesDir(), name);
            if (file2.exists()) {
                file2.delete();
            }
        }

    }

    /**
     * Returns the directory where the database is extracted
     */
    public static File getFilesDirectory() {
        return App.appContext.getFilesDir();
    }

    //returns a new "data" file inside the files directory
    public static File getDatabaseFile() {
        // Only builds the path. The file may not exist yet.
        return new File(getFilesDirectory(), "data");
    }

    //whether the database was extracted and is ready
    public static boolean isDatabaseReady() {
        // Both checks are needed, because the flag is set only after a copy finishes without
        // throwing.
        return getDatabaseFile().exists() && PrefsUtils.getBooleanPref("db_extracted");
    }

    /**
     * The file "data" is created inside databaseDirectory. Returns false on any failure.
     */
    public static boolean extractDatabase(Context context, File databaseDirectory) {
        try {
            //remove database file if it exists
            File file = new File(databaseDirectory, "data");
            if (file.exists()) {
                file.delete();
            }
            InputStream inputStream = context.getAssets().open("database/data");
            AppUtils.copyStreamToFile(inputStream, file);
            // Set only after the copy returns, so a copy that threw is never marked extracted.
            PrefsUtils.setBooleanPref("db_extracted", true);
            return true;

        } catch (Throwable tr) {
            tr.printStackTrace();
            PrefsUtils.setBooleanPref("db_extracted", false);
            return false;
        }
    }
}
