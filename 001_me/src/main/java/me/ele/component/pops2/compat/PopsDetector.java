/*
 * Registers a receiver for the pop action on the app-wide LocalBroadcastManager when init runs.
 * The receiver logs the event URI of each matching broadcast together with its param, extra params
 * and trigger-source extras. It then branches on whether that URI is empty or starts with one of
 * two schemes. Failures inside the receiver are logged and caught, not rethrown.
 */
package me.ele.component.pops2.compat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import me.ele.base.BaseApplication;
import me.ele.component.pops2.api.PopsComponent;
import me.ele.log.Logger2;

/**
 * 弹窗探测者
 */

public class PopsDetector implements PopsComponent {
    public static final String TAG = "PopsDetector";

    /**
     * The IntentFilter matches only this exact action string.
     */
    public static final String ACTION_POP = "com.alibaba.poplayer.PopLayer.action.POP";

    /**
     * Each call registers a fresh receiver and keeps no reference to it, so calling it twice means
     * each broadcast is received and logged twice.
     */
    public void registerReceiver2() {
        // Because the receiver is registered locally, only broadcasts sent through
        // LocalBroadcastManager in this process reach it.
        LocalBroadcastManager.getInstance(BaseApplication.get()).registerReceiver(new InternalBroadcastReceiver(), new IntentFilter(ACTION_POP));
    }

    public static class InternalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String uri = intent.getStringExtra("event");
                // Missing extras come back as null, and String.format renders them as the text
                // "null" rather than failing.
                Logger2.log("Pops2", TAG, 4, String.format("InternalBroadcastReceiver.onReceive?uri=%s&param=%s,extraParam=%s,triggerSource=%s", uri, intent.getStringExtra("param"), intent.getStringExtra("extra_params"), intent.getStringExtra("triggetSrouce")));
                if (TextUtils.isEmpty(uri)) {

                } else if (uri.startsWith("poplayer://")) {

                } else if (uri.startsWith("poplayerview://")) {
                }
            } catch (Throwable throwable) {
                // The catch covers every Throwable, so a failure here is logged instead of
                // escaping from onReceive.
                Logger2.error("Pops2", TAG, "InternalBroadcastReceiver.onReceive.fail", throwable);
            }
        }

    }

    @Override
    public void init() {
        registerReceiver2();
    }
}
