/*
 * Holds one lazily created database built on a helper that reads its Android context from the
 * shared AB context.
 */
package com.alibaba.ut.abtest.internal.database;

import com.alibaba.ut.abtest.internal.ABContext;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 中间件数据库
 */
public class ABDatabase extends Database {
    private static transient /* synthetic */ IpChange $ipChange;

    private static ABDatabase instance;

    /**
     * Being private, construction goes only through getInstance, so ABContext must already hold a
     * context by the first call.
     */
    private ABDatabase() {
        super(new ABDatabaseHelper(ABContext.getInstance().getContext()));
    }

    /**
     * The method lock keeps concurrent first calls from building two instances.
     */
    public static synchronized ABDatabase getInstance() {
        IpChange ipChange = $ipChange;
        // When this check passes, the dispatched result is returned and the singleton logic below
        // is skipped.
        if (AndroidInstantRuntime.support(ipChange, "131975")) {
            return (ABDatabase) ipChange.ipc$dispatch("131975", new Object[0]);
        }
        if (instance == null) {
            instance = new ABDatabase();
        }
        return instance;
    }
}
