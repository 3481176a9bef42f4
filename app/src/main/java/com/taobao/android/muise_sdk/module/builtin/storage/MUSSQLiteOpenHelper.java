/*
 * Manages a single SQLite database file holding one key/value table, which also carries a text
 * timestamp and an integer persistent flag. Callers get the handle through getDatabase. That
 * method calls ensureDatabase, which opens the file lazily, retries once after deleting it, then
 * checks that the table exists and applies the size cap. The framework's onCreate and onUpgrade
 * hooks build the table or migrate a version 1 schema, falling back to wiping the file. The cached
 * handle in mDb is shared state; ensureDatabase, setMaximumSize and closeDatabase synchronize on
 * the helper, and closeDatabase or deleteDB clears it.
 */
package com.taobao.android.muise_sdk.module.builtin.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.util.MUSLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * SQLite存储支持
 */
public class MUSSQLiteOpenHelper extends SQLiteOpenHelper {
    /**
     * When set, each method below except the constructor forwards its call to ipc$dispatch with a
     * signature string and its arguments, and skips its own body.
     */
    public transient static volatile IpChange $ipChange;
    private static final String DATABASE_NAME = "MUSStorage";
    private static final int DATABASE_VERSION = 2;
    private static final int SLEEP_TIME_MS = 30;
    public static final String TABLE_STORAGE = "default_wx_storage";
    public static final String COLUMN_KEY = "key";
    public static final String COLUMN_VALUE = "value";
    public static final String COLUMN_TIMESTAMP = "timestamp";
    public static final String COLUMN_PERSISTENT = "persistent";
    public static final String TAG_STORAGE = "mus_storage";
    private SQLiteDatabase mDb;
    private Context mContext;
    /**
     * Upper bound in bytes passed to SQLiteDatabase.setMaximumSize; 50 * 1024 * 1024 is 52,428,800
     * bytes.
     */
    private long mMaximumDatabaseSize = 50 * 1024 * 1024;

    static {
        ReportUtil.addClassCallTime(204647968);
    }

    /**
     * Formats the timestamp written during the version 1 migration, producing strings in the
     * yyyy-MM-dd HH:mm:ss pattern under the device's default locale.
     */
    public static SimpleDateFormat sDateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                                                                        Locale.getDefault());

    /**
     * key is the primary key, so there is at most one row per key; value and timestamp must be
     * non-null, and persistent defaults to 0. IF NOT EXISTS makes running it again harmless.
     */
    private static final String STATEMENT_CREATE_TABLE =
        "CREATE TABLE IF NOT EXISTS " + TABLE_STORAGE
        + " (" + COLUMN_KEY + " TEXT PRIMARY KEY,"
        + COLUMN_VALUE + " TEXT NOT NULL,"
        + COLUMN_TIMESTAMP + " TEXT NOT NULL,"
        + COLUMN_PERSISTENT + " INTEGER DEFAULT 0"
        + ")";

    /**
     * Only records the context; the MUSStorage file at schema version 2 is not opened until
     * getDatabase or ensureDatabase runs.
     */
    public MUSSQLiteOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

	/**
	 * 获取数据库
	 */
    @Nullable
    public SQLiteDatabase getDatabase() {
		if(null != $ipChange && $ipChange instanceof IpChange) {
            return (SQLiteDatabase)$ipChange.ipc$dispatch("getDatabase.()Landroid/database/sqlite/SQLiteDatabase;", new Object[]{this});
        } else {
            // Opens the database on first use or after it was closed; the result may be null when
            // both open attempts failed.
            this.ensureDatabase();
            return this.mDb;
        }
    }

	/**
	 * 数据库初始化
	 * @param db the database
	 */
    public void onCreate(SQLiteDatabase db) {
		if(null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onCreate.(Landroid/database/sqlite/SQLiteDatabase;)V", new Object[]{this, db});
        } else {
            db.execSQL(STATEMENT_CREATE_TABLE);
        }
    }

	/**
	 * 数据库升级
	 * @param db         The database.
	 * @param oldVersion The old database version.
	 * @param newVersion The new database version.
	 */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if(null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onUpgrade.(Landroid/database/sqlite/SQLiteDatabase;II)V", new Object[]{this, db, Integer.valueOf(oldVersion), Integer.valueOf(newVersion)});
        } else if(oldVersion != newVersion) {
            // Only the step from 1 to 2 is migrated in place; any other version pair takes the
            // wipe path below.
            if(newVersion == DATABASE_VERSION && oldVersion == 1) {
                MUSLog.d(TAG_STORAGE, "storage is updating from version " + oldVersion + " to version " + newVersion);
                boolean isSuccess = false;

                try {
                    long startTime = System.currentTimeMillis();
                    // The two column additions and the backfill run in one transaction, so a
                    // failure in any step leaves the version 1 table as it was once endTransaction
                    // rolls back.
                    db.beginTransaction();
                    String sql = "ALTER TABLE " + TABLE_STORAGE + " ADD COLUMN " + COLUMN_TIMESTAMP + " TEXT;";
                    MUSLog.d(TAG_STORAGE, "exec sql : " + sql);
                    db.execSQL(sql);
                    sql = "ALTER TABLE " + TABLE_STORAGE + " ADD COLUMN " + COLUMN_PERSISTENT + " INTEGER;";
                    MUSLog.d(TAG_STORAGE, "exec sql : " + sql);
                    db.execSQL(sql);
                    Date now = new Date();
                    // Backfills every existing row with the same current time and persistent = 0,
                    // because the added columns start as NULL for old rows.
                    sql = "UPDATE " + TABLE_STORAGE + " SET " + COLUMN_TIMESTAMP + " = \'" + sDateFormatter.format(now) + "\' , " + COLUMN_PERSISTENT + " = 0";
                    MUSLog.d(TAG_STORAGE, "exec sql : " + sql);
                    db.execSQL(sql);
                    db.setTransactionSuccessful();
                    isSuccess = true;
                    MUSLog.d(TAG_STORAGE, "storage updated success (" + (System.currentTimeMillis() - startTime) + "ms)");
                } catch (Exception e) {
                    MUSLog.d(TAG_STORAGE, "storage updated failed from version " + oldVersion + " to version " + newVersion + "," + e.getMessage());
                } finally {
                    // Commits only if setTransactionSuccessful was reached; otherwise everything
                    // since beginTransaction is rolled back.
                    db.endTransaction();
                }

                // On failure the file is deleted and the table is recreated on the db handed in,
                // so all old data is lost.
                if(!isSuccess) {
                    MUSLog.d(TAG_STORAGE, "storage is rollback,all data will be removed");
                    this.deleteDB();
                    this.onCreate(db);
                }
            } else {
                this.deleteDB();
                this.onCreate(db);
            }
        }
    }

    public synchronized void ensureDatabase() {
		if(null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("ensureDatabase.()V", new Object[]{this});
        } else {
            // Reopens only when no handle is cached or the cached one has been closed.
            if(this.mDb == null || !this.mDb.isOpen()) {
                try {
                    // second attempt deletes the database file before reopening
                    for(int attempt = 0; attempt < 2; ++attempt) {
                        try {
                            if(attempt > 0) {
                                this.deleteDB();
                            }

                            // getWritableDatabase runs onCreate or onUpgrade as needed; success
                            // leaves the loop, while a SQLiteException sleeps 30 ms and moves on
                            // to the next attempt.
                            this.mDb = this.getWritableDatabase();
                            break;
                        } catch (SQLiteException e) {
                            e.printStackTrace();

                            try {
                                Thread.sleep(30L);
                            } catch (InterruptedException interrupted) {
                                // Restores the interrupt flag so code further up can still see it.
                                Thread.currentThread().interrupt();
                            }
                        }
                    }

                    // mDb stays null if both attempts failed, so getDatabase then returns null.
                    if(this.mDb != null) {
                        // Recreates the table if the file exists without it, then applies the
                        // current size cap.
                        this.createTableIfNotExists(this.mDb);
                        this.mDb.setMaximumSize(this.mMaximumDatabaseSize);
                    }
                } catch (Throwable throwable) {
                    // Any other failure, including one from the table check or the size cap, drops
                    // the handle so the next call tries again.
                    this.mDb = null;
                    MUSLog.d(TAG_STORAGE, "ensureDatabase failed, throwable = " + throwable.getMessage());
                }
            }

        }
    }

	/**
	 * 设置数据库最大size
	 */
    public synchronized void setMaximumSize(long maximumSize) {
		if(null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setMaximumSize.(J)V", new Object[]{this, Long.valueOf(maximumSize)});
        } else {
            // The value is stored first so that a later open in ensureDatabase also applies it.
            this.mMaximumDatabaseSize = maximumSize;
            if(this.mDb != null) {
                this.mDb.setMaximumSize(this.mMaximumDatabaseSize);
            }
        }
    }

    private boolean deleteDB() {
		if(null != $ipChange && $ipChange instanceof IpChange) {
            return ((Boolean)$ipChange.ipc$dispatch("deleteDB.()Z", new Object[]{this})).booleanValue();
        } else {
            this.closeDatabase();
            // Closes the handle first so the file can be removed; returns whether the Context
            // deleted it.
            return this.mContext.deleteDatabase("MUSStorage");
        }
    }

    public synchronized void closeDatabase() {
		if(null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("closeDatabase.()V", new Object[]{this});
        } else {
            if(this.mDb != null && this.mDb.isOpen()) {
                this.mDb.close();
                // Clearing the field makes the next ensureDatabase reopen the file.
                this.mDb = null;
            }

        }
    }

    private void createTableIfNotExists(@NonNull SQLiteDatabase database) {

        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("createTableIfNotExists.(Landroid/database/sqlite/SQLiteDatabase;)V", new Object[]{this, database});
            return;
        }
        // Looks the table up in sqlite_master; any returned row means it exists and nothing is
        // created.
        String query = "SELECT DISTINCT tbl_name FROM sqlite_master WHERE tbl_name = \'" + "default_wx_storage" + "\'";
        Cursor cursor = null;

        try {
            cursor = database.rawQuery(query, (String[])null);
            if(cursor != null && cursor.getCount() > 0) {
                return;
            }

            database.execSQL("CREATE TABLE IF NOT EXISTS default_wx_storage (key TEXT PRIMARY KEY,value TEXT NOT NULL,timestamp TEXT NOT NULL,persistent INTEGER DEFAULT 0)");
        } catch (Exception e) {
            // Errors are only printed; ensureDatabase goes on to set the size cap.
            e.printStackTrace();
        } finally {
            if(cursor != null) {
                cursor.close();
            }

        }

    }
}
