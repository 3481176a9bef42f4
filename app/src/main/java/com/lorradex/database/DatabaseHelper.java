/*
 * Opens and hands out one writable SQLite database. DatabaseHelper keeps the Context and owns an
 * inner DatabaseConnection, which opens the database on the first getDatabase call and reopens it
 * after it is closed. Opening is serialized on a static lock shared by all helpers.
 */
package com.lorradex.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import com.lorradex.zs.VersionInfo;

@VersionInfo(version = {0, 1, 1279, 23})
public class DatabaseHelper {
    private static transient IpChange $ipChange;
    // Static, so every helper and connection in the process synchronizes database opening on the
    // same monitor.
    public static final Object LOCK = new Object();
    public Context context;
    public DatabaseConnection connection;

    public static Object getLock() {
        return LOCK;
    }

    public static Context getContext(DatabaseHelper databaseHelper) {
        return databaseHelper.context;
    }

    // If building the inner connection throws, the error is swallowed and connection stays null,
    // so getConnection then returns null.
    public DatabaseHelper(Context context) {
        this.context = context;
        try {
            if (this.connection == null) {
                this.connection = new DatabaseConnection();
            }
        } catch (Throwable ignored) {
        }
    }

    public DatabaseConnection getConnection() {
        IpChange ipChange = $ipChange;
        // When the runtime reports a handler for this id, the call goes to it and the local body
        // is skipped; each method here follows this pattern.
        if (AndroidInstantRuntime.support(ipChange, "219562")) {
            return (DatabaseConnection) ipChange.ipc$dispatch("219562", new Object[]{this});
        }
        return this.connection;
    }

    @VersionInfo(version = {0, 1, 1279, 126})
    public class DatabaseConnection {
        private static transient IpChange $ipChange;
        public SQLiteDatabase database = null;

        private boolean isTransactionActive() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "219587")) {
                return ((Boolean) ipChange.ipc$dispatch("219587", new Object[]{this})).booleanValue();
            }
            SQLiteDatabase sqLiteDatabase = this.database;
            if (sqLiteDatabase == null || !sqLiteDatabase.isOpen() || !sqLiteDatabase.inTransaction()) {
                return false;
            }
            return true;
        }

        public SQLiteDatabase getDatabase() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "219597")) {
                return (SQLiteDatabase) ipChange.ipc$dispatch("219597", new Object[]{this});
            }
            // If opening fails, the previous value is returned, which is null or a closed handle.
            openDatabase();
            return this.database;
        }

        private void openDatabase() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "219582")) {
                ipChange.ipc$dispatch("219582", new Object[]{this});
                return;
            }
            try {
                synchronized (DatabaseHelper.getLock()) {
                    // Checked inside the lock so two threads that both see a closed handle open it
                    // only once.
                    if (this.database == null || !this.database.isOpen()) {
                        this.database = new DatabaseOpenHelper(DatabaseHelper.getContext(DatabaseHelper.this), "tt_mediation_open_sdk.db", 4).getWritableDatabase();
                        this.database.setLockingEnabled(false);
                    }
                }
            } catch (Throwable ignored) {
                isTransactionActive();
            }
        }
    }
}
