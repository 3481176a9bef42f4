package me.ele.warlock.o2okb.adapter.impl;

import com.alibaba.analytics.core.logbuilder.TimeStampAdjustMgr;

/**
 * Eager singleton returning the current time in milliseconds from TimeStampAdjustMgr. Both
 * overloads make the same call.
 */
public class TimeService {
    private static TimeService instance = new TimeService();

    private TimeService() {
    }

    public static TimeService getInstance() {
        return instance;
    }

    public long getServerTime() {
        return TimeStampAdjustMgr.getInstance().getCurrentMils();
    }

    public long getServerTime(boolean ignoreCache) {
        return TimeStampAdjustMgr.getInstance().getCurrentMils();
    }
}
