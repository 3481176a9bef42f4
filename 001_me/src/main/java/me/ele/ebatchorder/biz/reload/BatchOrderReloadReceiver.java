/*
 * Listens for local broadcasts with action ACTION_RELOAD_DATA and turns each one into a
 * ReloadAction on the given ActionProcessor. register and unregister use the same receiver
 * instance, so unregister removes what register added; both need a non-null context and do nothing
 * without one.
 */
package me.ele.ebatchorder.biz.reload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import me.ele.base.utils.StringUtils;
import me.ele.echeckout.log.CheckoutLog;
import me.ele.echeckout.ultronage.core.action.ActionProcessor;
import me.ele.echeckout.ultronage.core.action.ReloadAction;

public class BatchOrderReloadReceiver {
    private static final String LOG_TAG = "BatchOrderReloadData";
    public static final String ACTION_RELOAD_DATA = "EventBatchOrderReloadData";
    private BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter already admits only this action, but a null intent or a different action
            // is still logged and ignored.
            if (intent == null ||
                    StringUtils.isNotEqual(ACTION_RELOAD_DATA, intent.getAction())) {
                CheckoutLog.warn(LOG_TAG, "onReceive error intent=" + intent + " action=" + (intent != null ? intent.getAction() : ""));
                return;
            }
            CheckoutLog.debug(LOG_TAG, "onReceive");
            actionProcessor.processAction(new ReloadAction());
        }
    };

    @NonNull
    private final ActionProcessor actionProcessor;

    public BatchOrderReloadReceiver(@NonNull ActionProcessor actionProcessor) {
        this.actionProcessor = actionProcessor;
    }

    public void register(Context context) {
        CheckoutLog.info(LOG_TAG, "registerNotification context=" + context);
        if (context == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_RELOAD_DATA);
        // LocalBroadcastManager delivers only broadcasts sent within this app process.
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(reloadReceiver, filter);
    }

    public void unregister(Context context) {
        CheckoutLog.info(LOG_TAG, "unregisterNotification context=" + context);
        // With a null context the receiver stays registered.
        if (context == null) {
            return;
        }
        LocalBroadcastManager.getInstance(context)
                .unregisterReceiver(reloadReceiver);
    }
}
