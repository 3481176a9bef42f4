/*
 * Eagerly created singleton that reports the current time in milliseconds from TimeStampAdjustMgr.
 */
package me.ele.warlock.o2ohome.adapter.impl;

import com.alibaba.analytics.core.logbuilder.TimeStampAdjustMgr;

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

    /**
     * The same value as getServerTime(), whether useServer is true or false.
     */
    public long getServerTime(boolean useServer) {
        return TimeStampAdjustMgr.getInstance().getCurrentMils();
    }


}
