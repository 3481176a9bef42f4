/*
 * Registers a local-broadcast receiver for the behavior notify action at most once per process,
 * however many instances call it.
 */
package me.ele.altriax.tasks;

import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.ApplicationContext;
import me.ele.altriax.base.AggregationTracer;
import me.ele.altriax.launcher.biz.bridge.callback.PushHandler;
import me.ele.newretail.ai.NRBRBroadcastReceiver;

public class BehaviorNotifyDelegate extends AggregationTracer implements PushHandler {
    private static transient IpChange $ipChange;

    private static final String ACTION_BEHAVIR_NOTIFY = "com.taobao.android.behavir.notify";
    /**
     * Static, so it is shared by all instances. compareAndSet changes it from false to true only
     * for the first caller, and only that caller registers.
     */
    private static final AtomicBoolean registered = new AtomicBoolean(false);

    public BehaviorNotifyDelegate(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override // me.ele.altriax.launcher.biz.bridge.callback.PushHandler
    public void registerBehaviorReceiver() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84526")) {
            ipChange.ipc$dispatch("84526", new Object[]{this});
        } else if (registered.compareAndSet(false, true)) {
            // Registration goes through LocalBroadcastManager, so the receiver only gets intents
            // with this action that are sent through the same app-local manager.
            LocalBroadcastManager.getInstance(this.context).registerReceiver(new NRBRBroadcastReceiver(), new IntentFilter(ACTION_BEHAVIR_NOTIFY));
        }
    }
}
