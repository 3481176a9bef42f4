/*
 * Wraps a long handle to a native query cursor and reads the current row through DbManager's
 * singleton, passing the handle to each call. A handle of 0 marks the cursor as closed or never
 * opened. In that state every reader returns a default without a native call: false, 0, 0f, an
 * empty string, or -1 for a column index. close() releases the native cursor and then sets the
 * handle to 0, so any later call falls into that default branch.
 */
package com.taobao.android.behavix.datacollector.sqlite;

import android.util.Log;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CursorImpl implements Cursor {
    /**
     * When set, every method hands its call to ipc$dispatch instead of running its own body. It
     * passes the method's name-and-signature string and an array holding this plus the arguments,
     * then returns the dispatched result cast to the method's return type.
     */
    public static transient volatile IpChange $ipChange;

    static {
        // Runs once when the class loads, passing two fixed numbers to
        // ReportUtil.addClassCallTime.
        ReportUtil.addClassCallTime(1722729364);
        ReportUtil.addClassCallTime(-1231046828);
    }

    /**
     * The only state. It is nonzero while a native cursor is held and 0 once close() has run, or
     * when Database.query built this cursor without a database name.
     */
    private long nativeCursorHandle = 0;

    /**
     * The handle normally comes from DbManager.nativeQuery through Database.query. This class
     * takes ownership of it and frees it in close().
     */
    public CursorImpl(long nativeCursorHandle) {
        this.nativeCursorHandle = nativeCursorHandle;
    }

    /**
     * Release native cursor
     */
    @Override
    public void close() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("close.()V", new Object[]{this});
            return;
        }
        // A second close() only logs a warning, so nativeCursorClose is never called for a handle
        // of 0.
        if (nativeCursorHandle == 0) {
            Log.w(Database.TAG, "this Cursor had been closed");
            return;
        }
        DbManager.getInstance().nativeCursorClose(nativeCursorHandle);
        // Clearing the handle after the native close keeps later calls from passing the released
        // handle back to native code.
        nativeCursorHandle = 0;

    }

    /**
     * Move cursor. Jump to next result row.
     */
    @Override
    public boolean moveToNext() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (boolean)change.ipc$dispatch("moveToNext.()Z", new Object[]{this});
        }
        // On a closed cursor this returns false, so a while (moveToNext()) loop ends at once
        // without reading anything.
        if (nativeCursorHandle != 0) {
            return DbManager.getInstance().nativeCursorMoveToNext(nativeCursorHandle);
        }
        return false;

    }

    /**
     * Get column count for the select query
     */
    @Override
    public int getColumnCount() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Number)change.ipc$dispatch("getColumnCount.()I", new Object[]{this})).intValue();
        }
        if (nativeCursorHandle != 0) {
            return DbManager.getInstance().nativeCursorGetColumnCount(nativeCursorHandle);
        }
        return 0;
    }

    /**
     * Get int value for input column index
     */
    @Override
    public int getInt(int columnIndex) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Number)change.ipc$dispatch("getInt.(I)I", new Object[]{this, columnIndex})).intValue();
        }
        if (nativeCursorHandle != 0) {
            return DbManager.getInstance().nativeCursorGetInt(nativeCursorHandle, columnIndex);
        }
        return 0;
    }

    /**
     * get string value for the input column index
     */
    @Override
    public String getString(int columnIndex) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String)change.ipc$dispatch("getString.(I)Ljava/lang/String;", new Object[]{this, columnIndex});
        }
        if (nativeCursorHandle == 0) {
            // A closed cursor yields "" rather than null, so callers that use the result directly
            // do not hit a null.
            return "";
        }
        return DbManager.getInstance().nativeCursorGetString(nativeCursorHandle, columnIndex);
    }

    /**
     * get long value for the input column index
     */
    @Override
    public long getLong(int columnIndex) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Number)change.ipc$dispatch("getLong.(I)J", new Object[]{this, columnIndex})).longValue();
        }
        if (nativeCursorHandle != 0) {
            return DbManager.getInstance().nativeCursorGetLong(nativeCursorHandle, columnIndex);
        }
        return 0;
    }

    /**
     * get float value for the input column index
     */
    @Override
    public float getFloat(int columnIndex) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Number)change.ipc$dispatch("getFloat.(I)F", new Object[]{this, columnIndex})).floatValue();
        }
        if (nativeCursorHandle == 0) {
            return 0f;
        }
        return DbManager.getInstance().nativeCursorGetFloat(nativeCursorHandle, columnIndex);
    }

    /**
     * get select row count
     */
    @Override
    public int getCount() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Number)change.ipc$dispatch("getCount.()I", new Object[]{this})).intValue();
        }
        if (nativeCursorHandle != 0) {
            return DbManager.getInstance().nativeCursorGetCount(nativeCursorHandle);
        }
        return 0;
    }

    /**
     * get column index for the input column name
     */
    @Override
    public int getColumnIndex(String name) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Number)change.ipc$dispatch("getColumnIndex.(Ljava/lang/String;)I", new Object[]{this, name})).intValue();
        }
        if (nativeCursorHandle == 0) {
            // -1 is the value returned for a closed cursor. Here it does not come from native
            // code.
            return -1;
        }
        return DbManager.getInstance().nativeCursorGetColumnIndex(nativeCursorHandle, name);
    }
}
