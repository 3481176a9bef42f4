package me.ele.im.base.log;

import android.util.Log;

/**
 * Lowest level of the IM debug log, valued as android.util.Log priorities (EIMConfig's default
 * is 6, ERROR).
 */
public enum EIMLogLevel {
    VERBOSE(Log.VERBOSE),
    DEBUG(Log.DEBUG),
    INFO(Log.INFO),
    WARN(Log.WARN),
    ERROR(Log.ERROR);

    public final int value;

    EIMLogLevel(int value) {
        this.value = value;
    }
}
