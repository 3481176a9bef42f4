/*
 * Persists one collected record from the inherited data field into SQLite, with getDB lazily
 * creating the database that every collector subclass shares. save inserts into, and update
 * rewrites rows of, the dc_raw table. Each row stores type, subtype and collect time as columns,
 * the whole data dictionary as one JSON string, and the current wall-clock time as create_time.
 * Both methods check data first and then getDB, and return a distinct small negative code for each
 * failed precondition, so callers must tell these apart from the database call's own result.
 */
package com.taobao.walle.datacollector.collector;

import android.content.ContentValues;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.walle.datacollector.WADataCollector;
import com.tmall.android.dai.DAI;
import com.tmall.android.dai.internal.config.OrangeSwitchManager;
import com.tmall.android.dai.internal.database.SQLiteDatabase;

public class WADataCollectorSqliteBase extends WADataCollectorBase {
    /**
     * When AndroidInstantRuntime.support accepts a method's id, each method here hands its
     * arguments to ipc$dispatch and returns that result instead of running its own body.
     */
    private static transient IpChange $ipChange;
    private static String TABLE_NAME = "dc_raw";
    /**
     * Static, so every instance and every subclass uses the one database that getDB fills once and
     * then keeps returning.
     */
    public static SQLiteDatabase _db = null;

    static {
        ReportUtil.addClassCallTime(551347073);
    }

    /**
     * Returns null when the base library load result is anything but 1, leaving _db unset so the
     * next call tries again; on an exception it returns whatever _db holds, which is still null if
     * construction never completed.
     */
    public static SQLiteDatabase getDB() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164078")) {
            return (SQLiteDatabase) ipChange.ipc$dispatch("164078", new Object[0]);
        }
        SQLiteDatabase sQLiteDatabase = _db;
        if (sQLiteDatabase != null) {
            return sQLiteDatabase;
        }
        try {
            // Runs before the library load, so until a database exists it is repeated on every
            // call.
            OrangeSwitchManager.getInstance().registerSwitchConfig(WADataCollector.getInstance().getContext());
            if (DAI.loadBaseLib() != 1) {
                return null;
            }
            _db = new SQLiteDatabase();
            return _db;
        } catch (Exception exception) {
            exception.printStackTrace();
            return _db;
        }
    }

    public WADataCollectorSqliteBase() {
    }

    public long save() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164084")) {
            return ((Long) ipChange.ipc$dispatch("164084", new Object[]{this})).longValue();
        }
        // -2 means no data and -3 no database; in neither case is storage touched.
        if (this.data == null) {
            return -2;
        }
        if (WADataCollectorSqliteBase.getDB() == null) {
            return -3;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("type", this.data.type);
        contentValues.put("subtype", this.data.subType);
        contentValues.put("collect_time", this.data.datetime);
        // The dictionary is kept as a single JSON text column, so readers of dc_raw must parse it
        // back to reach individual fields.
        contentValues.put("data", JSON.toJSONString(this.data.dataDict));
        contentValues.put("create_time", System.currentTimeMillis());
        return WADataCollectorSqliteBase.getDB().insertWithOnConflict(TABLE_NAME, "", contentValues, 0);
    }

    /**
     * Rewrites the dc_raw rows matched by the where clause in string, bound with stringArray,
     * using the same columns as save, so create_time is reset to now; -4 and -5 flag a null clause
     * or a null argument array.
     */
    public int update(String string, String[] stringArray) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164089")) {
            return ((Integer) ipChange.ipc$dispatch("164089", new Object[]{this, string, stringArray})).intValue();
        }
        if (this.data == null) {
            return -2;
        }
        if (WADataCollectorSqliteBase.getDB() == null) {
            return -3;
        }
        if (string == null) {
            return -4;
        }
        if (stringArray == null) {
            return -5;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("type", this.data.type);
        contentValues.put("subtype", this.data.subType);
        contentValues.put("collect_time", this.data.datetime);
        contentValues.put("data", JSON.toJSONString(this.data.dataDict));
        contentValues.put("create_time", System.currentTimeMillis());
        return WADataCollectorSqliteBase.getDB().updateWithOnConflict(TABLE_NAME, contentValues, string, stringArray, 0);
    }

    public static void createTable(SQLiteDatabase sQLiteDatabase) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164062")) {
            ipChange.ipc$dispatch("164062", new Object[]{sQLiteDatabase});
            return;
        }
    }

    public static void dropTable() throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164070")) {
            ipChange.ipc$dispatch("164070", new Object[0]);
        }
    }
}
