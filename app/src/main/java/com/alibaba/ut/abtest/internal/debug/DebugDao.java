/*
 * Keeps debug entries in the SQLite table "debugs" through the shared base DAO, which uses
 * readEntity to turn cursor rows into DebugDO and getTableName to pick the table. createTable must
 * run before any insert.
 */
package com.alibaba.ut.abtest.internal.debug;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.ut.abtest.internal.database.ABBaseDao;

public class DebugDao extends ABBaseDao<DebugDO> {

    public static final String TABLE_NAME = "debugs";

    /**
     * 创建数据表
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) throws Exception {
        // The unique (owner_id, debug_key) constraint allows at most one row per pair, and with
        // ifNotExists false a second call fails.
        String sql = "CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"" + TABLE_NAME + "\" (id INTEGER PRIMARY KEY AUTOINCREMENT, debug_key VARCHAR(512) NOT NULL, expired_time INTEGER, owner_id VARCHAR(64) NOT NULL, create_time INTEGER, modified_time INTEGER, CONSTRAINT uq UNIQUE (owner_id,debug_key))";
        db.execSQL(sql);
        // The index always uses IF NOT EXISTS, whatever the flag, so rerunning it does nothing.
        db.execSQL("CREATE INDEX IF NOT EXISTS debugs_debug_key_owner_id_idx ON debugs(debug_key,owner_id)");
    }

    /**
     * 删除数据表
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) throws Exception {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLE_NAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected DebugDO readEntity(Cursor cursor) {
        return new DebugDO(cursor);
    }

    @Override
    public long insert(DebugDO entity) {
        // The OR of these flags equals CONFLICT_REPLACE, so inserting an existing owner_id and
        // debug_key pair replaces the old row.
        return getDatabase().insert(getTableName(), entity.toContentValues(), SQLiteDatabase.CONFLICT_ROLLBACK | SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

}
