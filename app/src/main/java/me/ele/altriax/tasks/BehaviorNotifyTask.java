/*
 * Registers one NRBRBroadcastReceiver with the process-local LocalBroadcastManager for the
 * behavior-notify action. A static flag makes only the first call register it, across all
 * instances and threads. When AndroidInstantRuntime.support returns true for the method's key, the
 * call goes to ipc$dispatch and the body is skipped.
 */
package me.ele.altriax.tasks;

import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.PushHandler;
import me.ele.newretail.ai.NRBRBroadcastReceiver;

public class BehaviorNotifyTask extends TraceHelper implements PushHandler {
    private static transient IpChange $ipChange;

    private static final String ACTION_BEHAVIOR_NOTIFY = "com.taobao.android.behavir.notify";
    /**
     * Static, so every instance shares it; compareAndSet from false to true lets exactly one
     * caller register, even when several race.
     */
    private static final AtomicBoolean registered = new AtomicBoolean(false);

    public BehaviorNotifyTask(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void registerBehaviorReceiver() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100330")) {
            change.ipc$dispatch("100330", new Object[]{this});
        } else {
            if (registered.compareAndSet(false, true)) {
                // The literal filter action equals ACTION_BEHAVIOR_NOTIFY, so keep the two in step
                // when changing either. Only broadcasts sent through LocalBroadcastManager in this
                // process reach the receiver.
                LocalBroadcastManager.getInstance(this.context).registerReceiver(new NRBRBroadcastReceiver(), new IntentFilter("com.taobao.android.behavir.notify"));
            }

        }
    }
}
