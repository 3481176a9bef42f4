/*
 * Generic insert, update, save, delete and query for one table, built on abstract hooks that each
 * subclass supplies: the database, table name, key column, how to turn a cursor row into an
 * entity, and how to read, test and set an entity's key. save uses hasKey to choose between update
 * and insert, and after an insert it writes the returned row id back into the entity. Every cursor
 * opened by a read is closed in a finally block.
 */
package com.tmall.android.dai.internal.database;

import org.tensorflow.contrib.tmall.sqlite.Cursor;

import java.util.ArrayList;

/**
 * Table access for one kind of DataObject: each DAO names its table and key column and reads its
 * entities from a cursor.
 */
public abstract class BaseDao<T extends DataObject> {

    public long insert(T value) {
        return getDatabase().insert(getTableName(), value.toContentValues(), SQLiteDatabase.CONFLICT_NONE);
    }

    public int update(T value) {
        // Rows are matched by equality on the key column, with the entity's key bound as the
        // single parameter rather than joined into the text.
        WhereCondition where = new WhereCondition(getKeyColumn() + "=?", getKey(value));
        return getDatabase().update(getTableName(), value.toContentValues(), where.getText(), where.getValues());
    }

    /** Updates a stored entity, else inserts it and takes its new key. */
    public void save(T value) {
        if (value == null) {
            return;
        }
        if (hasKey(value)) {
            update(value);
        } else {
            long key = insert(value);
            // A zero or negative insert result leaves the entity's key as it was.
            if (key > 0) {
                setKey(value, key);
            }
        }
    }

    public int delete(long key) {
        WhereCondition where = new WhereCondition(getKeyColumn() + "=?", key);
        return getDatabase().delete(getTableName(), where.getText(), where.getValues());
    }

    public int delete(String whereClause, String... selectionArgs) {
        return getDatabase().delete(getTableName(), whereClause, selectionArgs);
    }

    /** The one entity that matches; null for none, an exception for more than one. */
    public T uniqueResult(String[] columns, String selection, String... selectionArgs) {
        Cursor cursor = getDatabase().query(getTableName(), columns, selection, null, null, selectionArgs);
        try {
            if (cursor == null || !cursor.moveToNext()) {
                return null;
            }
            T entity = readEntity(cursor);
            // A second successful move means a second row exists; the message then reports the
            // cursor's full count.
            if (cursor.moveToNext()) {
                throw new RuntimeException("Expected unique result, but count was " + cursor.getCount());
            }
            return entity;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public ArrayList<T> query(String[] columns, String selection, int pageIndex, int pageSize, String orderBy,
                              String... selectionArgs) {
        String limit = null;
        if (pageSize > 0) {
            // The limit takes the offset,count form: pageIndex 2 with pageSize 10 gives "20,10",
            // skipping 20 rows and taking 10; a pageSize of zero or less sends no limit, so every
            // matching row is returned.
            limit = (pageIndex * pageSize) + "," + pageSize;
        }
        Cursor cursor = getDatabase().query(getTableName(), columns, selection, limit, orderBy, selectionArgs);
        ArrayList<T> entities = new ArrayList<>();
        // A null cursor gives an empty list, never null.
        if (cursor == null) {
            return entities;
        }
        try {
            while (cursor.moveToNext()) {
                entities.add(readEntity(cursor));
            }
        } finally {
            cursor.close();
        }
        return entities;
    }

    public abstract Database getDatabase();

    protected abstract String getKeyColumn();

    protected abstract String getTableName();

    protected abstract T readEntity(Cursor cursor);

    protected abstract long getKey(T value);

    protected abstract boolean hasKey(T value);

    protected abstract void setKey(T value, long key);
}
