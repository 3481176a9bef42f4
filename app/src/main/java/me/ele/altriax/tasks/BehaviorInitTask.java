/*
 * Initializes LBehavorAdapter when the bridge delivers the onEventL2 callback, not when the task
 * is constructed.
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import com.ralrolia.android.lbehavor.adapter.LBehavorAdapter;

import me.ele.ApplicationContext;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackAk;
import me.ele.altriax.monitor.TraceStarter;

public class BehaviorInitTask extends TraceStarter implements BridgeCallbackAk {
    public BehaviorInitTask(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void onEventL2() {
        // Uses the context field that the TraceStarter base keeps from the super(context) call in
        // the constructor.
        LBehavorAdapter.init(context);
    }
}
