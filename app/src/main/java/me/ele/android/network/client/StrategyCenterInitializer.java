/*
 * Prepares the network client at startup by initializing the shared StrategyCenter with the
 * context, logging completion, then installing a DefaultAppMonitor as the global AppMonitor.
 */
package me.ele.android.network.client;

import android.content.Context;

import anet.channel.appmonitor.AppMonitor;
import anet.channel.appmonitor.DefaultAppMonitor;
import anet.channel.strategy.StrategyCenter;

import me.ele.android.network.log.NetworkLogger;

public class StrategyCenterInitializer {
    private static final String TAG = "StrategyCenterInitializer";

    public static void init(Context context) {
        StrategyCenter.getInstance().initialize(context);
        NetworkLogger.debug(TAG, "StrategyCenter init finish..");
        // The monitor is installed only after the strategy center's initialize call returns.
        AppMonitor.setInstance(new DefaultAppMonitor());
    }
}
