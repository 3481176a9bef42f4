/*
 * Gives database helpers a shared create and upgrade path in which subclasses name one table and
 * supply its creation statements. Creation runs those statements in one transaction, and any
 * version change drops the named table before running them again, so upgrades discard stored rows.
 * Failures are logged and leave the transaction unmarked.
 */
package me.ele.warlock.walle.db;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tmall.android.dai.internal.database.SQLiteDatabase;
import com.tmall.android.dai.internal.database.SQLiteOpenHelper;

import me.ele.base.AppLogger;

public abstract class DBOpenHelper extends SQLiteOpenHelper {
    private static transient IpChange $ipChange;

    private static final String TAG = "DBOpenHelper";

    static {
        ReportUtil.addClassCallTime(-810705905);
    }

    /**
     * Only the table named here is dropped on upgrade, whatever else createTables builds.
     */
    protected abstract String getTableName();

    protected abstract void createTables(SQLiteDatabase db) throws Exception;

    @Override
    public final void onCreate(SQLiteDatabase db) {
        IpChange change = $ipChange;
        // If a patch handler is registered for this key, the call goes to it and the body below is
        // skipped.
        if (AndroidInstantRuntime.support(change, "32101")) {
            change.ipc$dispatch("32101", new Object[]{this, db});
            return;
        }
        db.beginTransaction();
        try {
            createTables(db);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // The error is logged, not rethrown, so the caller sees no failure.
            AppLogger.logErrorThrowable("ELMWalle", TAG, e, "onCreate");
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32114")) {
            change.ipc$dispatch("32114", new Object[]{this, db, oldVersion, newVersion});
            return;
        }
        db.beginTransaction();
        try {
            // Any version change drops the table and recreates it from scratch
            db.execSQL(String.format("DROP TABLE IF EXISTS %s", getTableName()));
            createTables(db);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            AppLogger.logErrorThrowable("ELMWalle", TAG, e, "onUpgrade");
        } finally {
            db.endTransaction();
        }
    }
}
