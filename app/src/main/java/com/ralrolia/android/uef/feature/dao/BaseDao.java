/*
 * Supplies subclasses with the shared SQLiteDatabase instance and with wrappers for transactions,
 * cursor closing and database file size. Each wrapper logs any Throwable under the "UEFFeature"
 * tag instead of rethrowing it. The constructor fetches the database first and then calls the
 * subclass's onCreate, so table setup runs once for each DAO instance.
 */
package com.ralrolia.android.uef.feature.dao;

import com.ralrolia.android.ltracker.SpmLogCator;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.tmall.android.dai.internal.Constants;
import com.tmall.android.dai.internal.database.SQLiteDatabase;

import java.io.File;

import org.tensorflow.contrib.tmall.sqlite.Cursor;

public abstract class BaseDao {

    private static final String TAG = "BaseDao";

    private final SQLiteDatabase mDatabase;
    private File dbFile;

    public BaseDao() {
        mDatabase = SQLiteDatabase.getInstance();
        try{
            // This runs before the subclass's own field initializers and constructor body, so
            // onCreate must not rely on them; a failure is logged and the object is still built.
            onCreate();
        }catch (Throwable e){
            SpmLogCator.error("UEFFeature", "BaseDao onCreate ",e);
        }
    }

    public abstract void onCreate() throws Throwable;

    public final SQLiteDatabase getDatabase() {
        return mDatabase;
    }

    public void beginTransaction() {
        // A null database makes this a no-op, and errors are swallowed, so callers never learn
        // whether a transaction began.
        if (mDatabase != null) {
            try{
                mDatabase.beginTransaction();
            }catch (Throwable e){
                SpmLogCator.error("UEFFeature", "BaseDao beginTransaction ",e);
            }
        }
    }

    public final void setTransactionSuccessful() {
    }

    public final void endTransaction() {
        if (mDatabase != null) {
            try{
                mDatabase.endTransaction();
            }catch (Throwable e){
                SpmLogCator.error("UEFFeature", "BaseDao endTransaction",e);
            }
        }
    }

    public final void closeCursor(Cursor cursor) {
        if (cursor != null) {
            try{
                cursor.close();
            }catch (Throwable e){
                SpmLogCator.error("UEFFeature", "BaseDao closeCursor ",e);
            }
        }
    }

    public final long getDatabaseSize(){
        try{
            // The path is built once and the File is cached; File.length reports 0 for a missing
            // file, and any thrown failure is logged and also yields 0.
            if(dbFile == null) {
                String path = LTracker.getApplication().getFilesDir() + Constants.Path.DATABASE_PATH
                        + File.separator + "edge_compute.db";
                dbFile = new File(path);
            }
            return dbFile.length();
        }catch (Throwable e){
            SpmLogCator.error("UEFFeature", "BaseDao getDatabaseSize ",e);
        }
        return 0;
    }

    public final void closeDatabase() {
    }

}
