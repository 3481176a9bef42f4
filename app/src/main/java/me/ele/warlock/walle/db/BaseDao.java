/*
 * Base class for data-access objects that share the database object returned by
 * SQLiteDatabase.getInstance(). The constructor stores that object and then runs the subclass's
 * onCreate hook, logging any failure instead of throwing it. The transaction and cursor helpers
 * likewise log and swallow errors. getDatabaseSize reads the database file's length on disk and
 * caches the file path after the first call.
 */
package me.ele.warlock.walle.db;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tmall.android.dai.internal.Constants;
import com.tmall.android.dai.internal.database.SQLiteDatabase;

import java.io.File;

import me.ele.base.BaseApplication;
import me.ele.base.Logger;

import org.tensorflow.contrib.tmall.sqlite.Cursor;

public abstract class BaseDao {

    private static final String TAG = "BaseDao";

    private final SQLiteDatabase database;

    private File databaseFile;

    static {
        ReportUtil.addClassCallTime(444338408);
    }

    public BaseDao() {
        database = SQLiteDatabase.getInstance();
        try {
            // The field is set before this call, so onCreate can use getDatabase(). Subclass
            // fields are not yet initialized here, because onCreate runs inside the superclass
            // constructor.
            onCreate();
        } catch (Throwable e) {
            Logger.e("ELMWalle", TAG, e, "onCreate()");
        }
    }

    protected final SQLiteDatabase getDatabase() {
        return database;
    }

    protected final void beginTransaction() {
        // When getInstance returned null, this and endTransaction do nothing.
        if (this.database != null) {
            try {
                this.database.beginTransaction();
            } catch (Throwable th) {
                Logger.e("ELMWalle", TAG, th, "beginTransaction");
            }
        }
    }

    protected final void endTransaction() {
        if (this.database != null) {
            try {
                this.database.endTransaction();
            } catch (Throwable th) {
                Logger.e("ELMWalle", TAG, th, "endTransaction");
            }
        }
    }

    protected final void closeCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Throwable th) {
                Logger.e("ELMWalle", TAG, th, "closeCursor");
            }
        }
    }

    // No-op hook.
    protected final void prepare() {
    }

    // No-op hook.
    protected final void release() {
    }

    public abstract void onCreate() throws Throwable;

    public final long getDatabaseSize() {
        try {
            if (databaseFile == null) {
                String path = BaseApplication.get().getFilesDir()
                        + Constants.Path.DATABASE_PATH
                        + File.separator
                        + "edge_compute.db";
                databaseFile = new File(path);
            }
            // File.length returns 0 when the file does not exist.
            return databaseFile.length();
        } catch (Throwable throwable) {
            Logger.e("ELMWalle", TAG, throwable, "getDatabaseSize");
        }
        // Errors also yield 0, so callers cannot tell a failure from an absent or empty file.
        return 0L;
    }
}
