/*
 * Builds one SQLiteDatabase per helper and runs the subclass's setup on construction, choosing
 * between them by the "db_version" value in the SDK preferences.
 */
package com.tmall.android.dai.internal.database;

import com.tmall.android.dai.internal.SdkContext;

public abstract class SQLiteOpenHelper {
    private SQLiteDatabase db = new SQLiteDatabase();

    public SQLiteOpenHelper() {
        // A stored 1 runs onCreate; any other value, including the default 0 when nothing is
        // stored, runs onUpgrade from that value to 1.
        if (getDatabaseVersion() == 1) {
            onCreate(db);
        } else {
            onUpgrade(db, getDatabaseVersion(), 1);
        }
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public SQLiteDatabase getDatabase() {
        return this.db;
    }

    public synchronized void close() {
        // Nothing to release.
    }


    public int getDatabaseVersion() {
        return SdkContext.getInstance().getSharedPreferences().getInt("db_version", 0);
    }

    /**
     * apply() writes to disk asynchronously.
     */
    public void setDatabaseVersion(int version) {
        SdkContext.getInstance().getSharedPreferences()
                .edit()
                .putInt("db_version", version)
                .apply();
    }
}
