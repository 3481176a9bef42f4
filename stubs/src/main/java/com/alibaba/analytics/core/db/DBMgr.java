/* Stand-in for the analytics SDK: the manager of its local log database (the database file it is given). */
package com.alibaba.analytics.core.db;

import android.content.Context;

public class DBMgr {
    private final Context context;
    private final String dbName;

    public DBMgr(Context context, String dbName) {
        this.context = context;
        this.dbName = dbName;
    }
}
