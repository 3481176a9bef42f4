/*
 * Initialises the shared StrategyCenter with the given context, logs completion, then installs a
 * DefaultAppMonitor as the AppMonitor instance.
 */
package me.ele.android.network.core;

import android.content.Context;

import anet.channel.appmonitor.AppMonitor;
import anet.channel.appmonitor.DefaultAppMonitor;
import anet.channel.strategy.StrategyCenter;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.network.log.NetworkLog;

public class StrategyInitializer {
    private static transient IpChange $ipChange;
    private static final String TAG = "StrategyCenterInitializer";

    /**
     * The strategy center is initialised first; the completion message is logged at error level,
     * and the monitor is set afterwards.
     */
    public static void initialize2(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "131427")) {
            ipChange.ipc$dispatch("131427", new Object[]{context});
            return;
        }
        StrategyCenter.getInstance().initialize(context);
        NetworkLog.error(TAG, "StrategyCenter init finish..");
        AppMonitor.setInstance(new DefaultAppMonitor());
    }
}
