/*
 * Opens the app info database on first use and keeps that one handle for the object's life. Reads
 * run caller-built SQL through one shared raw query and map each cursor row into an AppInfoDao
 * keyed by appId, a list of PluginInfoDao, or a set of app ids, closing the cursor after reading.
 * Writes either run raw SQL or replace one app row with bound values. Failures are logged under
 * TAG, and a query that fails returns the same null as a database that could not be opened.
 */
package com.alibaba.triver.inside.impl;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.appinfo.storage.AppInfoDBHelper;
import com.alibaba.triver.appinfo.storage.AppInfoDao;
import com.alibaba.triver.appinfo.storage.PluginInfoDao;
import com.alibaba.triver.appinfo.storage.TriverDBProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The app info database over the platform SQLite, in the tables that AppInfoDBHelper creates.
 * Each call answers false or null when the database can't be opened.
 */
public class DefDBProxy implements TriverDBProxy {
    private static final String TAG = "AriverTriver:DefDBProxy";

    /**
     * Null until the first successful open; only db() assigns it.
     */
    private SQLiteDatabase mDb;

    /**
     * Synchronized so that concurrent first calls create a single helper; if opening throws, mDb
     * stays null and the next call tries to open again.
     */
    private synchronized SQLiteDatabase db() {
        if (mDb == null) {
            try {
                mDb = new AppInfoDBHelper(ProcessUtils.getContext()).getWritableDatabase();
            } catch (Throwable e) {
                RVLogger.e(TAG, "open error", e);
            }
        }
        return mDb;
    }

    @Override
    public boolean isReady() {
        return db() != null;
    }

    @Override
    public boolean execSQL(String sql) {
        SQLiteDatabase db = db();
        if (db == null) {
            return false;
        }
        try {
            db.execSQL(sql);
            return true;
        } catch (Throwable e) {
            RVLogger.e(TAG, "execSQL error", e);
            return false;
        }
    }

    @Override
    public boolean insertOrUpdate(AppInfoDao dao) {
        SQLiteDatabase db = db();
        // A null dao is refused the same way as a missing database.
        if (db == null || dao == null) {
            return false;
        }
        try {
            // Values are bound as arguments, not pasted into the SQL. REPLACE deletes any existing
            // row that clashes with a unique key of cached_app_info2 and inserts this one. A null
            // version, type or extra is stored as an empty string, so a later querySQL reads it
            // back as "" rather than null.
            db.execSQL("REPLACE INTO cached_app_info2(appId, lastUsedTimeStamp, lastRequestTimeStamp, version, appInfo, type, extra)"
                            + " VALUES(?, ?, ?, ?, ?, ?, ?)",
                    new Object[]{dao.appId, dao.lastUsedTimeStamp, dao.lastRequestTimeStamp,
                            dao.version == null ? "" : dao.version, JSON.toJSONString(dao.appInfo),
                            dao.type == null ? "" : dao.type, dao.extra == null ? "" : dao.extra});
            return true;
        } catch (Throwable e) {
            RVLogger.e(TAG, "insertOrUpdate error", e);
            return false;
        }
    }

    @Override
    public Map<String, AppInfoDao> querySQL(String sql) {
        Cursor cursor = query(sql);
        if (cursor == null) {
            return null;
        }
        // Keyed by appId: when two rows share an appId, the later row replaces the earlier one.
        Map<String, AppInfoDao> result = new HashMap<>();
        try {
            while (cursor.moveToNext()) {
                AppInfoDao dao = new AppInfoDao();
                // string and number give null and 0 for a column the query did not select, so a
                // narrow SELECT still yields daos, with defaults in the missing fields.
                dao.appId = string(cursor, "appId");
                dao.lastUsedTimeStamp = number(cursor, "lastUsedTimeStamp");
                dao.lastRequestTimeStamp = number(cursor, "lastRequestTimeStamp");
                dao.version = string(cursor, "version");
                dao.type = string(cursor, "type");
                dao.extra = string(cursor, "extra");
                String appInfo = string(cursor, "appInfo");
                // An empty or absent appInfo leaves dao.appInfo unset instead of being parsed.
                if (!TextUtils.isEmpty(appInfo)) {
                    dao.appInfo = JSONObject.parseObject(appInfo, AppModel.class);
                }
                result.put(dao.appId, dao);
            }
        } finally {
            // Closed in finally so the cursor is released even when parsing throws; that exception
            // still reaches the caller.
            cursor.close();
        }
        return result;
    }

    @Override
    public List<PluginInfoDao> queryPluginSQL(String sql) {
        Cursor cursor = query(sql);
        if (cursor == null) {
            return null;
        }
        // A list rather than a map, so rows keep cursor order and duplicate pluginIds all stay.
        List<PluginInfoDao> result = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                PluginInfoDao dao = new PluginInfoDao();
                dao.id = number(cursor, "id");
                dao.pluginId = string(cursor, "pluginId");
                dao.lastUsedTimeStamp = number(cursor, "lastUsedTimeStamp");
                dao.lastRequestTimeStamp = number(cursor, "lastRequestTimeStamp");
                dao.version = string(cursor, "version");
                dao.type = string(cursor, "type");
                dao.extra = string(cursor, "extra");
                String pluginInfo = string(cursor, "pluginInfo");
                if (!TextUtils.isEmpty(pluginInfo)) {
                    dao.pluginInfo = JSONObject.parseObject(pluginInfo, PluginModel.class);
                }
                result.add(dao);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    @Override
    public Set<String> queryPluginSubscriptionSQL(String sql) {
        Cursor cursor = query(sql);
        if (cursor == null) {
            return null;
        }
        // Duplicate app ids collapse into one entry; without an appId column, every row adds null.
        Set<String> result = new HashSet<>();
        try {
            while (cursor.moveToNext()) {
                result.add(string(cursor, "appId"));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * Shared by the three readers. The SQL goes in whole with no selection arguments, and an error
     * in it comes back as null.
     */
    private Cursor query(String sql) {
        SQLiteDatabase db = db();
        if (db == null) {
            return null;
        }
        try {
            return db.rawQuery(sql, null);
        } catch (Throwable e) {
            RVLogger.e(TAG, "query error", e);
            return null;
        }
    }

    private static String string(Cursor cursor, String column) {
        // getColumnIndex gives -1 for a column that is not in the result, which maps to null here.
        int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }

    private static long number(Cursor cursor, String column) {
        // A column that is not in the result gives 0 rather than an exception.
        int index = cursor.getColumnIndex(column);
        return index < 0 ? 0L : cursor.getLong(index);
    }
}
