/*
 * Describes one SQLite table in edge_compute.db as SQL strings that TableManager runs in order:
 * create the table, create its indexes, then delete old rows. The delete statement is rebuilt on
 * each call from limits read through NodeConfigCenter, with this class's constants passed as
 * defaults.
 */
package com.taobao.android.behavix.datacollector.table;

import com.taobao.android.behavix.datacollector.NodeConfigCenter;
import com.tmall.android.dai.internal.database.SQLiteDatabase;

/**
 * 自定义节点配置中心的表
 */

public class CustomTable implements BXTable {

    /**
     * Used in the create and delete SQL and as the NodeConfigCenter key; the index SQL spells the
     * name out separately, so a rename must change both.
     */
    private static final String TABLE_NAME = "dc_userBehavior_custom_node";
    private static final int EXPIRE_DAY = 30;
    /**
     * Default for how far below the highest seqId a row may sit before deletion.
     */
    private static final int LIMIT_COUNT = 1000;


    @Override
    public String getDBName() {
        return "edge_compute.db";
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public int getTableVersion() {
        return 1;
    }

    @Override
    public String getCreateTableSql() {
        // seqId autoincrements, so higher values mean newer rows, which the delete statement
        // depends on; createTime and updateTime fill in automatically when omitted.
        String sql = "CREATE TABLE IF NOT EXISTS "
                + TABLE_NAME + "("
                //--以下为标准字段
                + "seqId INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "sessionId VARCHAR,"
                + "bizId VARCHAR, "
                + "scene VARCHAR,"
                + "createTime TimeStamp DEFAULT CURRENT_TIMESTAMP,"
                + "updateTime TimeStamp DEFAULT CURRENT_TIMESTAMP,"
                + "userId VARCHAR,"
                + "actionType VARCHAR,"
                + "actionName VARCHAR,"
                + "actionDuration INTEGER,"
                + "actionArgs VARCHAR,"
                + "bizArgs VARCHAR,"
                + "isFirstEnter INTEGER,"
                + "fromScene VARCHAR,"
                + "toScene VARCHAR,"
                + "reserve1 VARCHAR,"
                + "reserve2 VARCHAR,"
                +"periodSessionId VARCHAR,"
                //--以下为扩展字段
                + "bizArg1 VARCHAR,"
                + "bizArg2 VARCHAR,"
                + "bizArg3 VARCHAR,"
                + "bizArg4 VARCHAR,"
                + "bizArg5 VARCHAR,"
                + "bizArg6 VARCHAR,"
                + "bizArg7 VARCHAR,"
                + "bizArg8 VARCHAR,"
                + "bizArg9 VARCHAR,"
                + "bizArg10 VARCHAR,"
                + "bizArgKVS VARCHAR,"
                + "dc_create_time INTEGER);";
        return sql;
    }

    @Override
    public String getCreateTableIndexsSql() {
        // Four statements in one string, each ending in a semicolon; IF NOT EXISTS lets
        // initialization repeat without error.
        String sql = "CREATE INDEX IF NOT EXISTS CustomNodeSsidActionNameIdx "
                + "ON dc_userBehavior_custom_node (sessionId, actionName);"
                + "CREATE INDEX IF NOT EXISTS CustomNodeSceneActionNameIdx "
                + "ON dc_userBehavior_custom_node (scene, actionName);"
                + "CREATE INDEX IF NOT EXISTS CustomNodeSceneBizArg1Idx "
                + "ON dc_userBehavior_custom_node (scene, bizArg1);"
                + "CREATE INDEX IF NOT EXISTS CustomNodeSceneBizArg2Idx "
                + "ON dc_userBehavior_custom_node (scene, bizArg2);";
        return sql;
    }

    @Override
    public String getClearLegacyDataSql() {
        // A row goes if either condition holds. With limit 1000 and highest seqId 5000, rows below
        // 4000 are deleted. With 30 days, rows whose createTime is earlier than now minus 30 days,
        // in epoch seconds times 1000, are deleted too.
        String sql = "DELETE FROM " + TABLE_NAME + " "
                + "WHERE seqId < ( SELECT MAX(seqId) FROM " + TABLE_NAME
                + ") - "+ NodeConfigCenter.getInstance().getLimitCount(TABLE_NAME, LIMIT_COUNT)
                + " OR createTime < strftime('%s','now','-"
                + NodeConfigCenter.getInstance().getExpireDay(TABLE_NAME, EXPIRE_DAY)
                + " days')*1000;";
        return sql;
    }

    /**
     * TableManager calls this after the delete; this table reports nothing.
     */
    @Override
    public void reportDataStatus(SQLiteDatabase db) {
        // nothing
    }

}
