/*
 * Describes a table to native code: its name, its version and the SQL text for creating it,
 * creating its indexes, dropping it and clearing old data. A native handle is obtained at
 * construction and released at finalization. The fields are public and marked @Keep so native code
 * can read them, and subclasses implement four callbacks that native code invokes. Instances reach
 * native code through DBFSInterface.registerTable.
 */
package com.tmall.android.dai;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class DBFSTable {
    private static transient IpChange $ipChange;
    @Keep
    public String tableName;
    @Keep
    public String createTableSql;
    @Keep
    public int tableVersion;
    @Keep
    public String createTableIndexsSql;
    @Keep
    public String dropTableSql;
    @Keep
    public String clearLegacyDataSql;
    private long nativeHandle = 0;

    static {
        ReportUtil.addClassCallTime(-934365045);
    }

    public DBFSTable(@NonNull String tableName, String createTableSql, int tableVersion, String createTableIndexsSql, String dropTableSql, String clearLegacyDataSql) {
        this.tableName = tableName;
        this.createTableSql = createTableSql;
        this.tableVersion = tableVersion;
        this.createTableIndexsSql = createTableIndexsSql;
        this.dropTableSql = dropTableSql;
        this.clearLegacyDataSql = clearLegacyDataSql;
        // The handle is requested only after every field is assigned, so the object passed to
        // native code is already filled.
        this.nativeHandle = DBFSTable.nativeGetNativeHandle(this);
    }

    protected void finalize() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164701")) {
            ipChange.ipc$dispatch("164701", new Object[]{this});
            return;
        }
        // The handle is released and set to 0 before super.finalize, whose failure is only
        // printed.
        DBFSTable.nativeFinalize(this.nativeHandle);
        this.nativeHandle = 0;
        try {
            super.finalize();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Keep
    public abstract void willProcessTable();

    /**
     * success, code and message come from the native side, so their meaning is defined there.
     */
    @Keep
    public abstract void didProcessTable(boolean success, int code, String message);

    @Keep
    public abstract void willCreateTable();

    @Keep
    public abstract void didCreateTable(boolean success);

    private static native void nativeFinalize(long handle);

    private static native long nativeGetNativeHandle(DBFSTable table);
}
