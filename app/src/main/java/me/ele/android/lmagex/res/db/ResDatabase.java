/*
 * Room database over the single ResModel entity, kept as one shared instance: getInstance builds
 * it on first use and templateDao gives access to the Templates table.
 */
package me.ele.android.lmagex.res.db;

import android.app.Application;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.lmagex.res.model.ResModel;

@Database(entities = {ResModel.class}, version = 1)
public abstract class ResDatabase extends RoomDatabase {
    // When AndroidInstantRuntime.support accepts this field for a method's key string, that method
    // returns what ipc$dispatch yields and its own body does not run.
    private static transient IpChange $ipChange;

    private static final String DATABASE_NAME = "Templates.db";
    // Built once by getInstance and then returned unchanged, so the Application passed on any
    // later call is not used.
    private static ResDatabase instance;

    public abstract ResTemplateDao templateDao();

    public static ResDatabase getInstance(final Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "144417")) {
            return (ResDatabase) change.ipc$dispatch("144417", new Object[]{application});
        }
        // Checked again inside the class lock, so callers racing on the first call build at most
        // one database.
        if (instance == null) {
            synchronized (ResDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(application, ResDatabase.class, DATABASE_NAME).build();
                }
            }
        }
        return instance;
    }

}
