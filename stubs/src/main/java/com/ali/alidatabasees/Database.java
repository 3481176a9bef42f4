/* Stand-in for the encrypted-database SDK (alidatabasees): a database over the platform SQLite. The encryption key is kept but not applied; the file is plain SQLite. */
package com.ali.alidatabasees;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;

public class Database {
    private final SQLiteDatabase db;
    private final DBConfig config;

    private Database(SQLiteDatabase db, DBConfig config) {
        this.db = db;
        this.config = config;
    }

    /** Opens or creates the database file; null when it can't be opened. */
    public static Database openDatabase(DBConfig config) {
        if (config == null || config.getPath() == null) {
            return null;
        }
        try {
            File parent = new File(config.getPath()).getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            return new Database(SQLiteDatabase.openOrCreateDatabase(config.getPath(), null), config);
        } catch (RuntimeException e) {
            Log.e("alidatabasees", "can't open " + config.getPath(), e);
            return null;
        }
    }

    public CallableStatement createStatement(String sql) {
        return sql == null || !db.isOpen() ? null : new CallableStatement(db, sql);
    }

    public PreparedStatement prepareStatement(String sql) {
        return sql == null || !db.isOpen() ? null : new PreparedStatement(db, sql);
    }

    public DBConfig getConfig() {
        return config;
    }

    public void close() {
        db.close();
    }
}
