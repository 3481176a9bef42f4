/*
 * Listens for a local broadcast carrying the reload action and, for each one received, passes a
 * new RefreshAction to the ActionProcessor given at construction. register adds the single
 * receiver field to LocalBroadcastManager with a filter for that action, and unregister removes
 * that same instance.
 */
package me.ele.ebatchorder.biz.refresh;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import me.ele.base.utils.StringUtils2;
import me.ele.echeckout.ultronage.action.ActionProcessor;
import me.ele.echeckout.ultronage.action.RefreshAction;
import me.ele.echeckout.util2.LogUtils2;

/**
 * 监听页面重刷的本地广播，收到后交给 ActionProcessor 处理刷新
 */
public class ReloadNotifier {
    /**
     * Senders must broadcast this exact action; both the filter and the check in onReceive compare
     * against it.
     */
    public static final String reloadAction = "EventBatchOrderReloadData";

    private static final String logTag = "BatchOrderReloadData";

    @NonNull
    private final ActionProcessor actionProcesser;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Drops a null intent or any other action after logging it, so only the reload action
            // reaches the processor.
            if (intent == null || StringUtils2.isNotEqual(reloadAction, intent.getAction())) {
                LogUtils2.e2(logTag, "onReceive error intent=" + intent + " action=" + (intent != null ? intent.getAction() : ""));
                return;
            }
            LogUtils2.infoTracked(logTag, "onReceive");
            actionProcesser.processAction(new RefreshAction());
        }
    };

    public ReloadNotifier(@NonNull ActionProcessor actionProcessor) {
        this.actionProcesser = actionProcessor;
    }

    public void register(Context context) {
        LogUtils2.i(logTag, "registerNotification context=" + context);
        // A null context only logs and skips registration.
        if (context == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(reloadAction);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    public void unregister(Context context) {
        LogUtils2.i(logTag, "unregisterNotification context=" + context);
        if (context == null) {
            return;
        }

        // Removes the same receiver instance that register added.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }
}
