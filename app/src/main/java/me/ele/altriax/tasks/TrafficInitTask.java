/*
 * Initializes LTrafficAdapter when the bridge delivers the onEventN2 callback, not when the task
 * is constructed.
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import com.ralrolia.android.ltracker.adapter.LTrafficAdapter;

import me.ele.ApplicationContext;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackAm;
import me.ele.altriax.monitor.TraceStarter;

public class TrafficInitTask extends TraceStarter implements BridgeCallbackAm {
    public TrafficInitTask(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void onEventN2() {
        // Passes the application context that super(context) stored in the TraceStarter base.
        LTrafficAdapter.init(context);
    }
}
