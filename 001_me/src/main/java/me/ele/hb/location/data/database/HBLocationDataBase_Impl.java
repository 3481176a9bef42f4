/*
 * Implements the Room database for six location tables, creating their schema, checking it after
 * migrations, clearing it and handing out two lazily built DAOs. createOpenHelper wraps a
 * RoomOpenHelper delegate in the open helper that Room's configured factory builds, and the
 * framework calls the delegate's create, drop, open and validate hooks as the database file is set
 * up. The table names appear in four places (create, drop, invalidation tracking and clearing), so
 * a table added or renamed in one must change in all of them. Each method first asks the instant
 * runtime whether to forward the call, and runs its own body only when it does not.
 */
package me.ele.hb.location.data.database;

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

import me.ele.hb.location.data.dao.AlgModelDao;
import me.ele.hb.location.data.dao.AlgModelDaoImpl;
import me.ele.hb.location.data.dao.CellDao;
import me.ele.hb.location.data.dao.PoiDaoImpl;

/**
 * Concrete database whose DAO getters share this instance's lock, and whose open hook stores the
 * live database handle that the DAO implementations run against.
 */
public final class HBLocationDataBase_Impl extends HBLocationDataBase {
  /**
   * Shared by every method of the class; when the runtime reports support for a method's key, that
   * call is forwarded through this object and the local body is skipped.
   */
  private static transient IpChange $ipChange;

  /**
   * Volatile so that a DAO published inside the synchronized block is seen fully built by threads
   * that read it on the unlocked fast path.
   */
  private volatile AlgModelDao algModelDao;

  /**
   * Holds the DAO returned by getCellDao; built as a PoiDaoImpl and guarded the same way as
   * algModelDao.
   */
  private volatile CellDao poiDao;

  /**
   * Builds the delegate that owns the schema, then asks the configured factory for the open helper
   * that will call it. The delegate is constructed with version 1, and the two string arguments
   * are the identity hashes Room compares against room_master_table to spot a schema that no
   * longer matches.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Runtime check: if a replacement is registered for this key, its result is returned and none
    // of the setup below runs.
    IpChange $ipChange = HBLocationDataBase_Impl.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "65669")) {
      return (SupportSQLiteOpenHelper) $ipChange.ipc$dispatch("65669", new Object[]{this, configuration});
    }
    final SupportSQLiteOpenHelper.Callback callback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      private static transient IpChange $ipChange;

      // Runs on a fresh database file. Every statement uses IF NOT EXISTS, so running it against a
      // file that already has some of these tables does not fail.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
          IpChange change = $ipChange;
          if (AndroidInstantRuntime.support(change, "65542")) {
              change.ipc$dispatch("65542", new Object[]{this, _db});
            return;
          }
        // Primary key is aoiId alone, so one row exists per aoiId; updateModel and laseModifyTime
        // are NOT NULL integers and need values on every insert.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `WIFIAIModel` (`aoiId` TEXT NOT NULL, `algVersion` TEXT, `modelUrl` TEXT, `modelUrlMd5` TEXT, `modelVersion` TEXT, `updateModel` INTEGER NOT NULL, `algMatchId` TEXT, `modelLocalCachePath` TEXT, `laseModifyTime` INTEGER NOT NULL, PRIMARY KEY(`aoiId`))");
        // Composite primary key (poiId, type): the same poiId may appear once per distinct type,
        // and a second row with the same pair conflicts.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `POIModel` (`poiId` TEXT NOT NULL, `type` TEXT NOT NULL, `aoiId` TEXT NOT NULL, `algMatchId` TEXT, PRIMARY KEY(`poiId`, `type`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AOIModel` (`aoiId` TEXT NOT NULL, `modelUrl` TEXT, `modelUrlMd5` TEXT, `modelVersion` TEXT, `algVersion` TEXT, `modelLocalCachePath` TEXT, `laseModifyTime` INTEGER NOT NULL, PRIMARY KEY(`aoiId`))");
        // Rows get an autoincremented _id, so callers insert only result, which must be non-null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `WIFICalResultModel` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `result` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FingerprintModel` (`fingerprint` TEXT NOT NULL, `poiId` TEXT, `poiName` TEXT, `lng` REAL NOT NULL, `lat` REAL NOT NULL, `geohash` TEXT, `addressId` TEXT, `accuracyRate` REAL NOT NULL, `amapCorrectionThreshold` REAL NOT NULL, `cwifiCorrectionThreshold` REAL NOT NULL, `type` TEXT, PRIMARY KEY(`fingerprint`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CWiFiConfig` (`version` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `enabled` INTEGER NOT NULL, `lastUpdateCWiFiRuleTime` INTEGER NOT NULL)");
        // Room's bookkeeping table; the fixed row id 42 holds the identity hash that is checked
        // when the database is opened later.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"3fb7722250b0c3df8cf09d221bf55a6d\")");
      }

      // Drops the six entity tables but leaves room_master_table, so it must change whenever the
      // table list in createAllTables changes.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
          IpChange change = $ipChange;
          if (AndroidInstantRuntime.support(change, "65557")) {
              change.ipc$dispatch("65557", new Object[]{this, _db});
            return;
          }
        _db.execSQL("DROP TABLE IF EXISTS `WIFIAIModel`");
        _db.execSQL("DROP TABLE IF EXISTS `POIModel`");
        _db.execSQL("DROP TABLE IF EXISTS `AOIModel`");
        _db.execSQL("DROP TABLE IF EXISTS `WIFICalResultModel`");
        _db.execSQL("DROP TABLE IF EXISTS `FingerprintModel`");
        _db.execSQL("DROP TABLE IF EXISTS `CWiFiConfig`");
      }

      // Runs after the tables exist on a new file and passes the database to each registered
      // callback in list order; a null callback list is skipped.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
          IpChange change = $ipChange;
          if (AndroidInstantRuntime.support(change, "65568")) {
              change.ipc$dispatch("65568", new Object[]{this, _db});
            return;
          }
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open. The handle is stored and the invalidation tracker is set up before any
      // callback runs, so callbacks already find a usable database and tracker.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
          IpChange change = $ipChange;
          if (AndroidInstantRuntime.support(change, "65589")) {
              change.ipc$dispatch("65589", new Object[]{this, _db});
            return;
          }
        // The DAOs reach the database through this handle, so it has to be set before any query.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs after a migration. Each table's expected columns are compared with what
      // TableInfo.read finds on disk, and the first mismatch throws IllegalStateException with
      // both descriptions, which stops the open.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
          IpChange change = $ipChange;
          if (AndroidInstantRuntime.support(change, "65602")) {
              change.ipc$dispatch("65602", new Object[]{this, _db});
            return;
          }
        // Each Column takes name, SQL type, a not-null flag and the column's position in the
        // primary key, with 0 meaning not part of the key.
        final HashMap<String, TableInfo.Column> _columnsWIFIAIModel = new HashMap<String, TableInfo.Column>(9);
        _columnsWIFIAIModel.put("aoiId", new TableInfo.Column("aoiId", "TEXT", true, 1));
        _columnsWIFIAIModel.put("algVersion", new TableInfo.Column("algVersion", "TEXT", false, 0));
        _columnsWIFIAIModel.put("modelUrl", new TableInfo.Column("modelUrl", "TEXT", false, 0));
        _columnsWIFIAIModel.put("modelUrlMd5", new TableInfo.Column("modelUrlMd5", "TEXT", false, 0));
        _columnsWIFIAIModel.put("modelVersion", new TableInfo.Column("modelVersion", "TEXT", false, 0));
        _columnsWIFIAIModel.put("updateModel", new TableInfo.Column("updateModel", "INTEGER", true, 0));
        _columnsWIFIAIModel.put("algMatchId", new TableInfo.Column("algMatchId", "TEXT", false, 0));
        _columnsWIFIAIModel.put("modelLocalCachePath", new TableInfo.Column("modelLocalCachePath", "TEXT", false, 0));
        _columnsWIFIAIModel.put("laseModifyTime", new TableInfo.Column("laseModifyTime", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWIFIAIModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWIFIAIModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWIFIAIModel = new TableInfo("WIFIAIModel", _columnsWIFIAIModel, _foreignKeysWIFIAIModel, _indicesWIFIAIModel);
        final TableInfo _existingWIFIAIModel = TableInfo.read(_db, "WIFIAIModel");
        // Equality covers columns, foreign keys and indices, so any difference, such as a column
        // that became nullable, fails the check.
        if (! _infoWIFIAIModel.equals(_existingWIFIAIModel)) {
          throw new IllegalStateException("Migration didn't properly handle WIFIAIModel(me.ele.hb.location.data.model.WIFIAIModel).\n"
                  + " Expected:\n" + _infoWIFIAIModel + "\n"
                  + " Found:\n" + _existingWIFIAIModel);
        }
        final HashMap<String, TableInfo.Column> _columnsPOIModel = new HashMap<String, TableInfo.Column>(4);
        _columnsPOIModel.put("poiId", new TableInfo.Column("poiId", "TEXT", true, 1));
        // type takes key position 2 after poiId at 1, which mirrors PRIMARY KEY(`poiId`, `type`)
        // in createAllTables; swapping the positions would fail validation on every open after a
        // migration.
        _columnsPOIModel.put("type", new TableInfo.Column("type", "TEXT", true, 2));
        _columnsPOIModel.put("aoiId", new TableInfo.Column("aoiId", "TEXT", true, 0));
        _columnsPOIModel.put("algMatchId", new TableInfo.Column("algMatchId", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPOIModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPOIModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPOIModel = new TableInfo("POIModel", _columnsPOIModel, _foreignKeysPOIModel, _indicesPOIModel);
        final TableInfo _existingPOIModel = TableInfo.read(_db, "POIModel");
        if (! _infoPOIModel.equals(_existingPOIModel)) {
          throw new IllegalStateException("Migration didn't properly handle POIModel(me.ele.hb.location.data.model.POIModel).\n"
                  + " Expected:\n" + _infoPOIModel + "\n"
                  + " Found:\n" + _existingPOIModel);
        }
        final HashMap<String, TableInfo.Column> _columnsAOIModel = new HashMap<String, TableInfo.Column>(7);
        _columnsAOIModel.put("aoiId", new TableInfo.Column("aoiId", "TEXT", true, 1));
        _columnsAOIModel.put("modelUrl", new TableInfo.Column("modelUrl", "TEXT", false, 0));
        _columnsAOIModel.put("modelUrlMd5", new TableInfo.Column("modelUrlMd5", "TEXT", false, 0));
        _columnsAOIModel.put("modelVersion", new TableInfo.Column("modelVersion", "TEXT", false, 0));
        _columnsAOIModel.put("algVersion", new TableInfo.Column("algVersion", "TEXT", false, 0));
        _columnsAOIModel.put("modelLocalCachePath", new TableInfo.Column("modelLocalCachePath", "TEXT", false, 0));
        _columnsAOIModel.put("laseModifyTime", new TableInfo.Column("laseModifyTime", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAOIModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAOIModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAOIModel = new TableInfo("AOIModel", _columnsAOIModel, _foreignKeysAOIModel, _indicesAOIModel);
        final TableInfo _existingAOIModel = TableInfo.read(_db, "AOIModel");
        if (! _infoAOIModel.equals(_existingAOIModel)) {
          throw new IllegalStateException("Migration didn't properly handle AOIModel(me.ele.hb.location.data.model.AOIModel).\n"
                  + " Expected:\n" + _infoAOIModel + "\n"
                  + " Found:\n" + _existingAOIModel);
        }
        // _id is described as a NOT NULL integer at key position 1, matching the autoincrement
        // column in createAllTables.
        final HashMap<String, TableInfo.Column> _columnsWIFICalResultModel = new HashMap<String, TableInfo.Column>(2);
        _columnsWIFICalResultModel.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1));
        _columnsWIFICalResultModel.put("result", new TableInfo.Column("result", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWIFICalResultModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWIFICalResultModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWIFICalResultModel = new TableInfo("WIFICalResultModel", _columnsWIFICalResultModel, _foreignKeysWIFICalResultModel, _indicesWIFICalResultModel);
        final TableInfo _existingWIFICalResultModel = TableInfo.read(_db, "WIFICalResultModel");
        if (! _infoWIFICalResultModel.equals(_existingWIFICalResultModel)) {
          throw new IllegalStateException("Migration didn't properly handle WIFICalResultModel(me.ele.hb.location.data.model.WIFICalResultModel).\n"
                  + " Expected:\n" + _infoWIFICalResultModel + "\n"
                  + " Found:\n" + _existingWIFICalResultModel);
        }
        // Eleven columns, with lng, lat and the three REAL rate and threshold columns non-null and
        // the text columns nullable apart from fingerprint.
        final HashMap<String, TableInfo.Column> _columnsFingerprintModel = new HashMap<String, TableInfo.Column>(11);
        _columnsFingerprintModel.put("fingerprint", new TableInfo.Column("fingerprint", "TEXT", true, 1));
        _columnsFingerprintModel.put("poiId", new TableInfo.Column("poiId", "TEXT", false, 0));
        _columnsFingerprintModel.put("poiName", new TableInfo.Column("poiName", "TEXT", false, 0));
        _columnsFingerprintModel.put("lng", new TableInfo.Column("lng", "REAL", true, 0));
        _columnsFingerprintModel.put("lat", new TableInfo.Column("lat", "REAL", true, 0));
        _columnsFingerprintModel.put("geohash", new TableInfo.Column("geohash", "TEXT", false, 0));
        _columnsFingerprintModel.put("addressId", new TableInfo.Column("addressId", "TEXT", false, 0));
        _columnsFingerprintModel.put("accuracyRate", new TableInfo.Column("accuracyRate", "REAL", true, 0));
        _columnsFingerprintModel.put("amapCorrectionThreshold", new TableInfo.Column("amapCorrectionThreshold", "REAL", true, 0));
        _columnsFingerprintModel.put("cwifiCorrectionThreshold", new TableInfo.Column("cwifiCorrectionThreshold", "REAL", true, 0));
        _columnsFingerprintModel.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFingerprintModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFingerprintModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFingerprintModel = new TableInfo("FingerprintModel", _columnsFingerprintModel, _foreignKeysFingerprintModel, _indicesFingerprintModel);
        final TableInfo _existingFingerprintModel = TableInfo.read(_db, "FingerprintModel");
        if (! _infoFingerprintModel.equals(_existingFingerprintModel)) {
          throw new IllegalStateException("Migration didn't properly handle FingerprintModel(me.ele.hb.location.cwifi.model.FingerprintModel).\n"
                  + " Expected:\n" + _infoFingerprintModel + "\n"
                  + " Found:\n" + _existingFingerprintModel);
        }
        // version is the autoincremented primary key, so each inserted config row gets a new,
        // larger version.
        final HashMap<String, TableInfo.Column> _columnsCWiFiConfig = new HashMap<String, TableInfo.Column>(3);
        _columnsCWiFiConfig.put("version", new TableInfo.Column("version", "INTEGER", true, 1));
        _columnsCWiFiConfig.put("enabled", new TableInfo.Column("enabled", "INTEGER", true, 0));
        _columnsCWiFiConfig.put("lastUpdateCWiFiRuleTime", new TableInfo.Column("lastUpdateCWiFiRuleTime", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCWiFiConfig = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCWiFiConfig = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCWiFiConfig = new TableInfo("CWiFiConfig", _columnsCWiFiConfig, _foreignKeysCWiFiConfig, _indicesCWiFiConfig);
        final TableInfo _existingCWiFiConfig = TableInfo.read(_db, "CWiFiConfig");
        if (! _infoCWiFiConfig.equals(_existingCWiFiConfig)) {
          throw new IllegalStateException("Migration didn't properly handle CWiFiConfig(me.ele.hb.location.cwifi.model.CWiFiConfig).\n"
                  + " Expected:\n" + _infoCWiFiConfig + "\n"
                  + " Found:\n" + _existingCWiFiConfig);
        }
      }
    }, "3fb7722250b0c3df8cf09d221bf55a6d", "f54f77a7a1898ba759f11a01b25519c0");
    // The helper opens the file named by configuration.name and sends its lifecycle events to the
    // RoomOpenHelper callback built above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(callback)
        .build();
    // Which SQLite implementation is used depends on the factory chosen in the configuration; this
    // class only hands it the settings.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Lists every table the DAOs can touch, so writes to any of them notify observers; a table
   * missing from this list would never trigger invalidation.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    IpChange $ipChange = HBLocationDataBase_Impl.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "65659")) {
      return (InvalidationTracker) $ipChange.ipc$dispatch("65659", new Object[]{this});
    }
    return new InvalidationTracker(this, "WIFIAIModel","POIModel","AOIModel","WIFICalResultModel","FingerprintModel","CWiFiConfig");
  }

  /**
   * Empties all six tables in one transaction, so either every DELETE commits or none does, and
   * the schema itself stays in place.
   */
  @Override
  public void clearAllTables() {
      IpChange $ipChange = HBLocationDataBase_Impl.$ipChange;
      if (AndroidInstantRuntime.support($ipChange, "65647")) {
          $ipChange.ipc$dispatch("65647", new Object[]{this});
        return;
      }
    // Called before any work, so calling this from the main thread fails before anything is
    // deleted.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `WIFIAIModel`");
      _db.execSQL("DELETE FROM `POIModel`");
      _db.execSQL("DELETE FROM `AOIModel`");
      _db.execSQL("DELETE FROM `WIFICalResultModel`");
      _db.execSQL("DELETE FROM `FingerprintModel`");
      _db.execSQL("DELETE FROM `CWiFiConfig`");
      // Without this call endTransaction rolls back, for example when a DELETE throws partway
      // through.
      super.setTransactionSuccessful();
    } finally {
      // The finally block runs after success and failure alike, so the transaction is always ended
      // before the cleanup statements.
      super.endTransaction();
      // Forces a full WAL checkpoint so the deletions reach the main database file; the cursor is
      // closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped if an outer transaction is still
      // open, for example when this call is nested in the caller's own transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Lazily builds one AlgModelDaoImpl per database instance using double-checked locking: the
   * first check avoids locking once the DAO exists, and the second check under the lock stops two
   * racing threads from each building one.
   */
  @Override
  public AlgModelDao getLocationDao() {
      IpChange $ipChange = HBLocationDataBase_Impl.$ipChange;
      if (AndroidInstantRuntime.support($ipChange, "65701")) {
          return (AlgModelDao) $ipChange.ipc$dispatch("65701", new Object[]{this});
      }
    if (algModelDao != null) {
      return algModelDao;
    } else {
      // Locks on this instance, the same monitor getCellDao uses, so building the two DAOs at once
      // serializes on one lock.
      synchronized(this) {
        if(algModelDao == null) {
          algModelDao = new AlgModelDaoImpl(this);
        }
        return algModelDao;
      }
    }
  }

  /**
   * Same double-checked pattern as getLocationDao, returning a PoiDaoImpl that is typed as CellDao
   * and stored in poiDao.
   */
  @Override
  public CellDao getCellDao() {
      IpChange $ipChange = HBLocationDataBase_Impl.$ipChange;
      if (AndroidInstantRuntime.support($ipChange, "65678")) {
          return (CellDao) $ipChange.ipc$dispatch("65678", new Object[]{this});
      }
    if (poiDao != null) {
      return poiDao;
    } else {
      synchronized(this) {
        if(poiDao == null) {
          // Built with this database so its queries go through the shared handle and transactions
          // managed here.
          poiDao = new PoiDaoImpl(this);
        }
        return poiDao;
      }
    }
  }
}
