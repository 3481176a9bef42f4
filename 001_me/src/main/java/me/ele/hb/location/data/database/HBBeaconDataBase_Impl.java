/*
 * Implements the beacon database on Room's runtime. createOpenHelper builds a RoomOpenHelper
 * delegate that creates beacon_table together with room_master_table, drops it, and checks its
 * shape after a migration, then asks the configured factory for the SQLite helper. onOpen stores
 * the opened database and starts the invalidation tracker, which watches beacon_table.
 * clearAllTables empties that table and compacts the file. getBeaconDao lazily builds a single
 * BeaconDaoImpl that all threads share.
 */
package me.ele.hb.location.data.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

import me.ele.hb.location.data.dao.BeaconDao;
import me.ele.hb.location.data.dao.BeaconDaoImpl;

public final class HBBeaconDataBase_Impl extends HBBeaconDataBase {
    /**
     * The field is volatile, so the unlocked read in getBeaconDao sees only a fully constructed
     * DAO published by another thread.
     */
    private volatile BeaconDao beaconDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The delegate's version, 1, must equal the @Database version. The first hash string must
        // equal the one createAllTables writes, or RoomOpenHelper treats the stored schema as
        // different.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // This statement must match validateMigration exactly. It declares INTEGER NOT
                // NULL columns, nullable TEXT columns, and _id as the primary key without
                // AUTOINCREMENT.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `beacon_table` (`_id` INTEGER NOT NULL, `beacon_id` TEXT, `rssi` INTEGER NOT NULL, `uuid` TEXT, `major` INTEGER NOT NULL, `minor` INTEGER NOT NULL, `detected_at` INTEGER NOT NULL, `accelerometer` TEXT, `beacon_device_id` TEXT, PRIMARY KEY(`_id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps exactly one identity row. The next open compares it with
                // the expected hash.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"355eac827b34240ba23d494abd4f311b\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only beacon_table is dropped. room_master_table stays and is rewritten by
                // createAllTables.
                _db.execSQL("DROP TABLE IF EXISTS `beacon_table`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // mCallbacks holds the callbacks added on the builder and is null when none were
                // added.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase must be set and the tracker initialized before user onOpen callbacks
                // run, so queries and observers inside those callbacks work.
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
                // The Column arguments are name, type, notNull and primary-key position. The
                // position is 1 for _id and 0 for every other column, mirroring the CREATE TABLE
                // statement.
                final HashMap<String, TableInfo.Column> _columnsBeaconTable = new HashMap<String, TableInfo.Column>(9);
                _columnsBeaconTable.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1));
                _columnsBeaconTable.put("beacon_id", new TableInfo.Column("beacon_id", "TEXT", false, 0));
                _columnsBeaconTable.put("rssi", new TableInfo.Column("rssi", "INTEGER", true, 0));
                _columnsBeaconTable.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0));
                _columnsBeaconTable.put("major", new TableInfo.Column("major", "INTEGER", true, 0));
                _columnsBeaconTable.put("minor", new TableInfo.Column("minor", "INTEGER", true, 0));
                _columnsBeaconTable.put("detected_at", new TableInfo.Column("detected_at", "INTEGER", true, 0));
                _columnsBeaconTable.put("accelerometer", new TableInfo.Column("accelerometer", "TEXT", false, 0));
                _columnsBeaconTable.put("beacon_device_id", new TableInfo.Column("beacon_device_id", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysBeaconTable = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesBeaconTable = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoBeaconTable = new TableInfo("beacon_table", _columnsBeaconTable, _foreignKeysBeaconTable, _indicesBeaconTable);
                final TableInfo _existingBeaconTable = TableInfo.read(_db, "beacon_table");
                // Any difference in columns, types, nullability, keys or indices throws here.
                // Opening then fails instead of running on a mismatched table.
                if (!_infoBeaconTable.equals(_existingBeaconTable)) {
                    throw new IllegalStateException("Migration didn't properly handle beacon_table(me.ele.hb.location.data.model.BeaconModel).\n"
                            + " Expected:\n" + _infoBeaconTable + "\n"
                            + " Found:\n" + _existingBeaconTable);
                }
            }
        }, "355eac827b34240ba23d494abd4f311b", "b9f70fe218c3bf0c1cadf1710fb9c365");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Only beacon_table is tracked, so observers are notified after writes to that table
        // alone.
        return new InvalidationTracker(this, "beacon_table");
    }

    @Override
    public void clearAllTables() {
        // This throws on the main thread unless the builder allowed main-thread queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `beacon_table`");
            super.setTransactionSuccessful();
        } finally {
            // endTransaction sits in finally, so a failed DELETE is rolled back and the
            // transaction still closes.
            super.endTransaction();
            // The checkpoint moves write-ahead-log pages into the main file before VACUUM. The
            // returned cursor is closed at once.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite cannot VACUUM inside a transaction, so the step is skipped when an outer
            // transaction is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public BeaconDao getBeaconDao() {
        // Double-checked locking takes the monitor only while the DAO is still null. Later calls
        // return the cached instance without locking.
        if (beaconDao != null) {
            return beaconDao;
        } else {
            synchronized(this) {
                if(beaconDao == null) {
                    beaconDao = new BeaconDaoImpl(this);
                }
                return beaconDao;
            }
        }
    }
}
