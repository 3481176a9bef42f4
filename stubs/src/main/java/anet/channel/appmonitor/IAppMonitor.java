/*
 * Stand-in for the maker's network client SDK's IAppMonitor: takes the statistics and alarms the network layer commits.
 */
package anet.channel.appmonitor;

import anet.channel.statist.AlarmObject;
import anet.channel.statist.StatObject;

public interface IAppMonitor {

    void commitStat(StatObject stat);

    void commitAlarm(AlarmObject alarm);

    void register(Class<?> statClass);
}
