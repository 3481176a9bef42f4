/*
 * Stand-in for the maker's network client SDK's DefaultAppMonitor: the monitor: with no monitoring service here it writes what is committed to the log.
 */
package anet.channel.appmonitor;

import anet.channel.statist.AlarmObject;
import anet.channel.statist.StatObject;
import anet.channel.util.ALog;

public class DefaultAppMonitor implements IAppMonitor {

    @Override
    public void commitStat(StatObject stat) {
        if (stat != null && stat.beforeCommit()) {
            ALog.d("anet.DefaultAppMonitor", "commitStat", null, "stat", stat.getClass().getSimpleName());
        }
    }

    @Override
    public void commitAlarm(AlarmObject alarm) {
        ALog.d("anet.DefaultAppMonitor", "commitAlarm", null, "alarm", alarm);
    }

    @Override
    public void register(Class<?> statClass) {
    }
}
