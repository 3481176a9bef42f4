/*
 * Defines the SQLite table that holds cached data-channel responses and maps DataChannelCache
 * entities onto it through the BaseDao hooks. createTable must run before any query. Rows are
 * keyed by the autoincrement _id, while the unique constraint on (owner_id, api, param) allows
 * only one cached response per user, API and parameter hash. Reads and inserts go through the
 * shared DAIDatabase instance.
 */
package com.tmall.android.dai.internal.datachannel;

import com.tmall.android.dai.internal.database.BaseDao;
import com.tmall.android.dai.internal.database.DAIDatabase;
import com.tmall.android.dai.internal.database.Database;
import com.tmall.android.dai.internal.database.SQLiteDatabase;

import org.tensorflow.contrib.tmall.sqlite.Cursor;

public class DataChannelCacheDao extends BaseDao<DataChannelCache> {

    public static final String TABLE_NAME = "dccache";

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) throws Exception{
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The service compares create_time plus expire_in against System.currentTimeMillis(), so
        // both columns are read in that time base. The index statement always carries IF NOT
        // EXISTS, whatever ifNotExists says.
        db.execSQL("CREATE TABLE " + constraint + "\"dccache\" (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " + 
                "api VARCHAR(256) NOT NULL, " + 
                "param VARCHAR(32), " + 
                "data TEXT NOT NULL, " + 
                "expire_in INTEGER, " + 
                "owner_id VARCHAR(64) NOT NULL, " + 
                "col1 VARCHAR(1024), " + 
                "col2 VARCHAR(1024), " + 
                "create_time INTEGER, " + 
                "CONSTRAINT uq UNIQUE (owner_id,api,param)" + 
                ")");
        db.execSQL("CREATE INDEX IF NOT EXISTS dccache_api_param_owner_id_idx ON dccache(api,param,owner_id)");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) throws Exception{
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLE_NAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    @Override
    protected String getKeyColumn() {
        return "_id";
    }

    @Override
    protected boolean hasKey(DataChannelCache entity) {
        // An id of zero or less counts as having no key, which marks the entity as not yet stored.
        return entity != null && entity.getId() > 0;
    }

    @Override
    protected void setKey(DataChannelCache entity, long key) {
        entity.setId(key);
    }

    @Override
    protected long getKey(DataChannelCache entity) {
        return entity.getId();
    }

    @Override
    protected DataChannelCache readEntity(Cursor cursor) {
        return new DataChannelCache(cursor);
    }

    @Override
    public long insert(DataChannelCache dataChannelCache) {
        // Bypasses the base insert and hands the entity's own content values straight to the
        // database, returning whatever the database insert returns.
        return getDatabase().insert(getTableName(), dataChannelCache.toContentValues(), 5);
    }

    @Override
    public Database getDatabase() {
        return DAIDatabase.getInstance();
    }
}
