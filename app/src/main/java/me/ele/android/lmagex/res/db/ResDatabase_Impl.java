/*
 * Room database implementation for the Templates table. createOpenHelper wires a RoomOpenHelper
 * delegate that creates, drops, validates and opens the schema at version 1, and
 * createInvalidationTracker registers Templates for change tracking. clearAllTables empties the
 * table and compacts the file, and templateDao lazily hands out one TemplateDao bound to this
 * database. Each override first offers the call to $ipChange through ipc$dispatch.
 */
package me.ele.android.lmagex.res.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public class ResDatabase_Impl extends ResDatabase {
    // When AndroidInstantRuntime.support accepts this field for a method's key string, that method
    // returns what ipc$dispatch yields and skips its own body.
    private static transient IpChange $ipChange;
    // Volatile so the unlocked read in templateDao sees a DAO fully built by the locked branch on
    // another thread.
    private volatile ResTemplateDao templateDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "144655")) {
            return (SupportSQLiteOpenHelper) change.ipc$dispatch("144655", new Object[]{this, configuration});
        }
        // The delegate's version 1 matches the @Database version on ResDatabase, and the first
        // hash passed after it is the same string that createAllTables writes into
        // room_master_table.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            private static transient IpChange $ipChange;

            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "144364")) {
                    change.ipc$dispatch("144364", new Object[]{this, _db});
                    return;
                }
                // Column names, types and order must stay in step with validateMigration and with
                // TemplateDao's bind positions. Because id is a nullable INTEGER PRIMARY KEY
                // AUTOINCREMENT, inserting a null id gets a fresh key.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Templates` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `uniqueId` TEXT, `type` TEXT, `name` TEXT, `version` INTEGER NOT NULL, `fileMd5` TEXT, `filePath` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on a fixed id keeps room_master_table at one identity row,
                // even if this runs again.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"a16f443fe1eb7d102c8694e648600807\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "144369")) {
                    change.ipc$dispatch("144369", new Object[]{this, _db});
                    return;
                }
                // Only Templates is dropped; room_master_table is left in place.
                _db.execSQL("DROP TABLE IF EXISTS `Templates`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "144372")) {
                    change.ipc$dispatch("144372", new Object[]{this, _db});
                    return;
                }
                // Forwards to each registered callback in list order; if mCallbacks is null,
                // nothing happens.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "144374")) {
                    change.ipc$dispatch("144374", new Object[]{this, _db});
                    return;
                }
                // mDatabase is set and the invalidation tracker is initialized before any
                // callback's onOpen runs.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "144378")) {
                    change.ipc$dispatch("144378", new Object[]{this, _db});
                    return;
                }
                // Describes the expected shape of Templates: seven columns, no foreign keys and no
                // indices. In the Column entries, only version is flagged true, matching its NOT
                // NULL, and only id has a nonzero last argument, matching its PRIMARY KEY.
                final HashMap<String, TableInfo.Column> _columnsTemplates = new HashMap<String, TableInfo.Column>(7);
                _columnsTemplates.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
                _columnsTemplates.put("uniqueId", new TableInfo.Column("uniqueId", "TEXT", false, 0));
                _columnsTemplates.put("type", new TableInfo.Column("type", "TEXT", false, 0));
                _columnsTemplates.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsTemplates.put("version", new TableInfo.Column("version", "INTEGER", true, 0));
                _columnsTemplates.put("fileMd5", new TableInfo.Column("fileMd5", "TEXT", false, 0));
                _columnsTemplates.put("filePath", new TableInfo.Column("filePath", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTemplates = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTemplates = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTemplates = new TableInfo("Templates", _columnsTemplates, _foreignKeysTemplates, _indicesTemplates);
                // Compares that expected shape with the table actually read from disk. Any
                // difference, such as a missing column or a changed type, throws with both
                // descriptions, so the database fails to open rather than running on a mismatched
                // table.
                final TableInfo _existingTemplates = TableInfo.read(_db, "Templates");
                if (!_infoTemplates.equals(_existingTemplates)) {
                    throw new IllegalStateException("Migration didn't properly handle Templates(me.ele.android.lmagex.res.model.ResModel).\n"
                            + " Expected:\n" + _infoTemplates + "\n"
                            + " Found:\n" + _existingTemplates);
                }
            }
        }, "a16f443fe1eb7d102c8694e648600807", "3d4d2bed592aadc42f12891d8674cc44");
        // Opens through the factory taken from the configuration, using the configured file name
        // ("Templates.db" when built by ResDatabase) and the callback above for create and open.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "144647")) {
            return (InvalidationTracker) change.ipc$dispatch("144647", new Object[]{this});
        }
        // Templates is the only table registered with the tracker.
        return new InvalidationTracker(this, "Templates");
    }

    @Override
    public void clearAllTables() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "144641")) {
            change.ipc$dispatch("144641", new Object[]{this});
            return;
        }
        // Refuses main-thread callers before the blocking delete, checkpoint and VACUUM.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete runs inside a transaction: if it throws, setTransactionSuccessful is
            // skipped and endTransaction rolls the rows back.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `Templates`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint runs and its cursor is closed at
            // once. VACUUM runs only when no outer transaction is still open, because SQLite
            // rejects VACUUM inside a transaction.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public ResTemplateDao templateDao() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "144663")) {
            return (ResTemplateDao) change.ipc$dispatch("144663", new Object[]{this});
        }
        // Fast path without the lock once the DAO exists. The locked recheck makes callers racing
        // on the first call share one TemplateDao.
        if (templateDao != null) {
            return templateDao;
        } else {
            synchronized (this) {
                if (templateDao == null) {
                    templateDao = new TemplateDao(this);
                }
                return templateDao;
            }
        }
    }
}
