/*
 * Bridges the LTrafficBridge callback to LTrafficAdapter: its single override passes the context
 * held by TraceHelper to LTrafficAdapter.init each time the launcher calls it.
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import com.ralrolia.android.ltracker.adapter.LTrafficAdapter;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.LTrafficBridge;

public class TrafficDelegate extends TraceHelper implements LTrafficBridge {
    public TrafficDelegate(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void initTrafficAdapter() {
        LTrafficAdapter.init(context);
    }

}
