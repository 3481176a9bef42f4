/*
 * Creates and rebuilds the user-track and data-channel cache tables when the database opens.
 * Success and failure are reported to Analytics under LocalStorage/initDataDB.
 */
package com.tmall.android.dai.internal.database;

import android.content.Context;

import com.taobao.mrt.utils.LogUtil;
import com.tmall.android.dai.internal.datachannel.DataChannelCacheDao;
import com.tmall.android.dai.internal.usertrack.UserTrackDao;
import com.tmall.android.dai.internal.util.Analytics;

/**
 * DAI数据库Helper。
 */
public class DAIDatabaseHelper extends SQLiteOpenHelper {

    private static final String TAG = "DAIDatabaseHelper";

    public DAIDatabaseHelper(Context context) {}

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtil.d(TAG, "onCreate, db=" + db);
        try {
            UserTrackDao.createTable(db, true);
            DataChannelCacheDao.createTable(db, true);

            Analytics.commitSuccess("LocalStorage", "initDataDB");
        } catch (Exception e) {
            Analytics.commitFail("LocalStorage", "initDataDB", String.valueOf(207),
                    e.getMessage());
            LogUtil.e(TAG, "Failed to create database tables", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.d(TAG, "onUpgrade, db=" + db + ", oldVersion=" + oldVersion + ", newVersion=" + newVersion);
        try {
            UserTrackDao.dropTable(db, true);
            DataChannelCacheDao.dropTable(db, true);
            onCreate(db);
            // The new version is recorded only after recreation finishes. If a drop throws, this
            // line is skipped.
            setDatabaseVersion(newVersion);
        } catch (Exception e) {
            Analytics.commitFail("LocalStorage", "initDataDB", String.valueOf(207),
                    e.getMessage());
            LogUtil.e(TAG, "Failed to change database tables", e);
        }
    }

}
