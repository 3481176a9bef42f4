/*
 * Generic data-access layer: subclasses supply the database, table, key column, row-to-object
 * mapping and key accessors. The base class turns DataObject instances into ContentValues for
 * inserts and updates, and turns query cursors back into objects. save picks update or insert by
 * hasKey and writes a positive insert result back with setKey. The public query helpers close
 * their cursor in a finally block after reading. Each concrete method first checks the IpChange
 * hook and, when it is supported, returns the dispatched result instead.
 */
package com.alibaba.ut.abtest.internal.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库操作基类
 */
public abstract class BaseDao<T extends DataObject> {
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * 插入一条数据
     */
    public long insert(T value) {
        // When AndroidInstantRuntime.support reports a handler for this id, ipc$dispatch runs in
        // place of the body and its boxed result is unwrapped; the same check heads every concrete
        // method below.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "131985")) {
            return ((Long) ipChange.ipc$dispatch("131985", new Object[]{this, value})).longValue();
        }
        // Returns whatever Database.insert returns; save treats only values above zero as a usable
        // key.
        return getDatabase().insert(getTableName(), value.toContentValues(), 0);
    }

    /**
     * 插入多条数据
     */
    public long[] insertInTx(List<T> values) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "131995")) {
            return (long[]) ipChange.ipc$dispatch("131995", new Object[]{this, values});
        }
        // A null list yields an empty ContentValues list, so insertInTx is still called, just with
        // no rows.
        ArrayList<ContentValues> datas = new ArrayList<ContentValues>();
        if (values != null) {
            for (T value : values) {
                datas.add(value.toContentValues());
            }
        }
        return getDatabase().insertInTx(getTableName(), 0, datas);
    }

    /**
     * 更新数据
     */
    public int update(T value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132142")) {
            return ((Integer) ipChange.ipc$dispatch("132142", new Object[]{this, value})).intValue();
        }
        // Matches the row by the key column with getKey as the single bound value; key column id
        // and key 7 give "id=?" bound to 7, and the affected row count from Database.update is
        // returned.
        WhereCondition where = new WhereCondition(getKeyColumn() + "=?", getKey(value));
        return getDatabase().update(getTableName(), value.toContentValues(), where.getText(), where.getValues());
    }

    /**
     * 保存数据库数据
     */
    public void save(T value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132110")) {
            ipChange.ipc$dispatch("132110", new Object[]{this, value});
            return;
        }
        // A keyed object is updated in place; otherwise it is inserted and the new row id is
        // stored back only when above zero, so a non-positive insert result leaves the object
        // keyless and the next save inserts again.
        if (hasKey(value)) {
            update(value);
        } else {
            long key = insert(value);
            if (key > 0) {
                setKey(value, key);
            }
        }
    }

    /**
     * 根据主键删除数据库数据
     */
    public int delete(long key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "131961")) {
            return ((Integer) ipChange.ipc$dispatch("131961", new Object[]{this, Long.valueOf(key)})).intValue();
        }
        // Same key-column match as update, but bound to the raw key argument rather than a key
        // read from an object.
        WhereCondition where = new WhereCondition(getKeyColumn() + "=?", key);
        return getDatabase().delete(getTableName(), where.getText(), where.getValues());
    }

    /**
     * 自定义删除数据库数据
     * 谨慎使用该方法进行数据库数据删除
     */
    public int delete(String whereClause, String... selectionArgs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "131976")) {
            return ((Integer) ipChange.ipc$dispatch("131976", new Object[]{this, whereClause, selectionArgs})).intValue();
        }
        // The clause and arguments go straight to Database.delete on this table with no key filter
        // added, so the clause alone decides which rows are removed.
        return getDatabase().delete(getTableName(), whereClause, selectionArgs);
    }

    public long count() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "131931")) {
            return ((Long) ipChange.ipc$dispatch("131931", new Object[]{this})).longValue();
        }
        // A null match and a null where clause produce SELECT COUNT(*) FROM the table with no
        // WHERE part.
        return count(null, null);
    }

    public long count(String match, String whereClause, String... selectionArgs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "131945")) {
            return ((Long) ipChange.ipc$dispatch("131945", new Object[]{this, match, whereClause, selectionArgs})).longValue();
        }
        // Builds the SQL by hand: match "DISTINCT a" and where "b=?" give SELECT COUNT(DISTINCT a)
        // FROM the table WHERE b=?; match and whereClause are inserted as text, and only
        // selectionArgs are bound.
        StringBuffer sb = new StringBuffer();
        sb.append("SELECT COUNT");
        sb.append("(");
        if (TextUtils.isEmpty(match)) {
            sb.append("*");
        } else {
            sb.append(match);
        }
        sb.append(") FROM ");
        sb.append(getTableName());
        if (!TextUtils.isEmpty(whereClause)) {
            sb.append(" WHERE ");
            sb.append(whereClause);
        }
        Cursor c = getDatabase().query(sb.toString(), selectionArgs);
        try {
            // If the cursor has no row, -1 is returned instead of a count; the finally block
            // closes the cursor on both paths.
            if (!c.moveToNext()) {
                return -1;
            }
            return c.getLong(0);
        } finally {
            c.close();
        }
    }

    public T uniqueResult(String[] columns, String orderBy, String... selectionArgs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132117")) {
            return (T) ipChange.ipc$dispatch("132117", new Object[]{this, columns, orderBy, selectionArgs});
        }
        // No selection and no limit are passed, so only columns, orderBy and selectionArgs shape
        // the query; the cursor then yields null for no rows and throws for more than one.
        Cursor cursor = getDatabase().query(getTableName(), columns, null, null, orderBy, selectionArgs);
        return loadUniqueAndCloseCursor(cursor);
    }

    /**
     * 根据查询条件查询数据库数据列表
     *
     * @param pageIndex 页码
     * @param pageSize 页大小，当页大小<=0时，不限制查询的数目
     */
    public ArrayList<T> query(String[] columns, String selection, int pageIndex, int pageSize,
                              String orderBy, String... selectionArgs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132084")) {
            return (ArrayList) ipChange.ipc$dispatch("132084", new Object[]{this, columns, selection, Integer.valueOf(pageIndex), Integer.valueOf(pageSize), orderBy, selectionArgs});
        }
        // pageIndex counts from zero, so pageIndex 2 with pageSize 20 gives offset 40 and limit
        // "40,20" (skip 40, take 20); a pageSize of 0 or below leaves limit null and returns every
        // matching row.
        String limit = null;
        if (pageSize > 0) {
            int offset = pageIndex * pageSize;
            limit = offset + "," + pageSize;
        }
        Cursor cursor = getDatabase().query(getTableName(), columns, selection, limit, orderBy, selectionArgs);
        return loadAllAndCloseCursor(cursor);
    }

    protected ArrayList<T> loadAllAndCloseCursor(Cursor cursor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132022")) {
            return (ArrayList) ipChange.ipc$dispatch("132022", new Object[]{this, cursor});
        }
        // Closing in finally releases the cursor even when readEntity throws partway through.
        try {
            return loadAll(cursor);
        } finally {
            cursor.close();
        }
    }

    protected ArrayList<T> loadAll(Cursor cursor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132013")) {
            return (ArrayList) ipChange.ipc$dispatch("132013", new Object[]{this, cursor});
        }
        // Reads one entity per remaining row via readEntity; an empty cursor gives an empty list,
        // never null.
        ArrayList<T> listEntities = new ArrayList<T>();
        while (cursor.moveToNext()) {
            listEntities.add(readEntity(cursor));
        }
        return listEntities;
    }

    protected T loadUniqueAndCloseCursor(Cursor cursor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132056")) {
            return (T) ipChange.ipc$dispatch("132056", new Object[]{this, cursor});
        }
        try {
            return loadUnique(cursor);
        } finally {
            cursor.close();
        }
    }

    protected T loadUnique(Cursor cursor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132043")) {
            return (T) ipChange.ipc$dispatch("132043", new Object[]{this, cursor});
        }
        // No rows gives null; a first row that is not also the last means two or more rows, which
        // raises a RuntimeException carrying the cursor's count.
        boolean available = cursor.moveToFirst();
        if (!available) {
            return null;
        } else if (!cursor.isLast()) {
            throw new RuntimeException("Expected unique result, but count was " + cursor.getCount());
        }
        return readEntity(cursor);
    }

    /**
     * Subclass hooks: the database and table every method uses, the key column and key accessors
     * used by update, delete and save, and the row-to-entity mapping used by the load helpers.
     */
    public abstract Database getDatabase();

    protected abstract String getKeyColumn();

    protected abstract String getTableName();

    protected abstract T readEntity(Cursor cursor);

    protected abstract long getKey(T value);

    protected abstract boolean hasKey(T value);

    protected abstract void setKey(T value, long key);

}
