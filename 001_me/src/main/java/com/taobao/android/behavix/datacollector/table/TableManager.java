/*
 * Holds a process-wide list of table definitions and sets each one up on a given database. The
 * single instance registers CustomTable when it is created. executeTableInit then takes each table
 * in turn: it creates the table, builds its indexes, deletes old rows, and asks the table to
 * report status. The table must be created first because the later statements use it.
 */
package com.taobao.android.behavix.datacollector.table;

import android.text.TextUtils;

import com.taobao.android.behavix.behavixswitch.BehaviXSwitch;
import com.taobao.android.behavix.safe.BehaviXMonitor;
import com.tmall.android.dai.internal.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class TableManager {

    private static TableManager mInstance = null;

    /**
     * executeTableInit handles tables in registration order, and a table registered twice is
     * processed twice.
     */
    List<BXTable> tables = new ArrayList<>();

    private TableManager() {
        register(new CustomTable());
    }

    public static TableManager getInstance() {
        if(mInstance == null){
            synchronized(TableManager.class){
                if(mInstance == null){
                    mInstance = new TableManager();
                }
                return mInstance;
            }
        }
        return mInstance;
    }

    public void register(BXTable table) {
        if (table != null) {
            tables.add(table);
        }
    }

    //表格初始化
    public void executeTableInit(SQLiteDatabase db) {
        // If this switch is off, no table is created or cleaned.
        if (!BehaviXSwitch.MemorySwitch.getEnableAllData()) {
            return;
        }

        if (db == null) {
            return;
        }

        for (BXTable tableObj : tables) {
            if (tableObj == null) {
                continue;
            }

            String sqlCreateTable = tableObj.getCreateTableSql();
            String sqlCreateInexs = tableObj.getCreateTableIndexsSql();
            String sqlClearLegacy = tableObj.getClearLegacyDataSql();

            // A failing statement skips only this table's remaining steps; the error is recorded
            // and the loop moves on.
            try {
                if (!TextUtils.isEmpty(sqlCreateTable)) {
                    db.execSQL(sqlCreateTable);
                }
                if (!TextUtils.isEmpty(sqlCreateInexs)) {
                    db.execSQL(sqlCreateInexs);
                }
                if (!TextUtils.isEmpty(sqlClearLegacy)) {
                    db.execSQL(sqlClearLegacy);
                }
                tableObj.reportDataStatus(db);
            } catch (Throwable t) {
                BehaviXMonitor.recordThrowable("TableManager.createTables", null, null, t);
            }
        }
    }
}
