/*
 * Opens the SQLite file EIM.db through a DatabaseContext, so the file lands in the per-user folder
 * that context computes, and builds the group member table when the database is first created.
 * SQLiteOpenHelper runs onCreate once, when the file has no schema version yet, and onUpgrade when
 * an existing file holds an older version than dbVersion.
 */
package me.ele.im.base.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.im.base.EIMState;
import me.ele.im.base.exception.SDKStoreException;

public class EIMDbHelper extends SQLiteOpenHelper {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1504600575);
    }

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade the next time an existing database
     * file is opened.
     */
    private static final int dbVersion = 1;
    private static final String dbName = "EIM.db";

    public EIMDbHelper(EIMState state){
        // Passing a DatabaseContext means getDatabasePath there decides where EIM.db is stored.
        super(new DatabaseContext(state), dbName, null, dbVersion);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        // When $ipChange is set, the call goes to its ipc$dispatch and the local table creation is
        // skipped.
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreate.(Landroid/database/sqlite/SQLiteDatabase;)V", new Object[]{this, db});
        } else {
            // A failed createTable is only printed here, so onCreate still returns normally and
            // opening the database goes on.
            try {
                EIMGroupMemberDao.createTable(db);
            } catch (SDKStoreException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onUpgrade.(Landroid/database/sqlite/SQLiteDatabase;II)V", new Object[]{this, db, new Integer(oldVersion), new Integer(newVersion)});
        }
    }
}
