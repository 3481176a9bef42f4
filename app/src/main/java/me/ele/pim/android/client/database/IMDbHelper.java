/*
 * Opens the per-user PingIm.db, which DatabaseContext places in the current user's folder, and
 * creates its tables on first open. onCreate calls each DAO's createTable in turn. They share one
 * try block, so a failure is logged and the remaining tables are skipped.
 */
package me.ele.pim.android.client.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import me.ele.pim.android.client.IMState;
import me.ele.pim.android.client.exception.SDKStoreException;
import me.ele.pim.android.client.utils.PIMLogUtil;

public class IMDbHelper extends SQLiteOpenHelper {

    private static final String dbName = "PingIm.db";
    //Database version
    private static final int dbVersion = 1;

    public IMDbHelper(IMState state) {
        // Passing a DatabaseContext here is what sends the file to the per-user folder.
        super(new DatabaseContext(state), dbName, null, dbVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            IMConversationDao.createTable(db);
            IMGroupDao.createTable(db);
            IMGroupMemberDao.createTable(db);
            IMNotifyMsgDao.createTable(db);
            IMMsgBereadDao.createTable(db);
            IMMsgReadDao.createTable(db);
        } catch (SDKStoreException e) {
            PIMLogUtil.e("IMDbHelper", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }
}
