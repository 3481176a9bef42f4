package com.alibaba.analytics.core.logbuilder;

import android.os.SystemClock;

import com.ut.mini.extend.UTExtendSwitch;

/**
 * The current time corrected by the server's clock: once a server time is known, the difference to
 * the device clock is kept and added, unless time adjustment is switched off.
 */
public class TimeStampAdjustMgr {
    private static final TimeStampAdjustMgr INSTANCE = new TimeStampAdjustMgr();

    private volatile boolean adjusted;
    private volatile long serverAtSync;
    private volatile long elapsedAtSync;

    public static TimeStampAdjustMgr getInstance() {
        return INSTANCE;
    }

    /** Records the server's time now, in milliseconds. */
    public synchronized void setServerTime(long serverMillis) {
        serverAtSync = serverMillis;
        elapsedAtSync = SystemClock.elapsedRealtime();
        adjusted = true;
    }

    public boolean isTimeStampAdjusted() {
        return adjusted;
    }

    /** The server-corrected time in milliseconds; the device clock when no server time is known. */
    public long getCurrentMils() {
        if (!adjusted || !UTExtendSwitch.bTimeStampAdjust) {
            return System.currentTimeMillis();
        }
        return serverAtSync + (SystemClock.elapsedRealtime() - elapsedAtSync);
    }
}
