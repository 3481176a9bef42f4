/*
 * Caches one shared SQLite handle taken from the data collector singleton and gives subclasses
 * save and update hooks that return -1 unless overridden.
 */
package com.taobao.android.behavix.datacollector.collector;

import com.taobao.android.behavix.safe.BehaviXMonitor;
import com.taobao.walle.datacollector.WADataCollector;
import com.tmall.android.dai.internal.database.SQLiteDatabase;

public class BXDataCollectorSqliteBase  extends BXDataCollectorBase {

    public static SQLiteDatabase _db = null;

    /**
     * Returns the cached handle if set; otherwise it asks the collector and records any exception,
     * so a null result leaves the field empty and a later call tries again.
     */
    public static SQLiteDatabase getDB () {
        if (_db != null) {
            return _db;
        }
        try {
            _db = WADataCollector.getInstance().getDB();
        } catch (Exception e) {
            BehaviXMonitor.recordThrowable("bx_db_init_error", null, null, e);
        }
        return _db;
    }

    public BXDataCollectorSqliteBase() {
        super();
    }

    public long save(){
        return -1 ;
    }

    public long update(){
        return -1 ;
    }
}
