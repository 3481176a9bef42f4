/*
 * Declares the Room database that stores only BeaconEntity rows and hands out one process-wide
 * instance, backed by the file beacon_db.db, from which callers reach BeaconDao.
 */
package me.ele.hb.location.data.database;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import me.ele.foundation.Application;
import me.ele.hb.location.data.dao.BeaconDao;
import me.ele.hb.location.data.entity.BeaconEntity;

@Database(entities = {BeaconEntity.class}, version = 1, exportSchema = false)
public abstract class HBBeaconDataBase extends RoomDatabase {

    // Lazily created application-wide instance
    private static class BeaconDatabaseHolder {
        /**
         * The JVM initializes this nested holder on the first getInstance call, so the database is
         * built once and thread-safely, and Application.getApplicationContext must already return
         * a context by then; addMigrations() with no arguments registers none.
         */
        private static final HBBeaconDataBase INSTANCE =
                Room.databaseBuilder(Application.getApplicationContext(), HBBeaconDataBase.class,
                        "beacon_db.db").addMigrations().build();
    }

    public static HBBeaconDataBase getInstance() {
        return BeaconDatabaseHolder.INSTANCE;
    }

    public abstract BeaconDao getBeaconDao();
}
