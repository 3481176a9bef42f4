/*
 * Runs SQL against one database that is identified only by its name. Each operation converts its
 * Object arguments into a String array and forwards the name, the SQL text and that array to
 * DbManager's singleton. No native handle is held here. If the name is null or empty, every
 * operation returns at once: -1 from insert, update and delete, false from execSQL, a CursorImpl
 * holding handle 0 from query, and nothing from the transaction calls and close. The transaction
 * calls forward by name and keep no state of their own.
 */
package com.taobao.android.behavix.datacollector.sqlite;

import android.text.TextUtils;
import android.util.Log;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class Database {
    /**
     * When set, each method passes its name-and-signature string and arguments to ipc$dispatch and
     * returns that result instead of running the body below.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Log tag shared with CursorImpl, so warnings from both classes appear under one tag.
     */
    public final static String TAG = "EdgeCompute";

    /**
     * Set once by the constructor and never reassigned in this class. Every native call uses this
     * name to pick the database.
     */
    private String mDbName = null;

    static {
        ReportUtil.addClassCallTime(-707154439);
    }

    public Database(String dbName) {
        this.mDbName = dbName;
    }

    /**
     * Returns the int from the native insert, or -1 when there is no database name.
     */
    public int insert(String s, Object[] args) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Number)change.ipc$dispatch("insert.(Ljava/lang/String;[Ljava/lang/Object;)I", new Object[]{this, s, args})).intValue();
        }
        if (TextUtils.isEmpty(mDbName)) {
            Log.w(Database.TAG, "Database nativeHandle is 0");
            return -1;
        }
        // The arguments are converted on every call. A null or empty args array reaches native
        // code as null.
        return DbManager.getInstance().nativeInsert(mDbName, s, argsToStringArray(args));
    }

    public int update(String s, Object[] args) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Number)change.ipc$dispatch("update.(Ljava/lang/String;[Ljava/lang/Object;)I", new Object[]{this, s, args})).intValue();
        }
        if (TextUtils.isEmpty(mDbName)) {
            Log.w(Database.TAG, "Database nativeHandle is 0");
            return -1;
        }
        return DbManager.getInstance().nativeUpdate(mDbName, s, argsToStringArray(args));
    }

    public int delete(String s, Object[] args) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Number)change.ipc$dispatch("delete.(Ljava/lang/String;[Ljava/lang/Object;)I", new Object[]{this, s, args})).intValue();
        }
        if (TextUtils.isEmpty(mDbName)) {
            Log.w(Database.TAG, "Database nativeHandle is 0");
            return -1;
        }
        return DbManager.getInstance().nativeDelete(mDbName, s, argsToStringArray(args));
    }

    public Cursor query(String s, Object[] args) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Cursor)change.ipc$dispatch("query.(Ljava/lang/String;[Ljava/lang/Object;)Lcom/taobao/android/behavix/datacollector/sqlite/Cursor;", new Object[]{this, s, args});
        }
        if (TextUtils.isEmpty(mDbName)) {
            Log.w(Database.TAG, "Database nativeHandle is 0");
            // A cursor holding handle 0 is returned instead of null. Callers need no null check:
            // on that cursor moveToNext() returns false and every getter returns its default.
            return new CursorImpl(0);
        }
        // The native handle is wrapped as returned. If it is 0, the resulting cursor behaves like
        // the one returned when the name is empty.
        long cursorHandle = DbManager.getInstance().nativeQuery(mDbName, s, argsToStringArray(args));
        return new CursorImpl(cursorHandle);
    }

    public boolean execSQL(String sql, Object[] args) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (boolean)change.ipc$dispatch("execSQL.(Ljava/lang/String;[Ljava/lang/Object;)Z", new Object[]{this, sql, args});
        }
        if (TextUtils.isEmpty(mDbName)) {
            Log.w(Database.TAG, "Database nativeHandle is 0");
            return false;
        }
        return DbManager.getInstance().nativeExecSQL(mDbName, sql, argsToStringArray(args));
    }

    public void beginTransaction() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("beginTransaction.()V", new Object[]{this});
            return;
        }
        // Unlike the other operations, the transaction calls return here silently, without
        // logging.
        if (TextUtils.isEmpty(mDbName)) {
            return;
        }
        DbManager.getInstance().nativeBeginTransaction(mDbName);
    }

    public void setTransactionSuccessful() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setTransactionSuccessful.()V", new Object[]{this});
            return;
        }
        if (TextUtils.isEmpty(mDbName)) {
            return;
        }
        DbManager.getInstance().nativeSetTransactionSuccessful(mDbName);
    }

    public void endTransaction() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("endTransaction.()V", new Object[]{this});
            return;
        }
        if (TextUtils.isEmpty(mDbName)) {
            return;
        }
        DbManager.getInstance().nativeEndTransaction(mDbName);
    }

    /**
     * Close the database
     */
    public void close() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("close.()V", new Object[]{this});
            return;
        }
        if (TextUtils.isEmpty(mDbName)) {
            Log.w(Database.TAG, "Database had been closed");
            return;
        }
        // Forwards to DbManager.nativeCloseDB. DbManager passes it on to the native close for this
        // name.
        DbManager.getInstance().nativeCloseDB(mDbName);

    }

    /**
     * Turns SQL arguments into strings for the native side. For example, {5, null, "a", 1.5f}
     * becomes {"5", "NULL", "a", "1.5"}.
     */
    private String[] argsToStringArray(Object[] args) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String[])change.ipc$dispatch("argsToStringArray.([Ljava/lang/Object;)[Ljava/lang/String;", new Object[]{this, args});
        }
        String[] stringArray = null;
        // A null or zero-length args array leaves stringArray as null, and that null is what gets
        // returned.
        if (args != null && args.length > 0) {
            stringArray = new String[args.length];
            for (int i = 0; i < args.length; i++) {
                Object obj = args[i];
                if (obj == null) {
                    // A null argument becomes the four-letter text "NULL", not a Java null
                    // element.
                    stringArray[i] = "NULL";
                } else if (obj instanceof Integer || obj instanceof Short
                    || obj instanceof Long) {
                    stringArray[i] = String.valueOf(obj);
                } else if (obj instanceof Float) {
                    stringArray[i] = String.valueOf(obj);
                } else if (obj instanceof String) {
                    stringArray[i] = (String)obj;
                } else {
                    // Any other type, such as Double or Boolean, is logged as unsupported and then
                    // passed as its toString() text.
                    Log.w(Database.TAG, "not support type. value + " + obj);
                    stringArray[i] = obj.toString();
                }
            }
        }
        return stringArray;
    }
}
