package com.taobao.android.behavix.datacollector.table;

import com.tmall.android.dai.internal.database.SQLiteDatabase;

/**
 * One table of the behaviour database: where it lives, its version, the SQL that creates it and
 * its indexes and clears old rows, and its report of how much data it holds.
 */
public interface BXTable {
    String getDBName();

    String getTableName();

    int getTableVersion();

    String getCreateTableSql();

    String getCreateTableIndexsSql();

    String getClearLegacyDataSql();

    void reportDataStatus(SQLiteDatabase db);
}
