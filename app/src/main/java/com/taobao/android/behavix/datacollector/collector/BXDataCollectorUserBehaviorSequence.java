/*
 * Binds a custom SQLite collector to the buds_user_behavior_seq table by overriding getTableName,
 * and adds no other behavior.
 */
package com.taobao.android.behavix.datacollector.collector;

/**
 * 用户行为序列助手
 */

public class BXDataCollectorUserBehaviorSequence extends BXDataCollectorSqliteCustomBase {
    public static final String TABLE_NAME = "buds_user_behavior_seq";

    public BXDataCollectorUserBehaviorSequence() {

    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
}
