/*
 * Declares the Room database for cell, Wi-Fi, sensor, GPS, fingerprint and CWiFi config entities,
 * stored in hb_location_db.db, and exposes AlgModelDao and CellDao.
 */
package me.ele.hb.location.data.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import me.ele.foundation.Application;
import me.ele.hb.location.cwifi.model.CWiFiConfig;
import me.ele.hb.location.cwifi.model.FingerprintModel;
import me.ele.hb.location.data.dao.AlgModelDao;
import me.ele.hb.location.data.dao.CellDao;
import me.ele.hb.location.data.entity.CellEntity;
import me.ele.hb.location.data.entity.GpsEntity;
import me.ele.hb.location.data.entity.SensorEntity;
import me.ele.hb.location.data.entity.WifiEntity;

@Database(entities = {CellEntity.class, WifiEntity.class, SensorEntity.class, GpsEntity.class, FingerprintModel.class,
        CWiFiConfig.class}, version = 1, exportSchema = false)
public abstract class HBLocationDataBase extends RoomDatabase {

    // Lazily created application-wide instance
    private static class LocationDatabaseHolder {
        /**
         * The holder is initialized on the first no-argument getInstance call, which builds this
         * shared instance exactly once.
         */
        private static final HBLocationDataBase INSTANCE =
                Room.databaseBuilder(Application.getApplicationContext(), HBLocationDataBase.class,
                        "hb_location_db.db").addMigrations().build();
    }

    // Each call builds a new database object for the same file rather than returning the holder's
    // instance, so two such objects do not share invalidation tracking.
    public static HBLocationDataBase getInstance(Context context) {
        return buildDatabase(context);
    }

    public static HBLocationDataBase getInstance() {
        return LocationDatabaseHolder.INSTANCE;
    }

    private static HBLocationDataBase buildDatabase(Context context) {
        // getApplicationContext ties the database to the application's lifetime instead of the
        // caller's context.
        return Room.databaseBuilder(context.getApplicationContext(), HBLocationDataBase.class,
                "hb_location_db.db").addMigrations().build();
    }

    public abstract AlgModelDao getLocationDao();

    public abstract CellDao getCellDao();
}
