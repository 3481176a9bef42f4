/*
 * Routes the analytics Logger through a new LogAdapter, but only while the bTlogExtend switch is
 * set.
 */
package com.ut.mini.extend;

import com.alibaba.analytics.utils.Logger;
import com.ut.mini.internal.LogAdapter;

public class TLogExtend {
    public static void registerTLog() {
        if (UTExtendSwitch.bTlogExtend) {
            LogAdapter logger = new LogAdapter();
            Logger.setLogger(logger);
        }
    }
}
