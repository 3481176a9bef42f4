package org.tensorflow.contrib.tmall.sqlite;

/**
 * The rows of one query, read through the handle that DbManager gave. Handle 0 stands for a query
 * that gave nothing: it has no rows and no columns.
 */
public class CursorImpl implements Cursor {
    private final long handle;

    public CursorImpl(long handle) {
        this.handle = handle;
    }

    private android.database.Cursor rows() {
        return handle == 0L ? null : DbManager.getInstance().result(handle);
    }

    @Override
    public boolean moveToNext() {
        android.database.Cursor rows = rows();
        return rows != null && rows.moveToNext();
    }

    @Override
    public int getCount() {
        android.database.Cursor rows = rows();
        return rows == null ? 0 : rows.getCount();
    }

    @Override
    public int getColumnCount() {
        android.database.Cursor rows = rows();
        return rows == null ? 0 : rows.getColumnCount();
    }

    @Override
    public int getColumnIndex(String columnName) {
        android.database.Cursor rows = rows();
        return rows == null ? -1 : rows.getColumnIndex(columnName);
    }

    @Override
    public String getString(int columnIndex) {
        android.database.Cursor rows = rows();
        return rows == null ? null : rows.getString(columnIndex);
    }

    @Override
    public int getInt(int columnIndex) {
        android.database.Cursor rows = rows();
        return rows == null ? 0 : rows.getInt(columnIndex);
    }

    @Override
    public long getLong(int columnIndex) {
        android.database.Cursor rows = rows();
        return rows == null ? 0L : rows.getLong(columnIndex);
    }

    @Override
    public float getFloat(int columnIndex) {
        android.database.Cursor rows = rows();
        return rows == null ? 0f : rows.getFloat(columnIndex);
    }

    @Override
    public void close() {
        DbManager.getInstance().closeResult(handle);
    }
}
