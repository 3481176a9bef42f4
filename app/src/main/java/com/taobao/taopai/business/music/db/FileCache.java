package com.taobao.taopai.business.music.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import java.io.File;

/**
 * A cache of downloaded files, such as music, stickers and templates, by the URL they came
 * from; they are downloaded into dir. The entries are kept in a database of the given name;
 * when the files together grow past the capacity, in bytes, the ones used least recently are
 * deleted.
 */
public class FileCache {

    /**
     * A cached file and the tag (the URL) it is stored under.
     */
    public static class CacheEntry {
        public final String tag;
        public final File cacheFile;

        CacheEntry(String tag, File cacheFile) {
            this.tag = tag;
            this.cacheFile = cacheFile;
        }
    }

    private static final String TABLE = "files";

    private final Context context;
    private final String dbName;
    private final long capacity;
    private SQLiteDatabase db;

    public FileCache(Context context, File dir, String dbName, long capacity) {
        this.context = context;
        this.dbName = dbName;
        this.capacity = capacity;
    }

    public void initialize() {
        db = new SQLiteOpenHelper(context, dbName, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (tag TEXT PRIMARY KEY, path TEXT NOT NULL,"
                        + " size INTEGER NOT NULL, last_access INTEGER NOT NULL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    /**
     * The entry of the tag, or null when there is none; looking an entry up marks it used.
     */
    @Nullable
    public CacheEntry lookup(String tag) {
        if (db == null || tag == null) {
            return null;
        }
        String path = null;
        try (Cursor cursor = db.query(TABLE, new String[]{"path"}, "tag = ?", new String[]{tag}, null, null, null)) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
        }
        if (path == null) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put("last_access", System.currentTimeMillis());
        db.update(TABLE, values, "tag = ?", new String[]{tag});
        return new CacheEntry(tag, new File(path));
    }

    /**
     * Keeps the file under the tag, then trims the cache to its capacity.
     */
    public void store(String tag, File file) {
        if (db == null || tag == null || file == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("tag", tag);
        values.put("path", file.getAbsolutePath());
        values.put("size", file.length());
        values.put("last_access", System.currentTimeMillis());
        db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        trim();
    }

    private void trim() {
        long total = 0;
        try (Cursor cursor = db.query(TABLE, new String[]{"tag", "path", "size"}, null, null, null, null, "last_access DESC")) {
            while (cursor.moveToNext()) {
                total += cursor.getLong(2);
                if (total > capacity) {
                    new File(cursor.getString(1)).delete();
                    db.delete(TABLE, "tag = ?", new String[]{cursor.getString(0)});
                }
            }
        }
    }
}
