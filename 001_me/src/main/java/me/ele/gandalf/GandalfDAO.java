/*
 * Persists serialized events in a per-process SQLite table until they are uploaded. addLog inserts
 * a row. query reads a batch of blobs and fills the caller's id list so those rows can be removed
 * with deleteById once they are handled; count and clear cover the rest. All public methods are
 * synchronized on the DAO. Database errors are logged and turned into false, 0 or an empty list
 * rather than thrown.
 */
package me.ele.gandalf;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.ele.common.Debuger;

class GandalfDAO {

    private static final String SQL_ADD = "INSERT INTO log('blob', 'debug', 'type', 'time') VALUES ( ?, ?, ?, ? );";
    /**
     * The debug column holds "true" or "false" because addLog stores String.valueOf(debug), and %s
     * formats the boolean the same way, so the filter matches. The type column holds the
     * PostPolicy ordinal.
     */
    private static final String SQL_SELECT_BY_TYPE = "SELECT * FROM log WHERE DEBUG = '%s' AND TYPE=%s LIMIT ";
    private static final String SQL_COUNT = "SELECT COUNT(*) count FROM log";
    private static final String SQL_SELECT_BLOB = "SELECT * FROM log WHERE DEBUG = '%s' LIMIT ";

    private static String getSelectSQL(boolean debug, PostPolicy postPolicy) {
        if (postPolicy == null) {
            // The LIMIT comes from RemoteControl.batchSize(), clamped to 20–1000. With debug true
            // and a batch size of 100 this gives "SELECT * FROM log WHERE DEBUG = 'true' LIMIT
            // 100".
            return String.format(SQL_SELECT_BLOB + RemoteControl.batchSize(), debug);
        } else {
            return String.format(SQL_SELECT_BY_TYPE + RemoteControl.batchSize(), debug, postPolicy.ordinal());
        }
    }

    private static final String DB_NAME = "Gandalf";
    private static final int DB_VERSION = 2;
    private static final String TABLE_NAME = "log";
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
            "\"_id\"" + " INTEGER PRIMARY KEY," +
            "\"blob\" TEXT NOT NULL," +
            "\"debug\" BOOLEAN NOT NULL," +
            "\"type\" INTEGER NOT NULL," +
            "\"time\" TIMESTAMP NOT NULL);";
    private static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

    private static final String TAG = "GandalfDAO";

    private static class DBHelper extends SQLiteOpenHelper {
        public DBHelper(Context context, String DBName) {
            super(context, DBName, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            sqLiteDatabase.execSQL(CREATE_TABLE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i2) {
            sqLiteDatabase.execSQL(DROP_TABLE);
            onCreate(sqLiteDatabase);
        }
    }

    private DBHelper dbHelper;

    public GandalfDAO(Context context) {
        if (context == null) {
            throw new NullPointerException("context can't be null when initialise or open database");
        }
        // Each process gets its own file. A process named "app:push" uses "app:push_Gandalf", and
        // an empty name falls back to "Gandalf".
        String dbName = Utils.getProcessName(context);
        dbName = TextUtils.isEmpty(dbName) ? DB_NAME : dbName + "_" + DB_NAME;
        dbHelper = new DBHelper(context, dbName);
    }

    public synchronized boolean addLog(String log, boolean debug, PostPolicy type) {
        try {
            dbHelper.getWritableDatabase().execSQL(SQL_ADD,
                    new Object[]{log, String.valueOf(debug), type.ordinal(), System.currentTimeMillis()}
            );
        } catch (SQLException exception) {
            Debuger.debug(TAG, "add log", exception);
            return false;
        }
        return true;
    }

    public synchronized int count() {
        try {
            // Any exception, not only SQLException, yields 0 here.
            return (int) dbHelper.getWritableDatabase().compileStatement(SQL_COUNT).simpleQueryForLong();
        } catch (Exception exception) {
            Debuger.debug(TAG, "count", exception);
            return 0;
        }
    }

    public synchronized int clear() {
        try {
            return dbHelper.getWritableDatabase().delete(TABLE_NAME, null, null);
        } catch (SQLException exception) {
            Debuger.debug(TAG, "clear", exception);
            return 0;
        }
    }

    public synchronized void deleteById(List<String> ids) {
        try {
            dbHelper.getWritableDatabase().execSQL(
                    String.format("delete from %s where _id in (%s)", TABLE_NAME, joinIds(ids)));
        } catch (SQLException e) {
            Debuger.debug(TAG, "deleteById", e);
        }
    }

    /**
     * Joins ids into an IN list; for example, ["3","7"] becomes "3,7".
     */
    private String joinIds(List<String> ids) {
        StringBuilder sb = new StringBuilder(ids.size() * 3);
        boolean first = true;
        for (String id : ids) {
            if (first) {
                first = false;
            } else {
                sb.append(',');
            }
            sb.append(id);
        }
        return sb.toString();

    }

    /**
     * The caller's ids list receives the _id of every returned blob in the same order. Rows are
     * read until the summed byte length would exceed 4 MiB: with blobs of 3 MB and then 2 MB, only
     * the first is returned. Empty blobs are always taken and add nothing to the total. If an
     * exception occurs, ids may already hold entries even though the returned list is empty.
     */
    public synchronized List<String> query(boolean debug, PostPolicy postPolicy, List<String> ids) {
        Cursor cursor = null;
        try {
            final int SIZE_LIMIT = 4 * 1024 * 1024;
            cursor = dbHelper.getWritableDatabase().rawQuery(getSelectSQL(debug, postPolicy), null);
            List<String> temp = new ArrayList<>(cursor.getCount());
            int index = cursor.getColumnIndexOrThrow("_id");
            int blobIndex = cursor.getColumnIndexOrThrow("blob");
            // On an empty result moveToFirst leaves the cursor after the last row, so the loop is
            // skipped.
            cursor.moveToFirst();
            int size = 0;
            String current;
            while (!cursor.isAfterLast()) {
                current = cursor.getString(blobIndex);
                if (TextUtils.isEmpty(current) || (size += current.getBytes().length) <= SIZE_LIMIT) {
                    ids.add(cursor.getString(index));
                    temp.add(current);
                } else {
                    Debuger.debug(TAG, "ids: " + ids);
                    return temp;
                }
                cursor.moveToNext();
            }
            Debuger.debug(TAG, "ids: " + ids);
            return temp;
        } catch (Exception e) {
            Debuger.debug(TAG, "query", e);
            return Collections.emptyList();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
