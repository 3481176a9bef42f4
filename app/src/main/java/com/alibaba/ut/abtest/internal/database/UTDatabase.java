/*
 * Keeps one lazily created database over the SQLite file "ut.db", which is opened with the context
 * held by ABContext.
 */
package com.alibaba.ut.abtest.internal.database;

import com.alibaba.analytics.core.db.SqliteHelper;
import com.alibaba.ut.abtest.internal.ABContext;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class UTDatabase extends Database {

    /**
     * When this is set and AndroidInstantRuntime.support accepts it, getInstance returns whatever
     * the dispatch call yields instead.
     */
    private static transient IpChange $ipChange;

    private static UTDatabase instance;

    private UTDatabase() {
        super(new SqliteHelper(ABContext.getInstance().getContext(), "ut.db"));
    }

    /**
     * Synchronized, so threads racing on the first call still create only one instance.
     */
    public static synchronized UTDatabase getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "131982")) {
            return (UTDatabase) ipChange.ipc$dispatch("131982", new Object[0]);
        }
        if (instance == null) {
            instance = new UTDatabase();
        }
        return instance;
    }
}
