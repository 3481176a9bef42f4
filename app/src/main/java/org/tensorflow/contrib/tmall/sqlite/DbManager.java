package org.tensorflow.contrib.tmall.sqlite;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The databases of edge compute, by name, under one base folder. Statements and queries take
 * their arguments as bound text; a query's rows are held under a handle that CursorImpl reads.
 * Writes give the rows changed (or the new row id), and -1 on an error.
 */
public class DbManager {
    private static final String TAG = "EdgeCompute";
    private static final DbManager INSTANCE = new DbManager();

    private final Map<String, SQLiteDatabase> databases = new HashMap<>();
    private final Map<Long, android.database.Cursor> results = new HashMap<>();
    private final AtomicLong nextHandle = new AtomicLong(1);
    private volatile String basePath;

    public static DbManager getInstance() {
        return INSTANCE;
    }

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    /** Opens the named database in the base folder, creating it when missing. */
    public Database openOrCreateDatabase(String dbName) {
        return db(dbName) == null ? null : new Database(dbName);
    }

    private synchronized SQLiteDatabase db(String dbName) {
        SQLiteDatabase db = databases.get(dbName);
        if (db == null || !db.isOpen()) {
            try {
                File file = basePath == null ? new File(dbName) : new File(basePath, dbName);
                db = SQLiteDatabase.openOrCreateDatabase(file, null);
                databases.put(dbName, db);
            } catch (Exception e) {
                Log.e(TAG, "open " + dbName, e);
                return null;
            }
        }
        return db;
    }

    private static void bind(SQLiteStatement statement, String[] args) {
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                if (args[i] == null) {
                    statement.bindNull(i + 1);
                } else {
                    statement.bindString(i + 1, args[i]);
                }
            }
        }
    }

    public int nativeInsert(String dbName, String sql, String[] args) {
        SQLiteDatabase db = db(dbName);
        if (db == null) {
            return -1;
        }
        try {
            SQLiteStatement statement = db.compileStatement(sql);
            bind(statement, args);
            return (int) statement.executeInsert();
        } catch (Exception e) {
            Log.e(TAG, "insert " + sql, e);
            return -1;
        }
    }

    private int executeUpdateDelete(String dbName, String sql, String[] args) {
        SQLiteDatabase db = db(dbName);
        if (db == null) {
            return -1;
        }
        try {
            SQLiteStatement statement = db.compileStatement(sql);
            bind(statement, args);
            return statement.executeUpdateDelete();
        } catch (Exception e) {
            Log.e(TAG, "execute " + sql, e);
            return -1;
        }
    }

    public int nativeUpdate(String dbName, String sql, String[] args) {
        return executeUpdateDelete(dbName, sql, args);
    }

    public int nativeDelete(String dbName, String sql, String[] args) {
        return executeUpdateDelete(dbName, sql, args);
    }

    /** Runs an insert in the named database (the tag and params name the caller in logs); the new row id, -1 on an error. */
    public int insert(String sql, String[] args, String dbName, String tag, Map<String, String> params) {
        return nativeInsert(dbName, sql, args);
    }

    /** Runs a delete in the named database; the rows deleted, -1 on an error. */
    public int delete(String sql, String[] args, String dbName, String tag, Map<String, String> params) {
        return nativeDelete(dbName, sql, args);
    }

    /** Runs a query in the named database; its rows, null on an error. */
    public Cursor query(String sql, String[] args, String dbName, String tag, Map<String, String> params) {
        long handle = nativeQuery(dbName, sql, args);
        return handle == 0L ? null : new CursorImpl(handle);
    }

    /** Runs the query and gives the handle of its rows; 0 on an error. */
    public long nativeQuery(String dbName, String sql, String[] args) {
        SQLiteDatabase db = db(dbName);
        if (db == null) {
            return 0L;
        }
        try {
            android.database.Cursor cursor = db.rawQuery(sql, args);
            long handle = nextHandle.getAndIncrement();
            synchronized (results) {
                results.put(handle, cursor);
            }
            return handle;
        } catch (Exception e) {
            Log.e(TAG, "query " + sql, e);
            return 0L;
        }
    }

    public boolean nativeExecSQL(String dbName, String sql, String[] args) {
        SQLiteDatabase db = db(dbName);
        if (db == null) {
            return false;
        }
        try {
            if (args == null || args.length == 0) {
                db.execSQL(sql);
            } else {
                db.execSQL(sql, args);
            }
            return true;
        } catch (Exception e) {
            Log.e(TAG, "execSQL " + sql, e);
            return false;
        }
    }

    public void nativeBeginTransaction(String dbName) {
        SQLiteDatabase db = db(dbName);
        if (db != null) {
            db.beginTransaction();
        }
    }

    public void nativeSetTransactionSuccessful(String dbName) {
        SQLiteDatabase db = db(dbName);
        if (db != null) {
            db.setTransactionSuccessful();
        }
    }

    public void nativeEndTransaction(String dbName) {
        SQLiteDatabase db = db(dbName);
        if (db != null && db.inTransaction()) {
            db.endTransaction();
        }
    }

    /** The rows held under a query handle; null for 0 or a closed one. */
    android.database.Cursor result(long handle) {
        synchronized (results) {
            return results.get(handle);
        }
    }

    /** Lets go of the rows held under a query handle. */
    void closeResult(long handle) {
        android.database.Cursor cursor;
        synchronized (results) {
            cursor = results.remove(handle);
        }
        if (cursor != null) {
            cursor.close();
        }
    }
}
