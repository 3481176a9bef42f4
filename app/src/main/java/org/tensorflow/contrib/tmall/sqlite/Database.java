/*
 * Wraps a named native database so callers can run SQL with bound arguments. Each operation checks
 * the name, then forwards the name, SQL and string-converted arguments to the DbManager singleton.
 * Insert, update and delete report their int result to analytics, where a negative value counts as
 * an error and zero or more as a success; execSQL reports its boolean result. Queries wrap the
 * returned native result-set handle in a CursorImpl and are not counted. Transaction calls are
 * forwarded in the caller's order and silently skipped when the name is empty.
 */
package org.tensorflow.contrib.tmall.sqlite;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tmall.android.dai.internal.util.Analytics;

import me.ele.base.j.a_2;

public class Database {
    public static final String TAG = "EdgeCompute";
    private String mDbName = null;
    private static final String APP_MONITOR_POINT_SUCCESS = "dai_db_success_count";
    private static final String APP_MONITOR_POINT_ERROR = "dai_db_error_count";
    /**
     * Shared by all instances, it holds successes not yet reported and goes back to zero after
     * each batch commit.
     */
    private static int successCount;

    static {
        ReportUtil.addClassCallTime(-2036582524);
        successCount = 0;
    }

    public Database(String dbName) {
        mDbName = dbName;
    }

    public int insert(String sql, Object[] bindArgs) {
        // A null or empty name returns -1 before reaching the native layer, and neither monitor
        // counts it.
        if(TextUtils.isEmpty(mDbName)) {
            a_2.b(TAG, "Database nativeHandle is 0");
            return -1;
        }
        int result = DbManager.getInstance().nativeInsert(mDbName, sql, argsToStringArray(bindArgs));
        resultMoniter(result);
        return result;
    }

    public int update(String sql, Object[] bindArgs) {
        if(TextUtils.isEmpty(mDbName)) {
            a_2.b(TAG, "Database nativeHandle is 0");
            return -1;
        }
        int result = DbManager.getInstance().nativeUpdate(mDbName, sql, argsToStringArray(bindArgs));
        resultMoniter(result);
        return result;
    }

    public int delete(String sql, Object[] bindArgs) {
        if(TextUtils.isEmpty(mDbName)) {
            a_2.b(TAG, "Database nativeHandle is 0");
            return -1;
        }
        int result = DbManager.getInstance().nativeDelete(mDbName, sql, argsToStringArray(bindArgs));
        resultMoniter(result);
        return result;
    }

    public Cursor query(String sql, Object[] bindArgs) {
        if(TextUtils.isEmpty(mDbName)){
            a_2.b(TAG, "Database nativeHandle is 0");
            // Callers still receive a non-null cursor, built on a zero handle instead of a native
            // result set.
            return new CursorImpl(0L);
        }

        long nativeResultSetHandle = DbManager.getInstance().nativeQuery(mDbName, sql, argsToStringArray(bindArgs));
        return new CursorImpl(nativeResultSetHandle);
    }

    public boolean execSQL(String sql, Object[] bindArgs) {
        if(TextUtils.isEmpty(mDbName)){
            a_2.b(TAG,"Database nativeHandle is 0");
            return false;
        }

        // Unlike the int-returning methods, success here is decided by the boolean alone.
        boolean result =  DbManager.getInstance().nativeExecSQL(mDbName, sql, argsToStringArray(bindArgs));
        if(result){
            successCountMonitor();
        }else{
            errorCountMonitor();
        }
        return result;
    }

    public void beginTransaction() {
        if(!TextUtils.isEmpty(mDbName)){
            DbManager.getInstance().nativeBeginTransaction(mDbName);
        }
    }

    public void setTransactionSuccessful() {
        if(!TextUtils.isEmpty(mDbName)){
            DbManager.getInstance().nativeSetTransactionSuccessful(mDbName);
        }
    }

    public void endTransaction() {
        if(!TextUtils.isEmpty(mDbName)){
            DbManager.getInstance().nativeEndTransaction(mDbName);
        }
    }

    public void close() {
        if(TextUtils.isEmpty(mDbName)){
            a_2.b(TAG,"Database had been closed");
        }
    }

    /**
     * Converts each argument to the string form passed to native code. Null becomes the text NULL,
     * integers, shorts, longs and floats use String.valueOf, and strings pass through. Any other
     * type goes through a_2.b and then toString. A null or empty array yields null, not an empty
     * array. For example, {5, null, "x"} becomes {"5", "NULL", "x"}.
     */
    private String[] argsToStringArray(Object[] bindArgs) {
        if (bindArgs != null && bindArgs.length > 0) {
            String[] stringArray = new String[bindArgs.length];
            for (int i = 0; i < bindArgs.length; i++) {
                final Object arg = bindArgs[i];
                if (arg == null) {
                    stringArray[i] = "NULL";
                } else if (arg instanceof Integer || arg instanceof Short || arg instanceof Long) {
                    stringArray[i] = String.valueOf(arg);
                } else if (arg instanceof Float) {
                    stringArray[i] = String.valueOf(arg);
                } else if (arg instanceof String) {
                    stringArray[i] = (String) arg;
                } else {
                    a_2.b(TAG, "not support type. value + " + arg);
                    stringArray[i] = arg.toString();
                }
            }
            return stringArray;
        }
        return null;
    }

    private void resultMoniter(int result){
        // Only negative results count as errors, so a result of 0 is reported as a success.
        if (result < 0){
            errorCountMonitor();
        }else{
            successCountMonitor();
        }
    }

    // Successes are reported in batches of 10.
    private void successCountMonitor(){
        successCount++;
        // On the tenth success the counter commits 10 at once and starts over, so up to 9
        // successes can remain unreported.
        if(successCount == 10){
            Analytics.commitCounter(APP_MONITOR_POINT_SUCCESS, null, successCount);
            successCount = 0;
        }
    }

    private void errorCountMonitor(){
        // Errors are committed immediately, one per failure, unlike successes.
        Analytics.commitCounter(APP_MONITOR_POINT_ERROR, null, 1);
    }
}
