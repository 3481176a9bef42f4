/*
 * Stores embedding items in one SQLite table through BaseDao and reads them back as JSON objects.
 * The UNIQUE constraint created in onCreate lets insertOrReplace overwrite an existing item in
 * place. query3 runs one query per FieldSpec inside a single transaction and collects every
 * matching row into one array. Both paths scope rows by getCurrentUserId, and both pass the value
 * column through the caller's ValueConverter.
 */
package me.ele.android.lwalle.embedding.dao;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import me.ele.android.lwalle.dao.BaseDao;
import me.ele.android.lwalle.embedding.EmbeddingItem;
import me.ele.android.lwalle.embedding.FieldSpec;
import me.ele.android.lwalle.util.WalleLog;
import me.ele.android.lwalle.util.WalleUtils;

import org.tensorflow.contrib.tmall.sqlite.Cursor;

/**
 * =====================================================================================================================
 * Schema:
 * id      : long
 * userId  : string,
 * type    : string,
 * name    : string,
 * value   : string,
 * session : string,
 * args1   : string,
 * args2   : string,
 * args3   : string
 */

public class SqliteEmbeddingDao extends BaseDao implements EmbeddingDao {

    private static final String TAG = "GlobalDaoImpl";
    private static SqliteEmbeddingDao instance;

    /**
     * Lazily creates the single instance. The second null check inside the lock stops two threads
     * that both passed the first check from each building an instance.
     */
    @NonNull
    public static SqliteEmbeddingDao getInstance() {
        if (instance == null) {
            synchronized (SqliteEmbeddingDao.class) {
                if (instance == null) {
                    instance = new SqliteEmbeddingDao();
                }
            }
        }

        return instance;
    }

    private SqliteEmbeddingDao() {

    }

    /**
     * Creates the table with an autoincrement id and eight TEXT columns. UNIQUE(userId, type,
     * name) leaves session out of a row's identity, so writing the same name under a second
     * session replaces the first row.
     */
    @Override
    public void onCreate() throws Throwable {
        String sql = String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "%s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, "
                        + "UNIQUE (%s, %s, %s));",
                TABLE_NAME, COLUMN_ID,
                COLUMN_USER_ID, COLUMN_SESSION, COLUMN_TYPE, COLUMN_NAME, COLUMN_VALUE, COLUMN_ARGS1, COLUMN_ARGS2, COLUMN_ARGS3,
                COLUMN_USER_ID, COLUMN_TYPE, COLUMN_NAME);

        WalleLog.infoFormat(TAG, "onCreate: %s", sql);

        beginTransaction();
        try {
            getDatabase().execSQL(sql);
        } finally {
            endTransaction();
        }
    }

    @Override
    public void insertOrReplace(String session, String type, List<EmbeddingItem> items, @NonNull ValueConverter valueConverter) {
        // An empty batch returns before any SQL is built, since a VALUES clause with no tuples
        // would not be valid SQL.
        if (WalleUtils.isEmpty(items)) {
            return;
        }

        String currentUserId = getCurrentUserId();
        StringBuilder builder = new StringBuilder();
        builder.append(String.format("INSERT OR REPLACE INTO %s "
                        + "(%s, %s, %s, %s, %s, %s, %s, %s)",
                TABLE_NAME,
                COLUMN_USER_ID, COLUMN_SESSION, COLUMN_TYPE, COLUMN_NAME, COLUMN_VALUE, COLUMN_ARGS1, COLUMN_ARGS2, COLUMN_ARGS3));

        builder.append(" VALUES");
        List<Object> selectionArgs = new ArrayList<>();
        // Builds one multi-row statement: each item adds a tuple of eight placeholders and eight
        // bound arguments in column order. For three items, the SQL ends with three
        // comma-separated tuples and binds 24 arguments.
        for (int i = 0; i < items.size(); i++) {
            builder.append(" (?, ?, ?, ?, ?, ?, ?, ?)");
            if (i < items.size() - 1) {
                builder.append(",");
            }

            EmbeddingItem item = items.get(i);
            selectionArgs.add(currentUserId);
            selectionArgs.add(session);
            selectionArgs.add(type);
            selectionArgs.add(item.name);
            // The value is encoded by the converter, and a null result or null args become empty
            // strings, so these columns store "" rather than NULL. The name is bound as given.
            selectionArgs.add(orEmpty(valueConverter.encode(item.value)));
            selectionArgs.add(orEmpty(item.args1));
            selectionArgs.add(orEmpty(item.args2));
            selectionArgs.add(orEmpty(item.args3));
        }

        String sql = builder.toString();
        WalleLog.infoFormat(TAG, "insertOrReplace: %s", sql);

        // setTransactionSuccessful is reached only if execSQL succeeds. Any failure is rethrown
        // wrapped in a RuntimeException, and endTransaction runs in either case.
        beginTransaction();
        try {
            getDatabase().execSQL(sql, selectionArgs.toArray());
            setTransactionSuccessful();
        } catch (Throwable t) {
            throw new RuntimeException(t);
        } finally {
            endTransaction();
        }
    }

    @NonNull
    @Override
    public JSONArray query3(String session, String type, List<FieldSpec> fieldSpecs, @NonNull ValueConverter valueConvertor) {
        JSONArray jsonArray = new JSONArray();
        if (WalleUtils.isEmpty(fieldSpecs)) {
            return jsonArray;
        }

        String currentUserId = getCurrentUserId();

        beginTransaction();
        try {
            for (FieldSpec fieldSpec : fieldSpecs) {
                String name = fieldSpec.name;
                boolean ignoreUser = fieldSpec.ignoreUser;
                boolean ignoreSession = fieldSpec.ignoreSession;
                // A null or empty field list is passed to the query as null columns rather than as
                // an empty array.
                String[] columns = nonEmptyOrNull(fieldSpec.fields);
                // Selection and arguments come from two helpers given the same flags, so
                // placeholders and arguments stay in the same order and count.
                String selection = buildSelection(ignoreUser, ignoreSession);
                String[] selectionArgs = buildSelectionArgs(name, type, currentUserId, session, ignoreUser, ignoreSession);
                Cursor cursor = null;
                try {
                    cursor = getDatabase().query(TABLE_NAME, columns, selection, selectionArgs, null, null, null, null);
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            JSONObject jsonObject = new JSONObject();
                            // With null columns, the names come from FieldSpec.allFields(), and
                            // values are read by index i. That list's order must therefore match
                            // the column order the query returns.
                            columns = WalleUtils.nonNullElse(columns, FieldSpec.allFields());
                            for (int i = 0; i < columns.length; i++) {
                                String column = columns[i];
                                // Every column is read as a string; only the value column goes
                                // through the converter, so the other columns keep their stored
                                // text.
                                Object value = cursor.getString(i);

                                if (COLUMN_VALUE.equals(column)) {
                                    value = valueConvertor.decode((String) value);
                                }
                                jsonObject.put(column, value);
                            }

                            jsonArray.add(jsonObject);
                        }
                    } else {
                        WalleLog.warn(TAG, "select, cursor is null.");
                    }
                } finally {
                    closeCursor(cursor);
                }
            }

            setTransactionSuccessful();
        } finally {
            endTransaction();
        }

        return jsonArray;
    }

    private static String[] nonEmptyOrNull(String[] fields) {
        return fields == null || fields.length == 0 ? null : fields;
    }

    /**
     * Name and type are always matched; user and session filters are added unless ignored. With
     * both flags false the result is "name = ? AND type = ? AND userId = ? AND session = ?".
     */
    private static String buildSelection(boolean ignoreUser, boolean ignoreSession) {
        // selection
        StringBuilder selection = new StringBuilder();
        selection.append(String.format("%s = ?", COLUMN_NAME));

        List<String> conditions = new ArrayList<>();
        conditions.add(String.format("%s = ?", COLUMN_TYPE));
        if (!ignoreUser) {
            conditions.add(String.format("%s = ?", COLUMN_USER_ID));
        }

        if (!ignoreSession) {
            conditions.add(String.format("%s = ?", COLUMN_SESSION));
        }

        selection.append(" AND ").append(TextUtils.join(" AND ", conditions));
        return selection.toString();
    }

    /**
     * Arguments follow buildSelection's placeholder order: name, then type, then user id and
     * session only when their filters are present.
     */
    private static String[] buildSelectionArgs(String name, String type, String currentUserId, String session, boolean ignoreUser, boolean ignoreSession) {
        List<String> selectionArgs = new ArrayList<>();
        selectionArgs.add(name);
        selectionArgs.add(type);
        if (!ignoreUser) {
            selectionArgs.add(currentUserId);
        }
        if (!ignoreSession) {
            selectionArgs.add(session);
        }

        return selectionArgs.toArray(new String[0]);
    }


}
