/*
 * Reads and writes ResModel rows in the Templates table. The constructor prepares four statement
 * holders over one RoomDatabase: an insert-or-replace adapter, delete and update adapters keyed on
 * id, and a shared delete-all statement. insert, delete, update and deleteAll each run one of
 * these inside a database transaction. getAll and getByUniqueIds run SELECT queries and map every
 * cursor row back to a ResModel in the same way. Each method except the constructor first lets
 * $ipChange take the call through ipc$dispatch.
 */
package me.ele.android.lmagex.res.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

import me.ele.android.lmagex.res.model.ResModel;

@SuppressWarnings({"unchecked", "deprecation"})
public class TemplateDao implements ResTemplateDao {
    // When AndroidInstantRuntime.support accepts this field for a method's key string, that method
    // returns what ipc$dispatch yields and its own body never runs; the constructor does not check
    // it.
    private static transient IpChange $ipChange;

    // All adapters, statements and queries below run against this database, and every write goes
    // through its begin/setSuccessful/end transaction calls.
    private final RoomDatabase database;

    // Binds all seven columns in table order; used by insert.
    private final EntityInsertionAdapter insertionAdapter;

    // Binds only id; used by delete.
    private final EntityDeletionOrUpdateAdapter deletionAdapter;

    // Binds the seven columns plus id again for the WHERE clause; used by update.
    private final EntityDeletionOrUpdateAdapter updateAdapter;

    // Compiled once and lent out through acquire/release by deleteAll.
    private final SharedSQLiteStatement deleteAllStatement;

    public TemplateDao(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<ResModel>(database) {
            private static transient IpChange $ipChange;

            @Override
            public String createQuery() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "144926")) {
                    return (String) change.ipc$dispatch("144926", new Object[]{this});
                }
                // With OR REPLACE, a model whose id matches an existing row overwrites every
                // column of that row; for example, inserting id 4 over an existing row 4 replaces
                // it. A null id lets SQLite assign the next AUTOINCREMENT key instead.
                return "INSERT OR REPLACE INTO `Templates`(`id`,`uniqueId`,`type`,`name`,`version`,`fileMd5`,`filePath`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ResModel value) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "144918")) {
                    change.ipc$dispatch("144918", new Object[]{this, stmt, value});
                    return;
                }
                // Placeholder positions 1 to 7 follow the column list in createQuery. Nullable
                // fields bind NULL explicitly, because passing a null id to bindLong would throw
                // while unboxing.
                if (value.id == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.id);
                }
                if (value.uniqueId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.uniqueId);
                }
                if (value.type == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.type);
                }
                if (value.name == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.name);
                }
                // version is bound without a null check, in line with its NOT NULL column.
                stmt.bindLong(5, value.version);
                if (value.fileMd5 == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.fileMd5);
                }
                if (value.filePath == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.filePath);
                }
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<ResModel>(database) {
            private static transient IpChange $ipChange;

            @Override
            public String createQuery() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "144954")) {
                    return (String) change.ipc$dispatch("144954", new Object[]{this});
                }
                // Matches on id alone. A model with a null id binds NULL, and `id` = NULL is never
                // true in SQL, so no row is deleted.
                return "DELETE FROM `Templates` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ResModel value) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "144948")) {
                    change.ipc$dispatch("144948", new Object[]{this, stmt, value});
                    return;
                }
                if (value.id == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.id);
                }
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<ResModel>(database) {
            private static transient IpChange $ipChange;

            @Override
            public String createQuery() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "144666")) {
                    return (String) change.ipc$dispatch("144666", new Object[]{this});
                }
                // Rewrites all seven columns of the row whose id matches; OR ABORT stops the
                // statement if a constraint fails.
                return "UPDATE OR ABORT `Templates` SET `id` = ?,`uniqueId` = ?,`type` = ?,`name` = ?,`version` = ?,`fileMd5` = ?,`filePath` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ResModel value) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "144656")) {
                    change.ipc$dispatch("144656", new Object[]{this, stmt, value});
                    return;
                }
                // Positions 1 to 7 fill the SET list in the same order and null handling as the
                // insert binding.
                if (value.id == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.id);
                }
                if (value.uniqueId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.uniqueId);
                }
                if (value.type == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.type);
                }
                if (value.name == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.name);
                }
                stmt.bindLong(5, value.version);
                if (value.fileMd5 == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.fileMd5);
                }
                if (value.filePath == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.filePath);
                }
                // Position 8 repeats id for the WHERE clause. For id 5 the statement sets id to 5
                // where id is 5, so the key stays the same and only the other six columns change;
                // a null id matches no row.
                if (value.id == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, value.id);
                }
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            private static transient IpChange $ipChange;

            @Override
            public String createQuery() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "145109")) {
                    return (String) change.ipc$dispatch("145109", new Object[]{this});
                }
                // The unquoted lowercase name still targets Templates, since SQLite table names
                // are case-insensitive.
                return "DELETE FROM templates";
            }
        };
    }

    @Override
    public void insert(ResModel T) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145052")) {
            change.ipc$dispatch("145052", new Object[]{this, T});
            return;
        }
        // If insertionAdapter throws, setTransactionSuccessful is skipped and endTransaction in
        // finally rolls back, so a failed insert leaves no partial row.
        database.beginTransaction();
        try {
            this.insertionAdapter.insert(T);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void delete(ResModel T) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145013")) {
            change.ipc$dispatch("145013", new Object[]{this, T});
            return;
        }
        database.beginTransaction();
        try {
            // handle binds the model's id and runs the DELETE inside the transaction; a missing id
            // simply removes nothing.
            this.deletionAdapter.handle(T);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void update(ResModel T) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145074")) {
            change.ipc$dispatch("145074", new Object[]{this, T});
            return;
        }
        database.beginTransaction();
        try {
            // Same transaction pattern as insert, so a failed update (for example an OR ABORT
            // constraint failure) leaves the row as it was.
            this.updateAdapter.handle(T);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "144998")) {
            change.ipc$dispatch("144998", new Object[]{this});
            return;
        }
        // The statement is taken before the transaction and released in finally after
        // endTransaction, so it returns to the shared holder for reuse even when the delete
        // throws.
        final SupportSQLiteStatement stmt = this.deleteAllStatement.acquire();
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            this.deleteAllStatement.release(stmt);
        }
    }

    @Override
    public List<ResModel> getAll() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145021")) {
            return (List) change.ipc$dispatch("145021", new Object[]{this});
        }
        final String _sql = "SELECT * FROM templates";
        // No parameters, so the query is acquired with an argument count of 0; it is released in
        // finally after the cursor closes.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = database.query(_statement);
        try {
            // Column indexes are looked up by name once, before the loop, so the order of columns
            // from SELECT * does not matter; getColumnIndexOrThrow throws if a column is missing.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfUniqueId = _cursor.getColumnIndexOrThrow("uniqueId");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
            final int _cursorIndexOfFileMd5 = _cursor.getColumnIndexOrThrow("fileMd5");
            final int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("filePath");
            // Sized from the row count; an empty table yields an empty list, not null.
            final List<ResModel> _result = new ArrayList<ResModel>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ResModel _item;
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final int _tmpVersion;
                _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                // type, name and version go through the ResModel constructor; id, uniqueId,
                // fileMd5 and filePath are assigned to the new object afterwards.
                _item = new ResModel(_tmpType, _tmpName, _tmpVersion);
                final Integer _tmpId;
                // Checked with isNull first, so a NULL id stays null in the model instead of being
                // read as an int.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                }
                _item.id = _tmpId;
                final String _tmpUniqueId;
                _tmpUniqueId = _cursor.getString(_cursorIndexOfUniqueId);
                _item.uniqueId = _tmpUniqueId;
                final String _tmpFileMd5;
                _tmpFileMd5 = _cursor.getString(_cursorIndexOfFileMd5);
                _item.fileMd5 = _tmpFileMd5;
                final String _tmpFilePath;
                _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                _item.filePath = _tmpFilePath;
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the query is released, whether the mapping finishes or
            // throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<ResModel> getByUniqueIds(int[] uniqueIds) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145037")) {
            return (List) change.ipc$dispatch("145037", new Object[]{this, uniqueIds});
        }
        // Builds the IN list with one placeholder per element. For {3, 7} the SQL becomes SELECT *
        // FROM templates WHERE uniqueId IN (?,?), the argument count is 2, and 3 and 7 are bound
        // at positions 1 and 2. uniqueIds must not be null, since its length is read immediately.
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM templates WHERE uniqueId IN (");
        final int _inputSize = uniqueIds.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Each int is bound with bindLong at positions starting from 1, in array order, matching
        // the placeholders appended above.
        for (int _item : uniqueIds) {
            _statement.bindLong(_argIndex, _item);
            _argIndex++;
        }
        final Cursor _cursor = database.query(_statement);
        try {
            // The row mapping repeats getAll's column by column, so a change to the Templates
            // columns has to be made in both methods.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfUniqueId = _cursor.getColumnIndexOrThrow("uniqueId");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
            final int _cursorIndexOfFileMd5 = _cursor.getColumnIndexOrThrow("fileMd5");
            final int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("filePath");
            final List<ResModel> _result = new ArrayList<ResModel>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ResModel _item_1;
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final int _tmpVersion;
                _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                _item_1 = new ResModel(_tmpType, _tmpName, _tmpVersion);
                final Integer _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                }
                _item_1.id = _tmpId;
                final String _tmpUniqueId;
                _tmpUniqueId = _cursor.getString(_cursorIndexOfUniqueId);
                _item_1.uniqueId = _tmpUniqueId;
                final String _tmpFileMd5;
                _tmpFileMd5 = _cursor.getString(_cursorIndexOfFileMd5);
                _item_1.fileMd5 = _tmpFileMd5;
                final String _tmpFilePath;
                _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                _item_1.filePath = _tmpFilePath;
                _result.add(_item_1);
            }
            // Rows come back in whatever order SQLite returns them, not in the order of uniqueIds;
            // a value that matches no row adds nothing, and duplicate values do not duplicate
            // rows.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
