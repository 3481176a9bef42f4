/*
 * Listens for the two "INITIALIZE_COMPLETE" broadcasts from DAI and Jarvis. For each one it
 * removes any pending run of the matching task from Walle's main handler and runs the task at
 * once. Each task asks its engine whether it is ready and copies the answer into Walle's flag.
 * Once a task has seen true, its later runs return immediately.
 */
package me.ele.android.lwalle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.jarviswe.JarvisEngine;
import com.tmall.android.dai.DAI;

import me.ele.android.lwalle.util.WalleLog;

public class InitializeReceiver extends BroadcastReceiver {
    private static transient IpChange ipChange;

    private static final String TAG = "InitializeReceiver";

    public static final Runnable walleInitTask = new Runnable() {
        // Latch kept inside the shared Runnable: while it is false, each run queries DAI again and
        // writes the result to Walle, even if that result is false.
        private boolean walleInitialized;

        @Override
        public void run() {
            if (AndroidInstantRuntime.support(ipChange, "145377")) {
                ipChange.ipc$dispatch("145377", new Object[]{this});
                return;
            }
            if (walleInitialized) {
                return;
            }
            walleInitialized = DAI.isAvailable();
            Walle.setWalleInitialized(walleInitialized);
        }
    };

    public static final Runnable jarvisInitTask = new Runnable() {
        // Same latch as the Walle task, but filled from JarvisEngine.isInited.
        private boolean jarvisInitialized;

        @Override
        public void run() {
            if (AndroidInstantRuntime.support(ipChange, "145488")) {
                ipChange.ipc$dispatch("145488", new Object[]{this});
                return;
            }
            if (jarvisInitialized) {
                return;
            }
            jarvisInitialized = JarvisEngine.getInstance().isInited();
            Walle.setJarvisInitialized(jarvisInitialized);
        }
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AndroidInstantRuntime.support(ipChange, "145394")) {
            ipChange.ipc$dispatch("145394", new Object[]{this, context, intent});
            return;
        }
        // An Intent with no action, or with any other action, is ignored.
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        switch (action) {
            case "com.tmall.android.dai.intent.action.INITIALIZE_COMPLETE":
                WalleLog.info(TAG, "Walle initialized successfully");
                // Removing pending posts first stops a queued copy from running again after this
                // direct run.
                Walle.getMainHandler().removeCallbacks(walleInitTask);
                walleInitTask.run();
                break;
            case "com.taobao.android.jarviswe.intent.action.INITIALIZE_COMPLETE":
                WalleLog.info(TAG, "Jarvis initialized successfully");
                Walle.getMainHandler().removeCallbacks(jarvisInitTask);
                jarvisInitTask.run();
                // init() is called every time this broadcast arrives, after the flag has been
                // updated.
                JarvisEngine.getInstance().init();
                break;
        }
    }
}
