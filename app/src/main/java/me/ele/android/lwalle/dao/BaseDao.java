/*
 * Gives subclasses shared access to the process-wide SQLiteDatabase instance that the constructor
 * fetches. The constructor calls the subclass's onCreate immediately, so onCreate runs before the
 * subclass's own field initializers and constructor body. The transaction and cursor helpers log
 * failures and do not rethrow them. getDatabaseSize reports the on-disk size of the database file
 * and caches its File handle after the first call.
 */
package me.ele.android.lwalle.dao;

import com.tmall.android.dai.internal.Constants;
import com.tmall.android.dai.internal.database.SQLiteDatabase;

import java.io.File;

import me.ele.android.lwalle.Walle;
import me.ele.android.lwalle.util.WalleLog;

import org.tensorflow.contrib.tmall.sqlite.Cursor;

public abstract class BaseDao {
    private static final String TAG = "BaseDao";

    private final SQLiteDatabase mDatabase;
    private File dbFile;

    public BaseDao() {
        mDatabase = SQLiteDatabase.getInstance();
        // Any Throwable from onCreate is logged and rethrown inside a RuntimeException, so a
        // failed setup makes construction fail.
        try {
            onCreate();
        } catch (Throwable t) {
            WalleLog.errorThrowable(TAG, t);
            throw new RuntimeException(t);
        }
    }

    public abstract void onCreate() throws Throwable;

    public final SQLiteDatabase getDatabase() {
        return mDatabase;
    }

    /**
     * With no database this does nothing. A failure is only logged, so the caller carries on
     * either way; it pairs with endTransaction, which behaves the same.
     */
    public void beginTransaction() {
        if (mDatabase != null) {
            try {
                mDatabase.beginTransaction();
            } catch (Throwable t) {
                WalleLog.errorThrowableMessage(TAG, t, "beginTransaction");
            }
        }
    }

    public final void setTransactionSuccessful() {
    }

    public final void endTransaction() {
        if (mDatabase != null) {
            try {
                mDatabase.endTransaction();
            } catch (Throwable t) {
                WalleLog.errorThrowableMessage(TAG, t, "endTransaction");
            }
        }
    }

    public final void closeCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Throwable t) {
                WalleLog.errorThrowableMessage(TAG, t, "closeCursor");
            }
        }
    }

    public final long getDatabaseSize() {
        try {
            // The path is the files directory, then Constants.Path.DATABASE_PATH, a separator and
            // "edge_compute.db", built once and reused.
            if (dbFile == null) {
                String dbFilePath = Walle.getApplication().getFilesDir() + Constants.Path.DATABASE_PATH
                        + File.separator + "edge_compute.db";
                dbFile = new File(dbFilePath);
            }
            // File.length() returns 0 for a missing file, so 0 can mean missing, empty or failed.
            return dbFile.length();
        } catch (Throwable t) {
            WalleLog.errorThrowableMessage(TAG, t, "getDatabaseSize");
        }

        return 0;
    }

    public final void closeDatabase() {
    }
}
