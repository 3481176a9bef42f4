/*
 * Keeps one process-wide object that talks to the native database library. The lazily created
 * singleton gets a native handle once, in its constructor. Each public method then forwards its
 * arguments, preceded by that handle, to a private static native method with the same name but a
 * long first parameter, so Java picks the native overload by its parameter list. Database reaches
 * native code through this class by database name, and CursorImpl by the long cursor handle that
 * nativeQuery returns. openOrCreateDatabase makes no native call and only wraps the name in a new
 * Database.
 */
package com.taobao.android.behavix.datacollector.sqlite;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DbManager {
    /**
     * When set, each method passes its name-and-signature string and arguments to ipc$dispatch and
     * returns that result instead of forwarding to native code. getInstance passes an empty
     * argument array because it is static.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Created on the first getInstance() call and then reused by every later call.
     */
    private static DbManager sInstance = null;

    /**
     * Assigned once from nativeGetNativeHandle in the constructor and never changed afterwards. It
     * is passed as the first argument of every native call except nativeGetNativeHandle.
     */
    private long nativeHandle = 0;

    static {
        ReportUtil.addClassCallTime(1054024849);
    }

    /**
     * The first call constructs the instance, which fetches the native handle. Every later call
     * returns that same object.
     */
    public static DbManager getInstance() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (DbManager)change.ipc$dispatch("getInstance.()Lcom/taobao/android/behavix/datacollector/sqlite/DbManager;", new Object[0]);
        }
        if (null == sInstance) {
            sInstance = new DbManager();
        }

        return sInstance;
    }

    /**
     * Private, so getInstance() is the only way an instance is created.
     */
    private DbManager() {
        nativeHandle = nativeGetNativeHandle();
    }

    /**
     * Passes the string to native code unchanged, with no check for null or empty.
     */
    public void setBasePath(String basePath) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setBasePath.(Ljava/lang/String;)V", new Object[]{this, basePath});
            return;
        }
        nativeSetBasePath(nativeHandle, basePath);
    }

    /**
     * Each call returns a new Database holding only the name. No native call is made here, and the
     * name first reaches native code when that Database runs an operation.
     */
    public Database openOrCreateDatabase(String dbName) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Database)change.ipc$dispatch("openOrCreateDatabase.(Ljava/lang/String;)Lcom/taobao/android/behavix/datacollector/sqlite/Database;", new Object[]{this, dbName});
        }
        return new Database(dbName);
    }

    public int nativeUpdate(String dbName, String sql, String[] args) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Number)change.ipc$dispatch("nativeUpdate.(Ljava/lang/String;Ljava/lang/String;[Ljava/lang/String;)I", new Object[]{this, dbName, sql, args})).intValue();
        }
        // This call resolves to the private static overload taking (long, String, String,
        // String[]), not to this method, so it does not recurse.
        return nativeUpdate(nativeHandle, dbName, sql, args);
    }

    public int nativeDelete(String dbName, String sql, String[] args) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Number)change.ipc$dispatch("nativeDelete.(Ljava/lang/String;Ljava/lang/String;[Ljava/lang/String;)I", new Object[]{this, dbName, sql, args})).intValue();
        }
        return nativeDelete(nativeHandle, dbName, sql, args);
    }

    /**
     * Returns the raw native cursor handle. Database.query wraps it in a CursorImpl, which owns
     * and closes it.
     */
    public long nativeQuery(String dbName, String sql, String[] args) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Number)change.ipc$dispatch("nativeQuery.(Ljava/lang/String;Ljava/lang/String;[Ljava/lang/String;)J", new Object[]{this, dbName, sql, args})).longValue();
        }
        return nativeQuery(nativeHandle, dbName, sql, args);
    }

    public boolean nativeExecSQL(String dbName, String sql, String[] args) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (boolean)change.ipc$dispatch("nativeExecSQL.(Ljava/lang/String;Ljava/lang/String;[Ljava/lang/String;)Z", new Object[]{this, dbName, sql, args});
        }
        return nativeExecSQL(nativeHandle, dbName, sql, args);
    }

    public void nativeBeginTransaction(String dbName) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("nativeBeginTransaction.(Ljava/lang/String;)V", new Object[]{this, dbName});
            return;
        }
        // Calling a static method through getInstance() still evaluates getInstance(), then
        // discards its result. The call lands on the static (long, String) native overload,
        // exactly as a direct call would.
        DbManager.getInstance().nativeBeginTransaction(nativeHandle, dbName);
    }

    public void nativeSetTransactionSuccessful(String dbName) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("nativeSetTransactionSuccessful.(Ljava/lang/String;)V", new Object[]{this, dbName});
            return;
        }
        // Same pattern as nativeBeginTransaction: getInstance() is evaluated and its result
        // discarded, and the static native overload runs.
        DbManager.getInstance().nativeSetTransactionSuccessful(nativeHandle, dbName);
    }

    public void nativeEndTransaction(String dbName) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("nativeEndTransaction.(Ljava/lang/String;)V", new Object[]{this, dbName});
            return;
        }
        // Same pattern as nativeBeginTransaction: getInstance() is evaluated and its result
        // discarded, and the static native overload runs.
        DbManager.getInstance().nativeEndTransaction(nativeHandle, dbName);
    }

    public void nativeCloseDB(String dbName) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("nativeCloseDB.(Ljava/lang/String;)V", new Object[]{this, dbName});
            return;
        }
        // The public name nativeCloseDB maps to the native method nativeClose. getInstance() is
        // evaluated here only as the qualifier of a static call.
        DbManager.getInstance().nativeClose(nativeHandle, dbName);
    }

    public int nativeInsert(String dbName, String sql, String[] args) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Number)change.ipc$dispatch("nativeInsert.(Ljava/lang/String;Ljava/lang/String;[Ljava/lang/String;)I", new Object[]{this, dbName, sql, args})).intValue();
        }
        // Resolves to the static native overload with the handle first. Database.insert returns
        // this int unchanged.
        return nativeInsert(nativeHandle, dbName, sql, args);
    }

    /**
     * The cursor methods receive the handle held by CursorImpl. CursorImpl never calls them with a
     * handle of 0, because it returns its defaults first.
     */
    public boolean nativeCursorMoveToNext(long cursorHandle) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (boolean)change.ipc$dispatch("nativeCursorMoveToNext.(J)Z", new Object[]{this, cursorHandle});
        }
        return nativeCursorMoveToNext(nativeHandle, cursorHandle);
    }

    public int nativeCursorGetColumnCount(long cursorHandle) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Number)change.ipc$dispatch("nativeCursorGetColumnCount.(J)I", new Object[]{this, cursorHandle})).intValue();
        }
        return nativeCursorGetColumnCount(nativeHandle, cursorHandle);
    }

    /**
     * Returns whatever int the native side reports for the column. CursorImpl passes it through
     * unchanged.
     */
    public int nativeCursorGetInt(long cursorHandle, int columnIndex) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Number)change.ipc$dispatch("nativeCursorGetInt.(JI)I", new Object[]{this, cursorHandle, columnIndex})).intValue();
        }
        return nativeCursorGetInt(nativeHandle, cursorHandle, columnIndex);
    }

    public String nativeCursorGetString(long cursorHandle, int columnIndex) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String)change.ipc$dispatch("nativeCursorGetString.(JI)Ljava/lang/String;", new Object[]{this, cursorHandle, columnIndex});
        }
        return nativeCursorGetString(nativeHandle, cursorHandle, columnIndex);
    }

    public long nativeCursorGetLong(long cursorHandle, int columnIndex) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Number)change.ipc$dispatch("nativeCursorGetLong.(JI)J", new Object[]{this, cursorHandle, columnIndex})).longValue();
        }
        return nativeCursorGetLong(nativeHandle, cursorHandle, columnIndex);
    }

    public float nativeCursorGetFloat(long cursorHandle, int columnIndex) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Number)change.ipc$dispatch("nativeCursorGetFloat.(JI)F", new Object[]{this, cursorHandle, columnIndex})).floatValue();
        }
        return nativeCursorGetFloat(nativeHandle, cursorHandle, columnIndex);
    }

    /**
     * Returns the native row count for the cursor. CursorImpl returns 0 itself for a closed
     * cursor.
     */
    public int nativeCursorGetCount(long cursorHandle) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Number)change.ipc$dispatch("nativeCursorGetCount.(J)I", new Object[]{this, cursorHandle})).intValue();
        }
        return nativeCursorGetCount(nativeHandle, cursorHandle);
    }

    public int nativeCursorGetColumnIndex(long cursorHandle, String columnName) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Number)change.ipc$dispatch("nativeCursorGetColumnIndex.(JLjava/lang/String;)I", new Object[]{this, cursorHandle, columnName})).intValue();
        }
        return nativeCursorGetColumnIndex(nativeHandle, cursorHandle, columnName);
    }

    /**
     * After this returns, CursorImpl sets its handle to 0, so this is called at most once per
     * handle through CursorImpl.
     */
    public void nativeCursorClose(long cursorHandle) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("nativeCursorClose.(J)V", new Object[]{this, cursorHandle});
            return;
        }
        nativeCursorClose(nativeHandle, cursorHandle);
    }

    /**
     * Forwards with only the manager handle. The String result comes straight from native code.
     */
    public String nativeLoggerFlush() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String)change.ipc$dispatch("nativeLoggerFlush.()Ljava/lang/String;", new Object[]{this});
        }
        return nativeLoggerFlush(nativeHandle);
    }

    /**
     * Forwards the database name with the manager handle and returns the native boolean unchanged.
     */
    public boolean nativeIsDiskImageMalformed(String dbName) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (boolean)change.ipc$dispatch("nativeIsDiskImageMalformed.(Ljava/lang/String;)Z", new Object[]{this, dbName});
        }
        return nativeIsDiskImageMalformed(nativeHandle, dbName);
    }

    /**
     * Called only by the constructor. Its result becomes nativeHandle.
     */
    private static native long nativeGetNativeHandle();

    private static native void nativeSetBasePath(long handle, String basePath);

    private static native int nativeUpdate(long handle, String dbName, String s, String[] args);

    private static native int nativeDelete(long handle, String dbName, String s, String[] args);

    private static native long nativeQuery(long handle, String dbName, String s, String[] args);

    private static native boolean nativeExecSQL(long handle, String dbName, String sql, String[] args);

    private static native void nativeBeginTransaction(long handle, String dbName);

    private static native void nativeSetTransactionSuccessful(long handle, String dbName);

    private static native void nativeEndTransaction(long handle, String dbName);

    /**
     * Native target of nativeCloseDB. It takes the database name, not a separate database handle.
     */
    private static native void nativeClose(long handle, String dbName);

    private static native int nativeInsert(long handle, String dbName, String s, String[] args);

    private static native boolean nativeCursorMoveToNext(long handle, long cursorHandle);

    private static native int nativeCursorGetColumnCount(long handle, long cursorHandle);

    private static native int nativeCursorGetInt(long handle, long cursorHandle, int columnIndex);

    private static native String nativeCursorGetString(long handle, long cursorHandle,
                                                       int columnIndex);

    private static native long nativeCursorGetLong(long handle, long cursorHandle, int columnIndex);

    private static native float nativeCursorGetFloat(long handle, long cursorHandle, int columnIndex);

    private static native int nativeCursorGetCount(long handle, long cursorHandle);

    private static native int nativeCursorGetColumnIndex(long handle, long cursorHandle,
                                                         String colName);

    /**
     * Native target of nativeCursorClose. It receives both the manager handle and the cursor
     * handle.
     */
    private static native void nativeCursorClose(long handle, long cursorHandle);

    private static native String nativeLoggerFlush(long handle);

    private static native boolean nativeIsDiskImageMalformed(long handle, String dbName);

}
