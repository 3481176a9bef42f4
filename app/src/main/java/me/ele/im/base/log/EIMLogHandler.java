/*
 * Base class for a pluggable log sink. EIMLogUtil.writeLog passes a line to onLog only when the
 * line's level is at least minLogLevel, which defaults to android.util.Log.DEBUG.
 */
package me.ele.im.base.log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public abstract class EIMLogHandler {
    private static transient IpChange $ipChange;

    public int minLogLevel() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "21756") ? ((Integer) ipChange.ipc$dispatch("21756", new Object[]{this})).intValue() : android.util.Log.DEBUG;
    }

    public abstract void onLog(int level, String logMsg);
}
