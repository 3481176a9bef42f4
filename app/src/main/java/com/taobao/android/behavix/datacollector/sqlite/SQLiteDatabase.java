/*
 * Wraps a Database obtained from DbManager in an API shaped like Android's SQLiteDatabase, turning
 * insert, update, delete and query calls with ContentValues and clauses into SQL text plus bind
 * arguments. The constructor prepares a directory under the app files dir, registers it with
 * DbManager and opens the database file. After that, each operation goes through
 * openOrCreateDatabase, which reuses one cached Database instance or opens it again when none is
 * cached. A reference count that starts at 1 brackets every operation with acquireReference and
 * releaseReference; close drops the initial reference, and when the count reaches zero the cached
 * Database is closed and further acquires throw. Every method but the constructor first checks
 * $ipChange and, when it is set, forwards the call to it with a signature string instead of
 * running its own body.
 */
package com.taobao.android.behavix.datacollector.sqlite;

import android.content.ContentValues;
import android.database.sqlite.SQLiteQueryBuilder;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.tmall.android.dai.internal.Constants;
import com.tmall.android.dai.internal.SdkContext;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.util.Iterator;

public class SQLiteDatabase {
    /**
     * When non-null, each method other than the constructor hands its arguments to ipc$dispatch
     * and returns that result, skipping the local body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Conflict codes are indexes into CONFLICT_VALUES, so they must stay 0 to 5 and in this order.
     */
    public static final int CONFLICT_NONE = 0;
    public static final int CONFLICT_ROLLBACK = 1;
    public static final int CONFLICT_ABORT = 2;
    public static final int CONFLICT_FAIL = 3;
    public static final int CONFLICT_IGNORE = 4;
    public static final int CONFLICT_REPLACE = 5;
    /**
     * Index 0 is empty so CONFLICT_NONE adds nothing; the others carry surrounding spaces because
     * they are pasted between keywords, e.g. INSERT + ' OR IGNORE ' + ' INTO '. A code outside
     * 0..5 makes the lookup throw ArrayIndexOutOfBoundsException.
     */
    private static final String[] CONFLICT_VALUES = new String[]
            {"", " OR ROLLBACK ", " OR ABORT ", " OR FAIL ", " OR IGNORE ", " OR REPLACE "};

    static {
        // Runs once when the class loads, recording the load with ReportUtil.
        ReportUtil.addClassCallTime(-2079829083);
    }

    /**
     * Starts at 1 for the owner's reference, which close gives back. Each operation raises it
     * while it runs; once it reaches 0 the database is closed and acquireReference refuses further
     * use. Guarded by synchronized(this).
     */
    private int mReferenceCount = 1;

    /**
     * Cached connection, created by openOrCreateDatabase and cleared by onAllReferencesReleased;
     * read and written only under synchronized(this).
     */
    private Database databaseInstance;

    public SQLiteDatabase() {
        // The database directory is the app files dir followed by Constants.Path.DATABASE_PATH;
        // mkdirs also creates any missing parents.
        File file = new File(SdkContext.getInstance().getContext().getFilesDir() + Constants.Path.DATABASE_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The base path is handed to DbManager before the first open below.
        DbManager.getInstance().setBasePath(file.getAbsolutePath());
        openOrCreateDatabase();
    }

    public void execSQL(String sql) throws Exception {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("execSQL.(Ljava/lang/String;)V", new Object[]{this, sql});
            return;
        }
        // Passes null bind arguments straight through, so unlike the two-argument overload this
        // one accepts SQL with no placeholders.
        executeSql(sql, null);
    }

    public boolean execSQL(String sql, Object[] bindArgs) throws Exception {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("execSQL.(Ljava/lang/String;[Ljava/lang/Object;)Z", new Object[]{this, sql, bindArgs})).booleanValue();
        } else if (bindArgs != null) {
            return executeSql(sql, bindArgs);
        } else {
            throw new IllegalArgumentException("Empty bindArgs");
        }
    }

    /**
     * Shared body of both execSQL overloads. The extra reference held during the call means a
     * concurrent close only lowers the count and cannot close the connection until this returns.
     */
    private boolean executeSql(String sql, Object[] bindArgs) throws Exception {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("executeSql.(Ljava/lang/String;[Ljava/lang/Object;)Z", new Object[]{this, sql, bindArgs})).booleanValue();
        }
        acquireReference();
        try {
            return openOrCreateDatabase().execSQL(sql, bindArgs);
        } finally {
            releaseReference();
        }
    }

    /**
     * Example: table t, values {a=1,b=2}, CONFLICT_REPLACE gives 'INSERT OR REPLACE  INTO t(a,b)
     * VALUES (?,?)' with bindArgs [1,2]. Columns and bindArgs follow the same keySet order, so
     * each placeholder lines up with its column.
     */
    public long insertWithOnConflict(String table, String nullColumnHack, ContentValues initialValues, int conflictAlgorithm) {
        IpChange ipChange = $ipChange;
        long j = 0;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("insertWithOnConflict.(Ljava/lang/String;Ljava/lang/String;Landroid/content/ContentValues;I)J", new Object[]{this, table, nullColumnHack, initialValues, Integer.valueOf(conflictAlgorithm)})).longValue();
        }
        int i = 0;
        acquireReference();
        try {
            StringBuilder sql = new StringBuilder();
            sql.append("INSERT");
            sql.append(CONFLICT_VALUES[conflictAlgorithm]);
            sql.append(" INTO ");
            sql.append(table);
            sql.append('(');
            // A null or empty ContentValues counts as size 0 and takes the nullColumnHack branch
            // below.
            int size = (initialValues == null || initialValues.size() <= 0) ? 0 : initialValues.size();
            if (size > 0) {
                Object[] bindArgs = new Object[size];
                int i2 = 0;
                for (String colName : initialValues.keySet()) {
                    sql.append(i2 > 0 ? "," : "");
                    sql.append(colName);
                    bindArgs[i2] = initialValues.get(colName);
                    i2++;
                }
                sql.append(')');
                sql.append(" VALUES (");
                while (true) {
                    // Three-way comparison of i with size; the loop stops once i reaches size, so
                    // exactly size placeholders are appended, the first without a leading comma.
                    int i3 = (i > size ? 1 : (i == size ? 0 : -1));
                    if (i3 >= 0) {
                        break;
                    }
                    sql.append(i > 0 ? ",?" : "?");
                    i++;
                }
                sql.append(')');
                j = openOrCreateDatabase().insert(sql.toString(), bindArgs);
                return j;
            }
            // With no values, inserts one row naming only nullColumnHack set to NULL, e.g. 'INSERT
            // INTO t(c) VALUES (NULL)' with no bind arguments.
            sql.append(nullColumnHack + ") VALUES (NULL");
            sql.append(')');
            j = (long) openOrCreateDatabase().insert(sql.toString(), (Object[]) null);
            return j;
        } finally {
            // Runs on every path, including a bad conflictAlgorithm index, so the reference taken
            // above is given back.
            releaseReference();
        }
    }

    public void acquireReference() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("acquireReference.()V", new Object[]{this});
        } else {
            // Only a live object, with count above 0, may gain a reference; once the count has
            // dropped to 0 this method never raises it again.
            synchronized (this) {
                if (this.mReferenceCount > 0) {
                    this.mReferenceCount++;
                } else {
                    throw new IllegalStateException("attempt to re-open an already-closed object: " + this);
                }
            }
        }
    }

    public void releaseReference() {
        boolean refCountIsZero = true;
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("releaseReference.()V", new Object[]{this});
            return;
        }
        // The decrement and zero test happen under the lock, but the close runs after leaving it;
        // onAllReferencesReleased takes the lock again.
        synchronized (this) {
            this.mReferenceCount--;
            if (this.mReferenceCount != 0) {
                refCountIsZero = false;
            }
        }
        if (refCountIsZero) {
            onAllReferencesReleased();
        }
    }

    public void close() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("close.()V", new Object[]{this});
        } else {
            // Gives back the initial reference; if an operation is still running, the database
            // stays open until that operation releases its own reference.
            releaseReference();
        }
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Cursor) ipChange.ipc$dispatch("rawQuery.(Ljava/lang/String;[Ljava/lang/String;)Lcom/taobao/android/behavix/datacollector/sqlite/Cursor;", new Object[]{this, sql, selectionArgs});
        }
        acquireReference();
        try {
            return openOrCreateDatabase().query(sql, selectionArgs);
        } finally {
            releaseReference();
        }
    }

    /**
     * Forwards with distinct set to false.
     */
    public Cursor query(String table, String[] columns, String selection,
            String[] selectionArgs, String groupBy, String having,
            String orderBy, String limit) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Cursor) ipChange.ipc$dispatch("query.(Ljava/lang/String;[Ljava/lang/String;Ljava/lang/String;[Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Lcom/taobao/android/behavix/datacollector/sqlite/Cursor;", new Object[]{this, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit});
        }
        return query(false, table, columns, selection, selectionArgs, groupBy,
                having, orderBy, limit);
    }

    public Cursor query(boolean distinct, String table, String[] columns,
            String selection, String[] selectionArgs, String groupBy,
            String having, String orderBy, String limit) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Cursor) ipChange.ipc$dispatch("query.(ZLjava/lang/String;[Ljava/lang/String;Ljava/lang/String;[Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Lcom/taobao/android/behavix/datacollector/sqlite/Cursor;", new Object[]{this, Boolean.valueOf(distinct), table, columns, selection, selectionArgs, groupBy, having, orderBy, limit});
        }
        acquireReference();
        try {
            // SQLiteQueryBuilder only assembles the SELECT text; selectionArgs are bound
            // separately, so '?' marks in selection must match them in number and order. E.g.
            // table t, columns [a], selection 'b=?', limit '10' gives 'SELECT a FROM t WHERE b=?
            // LIMIT 10'.
            return openOrCreateDatabase().query(SQLiteQueryBuilder.buildQueryString(
                    distinct, table, columns, selection, groupBy, having,
                    orderBy, limit), selectionArgs);
        } finally {
            releaseReference();
        }
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("delete.(Ljava/lang/String;Ljava/lang/String;[Ljava/lang/String;)I", new Object[]{this, table, whereClause, whereArgs})).intValue();
        }
        acquireReference();
        try {
            // An empty or null whereClause drops the WHERE part, so every row of the table is
            // deleted. Table t with clause 'id=?' gives 'DELETE FROM t WHERE id=?'.
            String sql = "DELETE FROM " + table + (!TextUtils.isEmpty(whereClause) ? " WHERE " + whereClause : "");
            return openOrCreateDatabase().delete(sql, whereArgs);
        } finally {
            releaseReference();
        }
    }

    public int updateWithOnConflict(String table, ContentValues values,
            String whereClause, String[] whereArgs, int conflictAlgorithm) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("updateWithOnConflict.(Ljava/lang/String;Landroid/content/ContentValues;Ljava/lang/String;[Ljava/lang/String;I)I", new Object[]{this, table, values, whereClause, whereArgs, Integer.valueOf(conflictAlgorithm)})).intValue();
        }
        // Checked before acquiring a reference, so this throw leaves the count untouched.
        if (values == null || values.size() == 0) {
            throw new IllegalArgumentException("Empty values");
        }
        acquireReference();
        try {
            StringBuilder sql = new StringBuilder(120);
            sql.append("UPDATE ");
            // The conflict clause sits between UPDATE and the table name; with CONFLICT_NONE the
            // text is just 'UPDATE t SET ...'.
            sql.append(CONFLICT_VALUES[conflictAlgorithm]);
            sql.append(table);
            sql.append(" SET ");
            int setValuesSize = values.size();
            // SET values take the first slots of bindArgs and whereArgs follow, matching the order
            // the placeholders appear in the SQL.
            int bindArgsSize = whereArgs == null ? setValuesSize : whereArgs.length + setValuesSize;
            Object[] bindArgs = new Object[bindArgsSize];
            int i = 0;
            for (String colName : values.keySet()) {
                sql.append(i > 0 ? "," : "");
                sql.append(colName);
                bindArgs[i] = values.get(colName);
                sql.append("=?");
                i++;
            }
            if (whereArgs != null) {
                for (int i2 = setValuesSize; i2 < bindArgsSize; i2++) {
                    bindArgs[i2] = whereArgs[i2 - setValuesSize];
                }
            }
            if (!TextUtils.isEmpty(whereClause)) {
                sql.append(" WHERE ");
                sql.append(whereClause);
            }
            // Example: table t, values {a=1}, clause 'id=?', whereArgs ['5'], CONFLICT_NONE gives
            // 'UPDATE t SET a=? WHERE id=?' with bindArgs [1,'5'].
            return openOrCreateDatabase().update(sql.toString(), bindArgs);
        } finally {
            releaseReference();
        }
    }

    /**
     * Called by releaseReference when the count hits 0; closes and forgets the cached connection,
     * and a second call finds null and does nothing.
     */
    public void onAllReferencesReleased() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onAllReferencesReleased.()V", new Object[]{this});
            return;
        }
        synchronized (this) {
            if (this.databaseInstance != null) {
                this.databaseInstance.close();
                this.databaseInstance = null;
            }
        }
    }

    /**
     * Begin, setTransactionSuccessful and endTransaction each fetch the same cached Database, so
     * they act on one connection as long as it is not closed between the calls. A reference is
     * held only during each single call, not across the whole transaction.
     */
    public void beginTransaction() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("beginTransaction.()V", new Object[]{this});
            return;
        }
        acquireReference();
        try {
            openOrCreateDatabase().beginTransaction();
        } finally {
            releaseReference();
        }
    }

    public void setTransactionSuccessful() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setTransactionSuccessful.()V", new Object[]{this});
        } else {
            acquireReference();
            try {
                openOrCreateDatabase().setTransactionSuccessful();
            } finally {
                releaseReference();
            }
        }
    }

    public void endTransaction() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("endTransaction.()V", new Object[]{this});
            return;
        }
        acquireReference();
        try {
            openOrCreateDatabase().endTransaction();
        } finally {
            releaseReference();
        }
    }

    /**
     * Returns the cached Database, opening edge_compute.db through DbManager when none is cached;
     * the lock makes concurrent first calls share one instance. It does not check the reference
     * count, so callers acquire a reference first.
     */
    private Database openOrCreateDatabase() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Database) ipChange.ipc$dispatch("openOrCreateDatabase.()Lcom/taobao/android/behavix/datacollector/sqlite/Database;", new Object[]{this});
        }
        synchronized (this) {
            if (this.databaseInstance == null) {
                this.databaseInstance = DbManager.getInstance().openOrCreateDatabase("edge_compute.db");
            }
            return this.databaseInstance;
        }
    }
}
