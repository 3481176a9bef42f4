/*
 * Handles a WindVane bridge call by making sure the "rpsdk" split module is installed before
 * handing the action to RpExecutor. The calling thread blocks on a latch while a background task
 * requests the install, and a state listener releases the latch once the module reports installed.
 * Both the listener and the released caller then pass the same action, params and callback to
 * RpExecutor.
 */
package me.ele.dynamic.business;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.alibaba.android.split.core.splitinstall.SplitInstallSessionState;
import com.alibaba.android.split.core.splitinstall.SplitInstallStateUpdatedListener;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.BaseApplication;
import me.ele.base.log.ElemeLog;
import me.ele.base.task.TaskExecutor2;
import me.ele.dynamic.split.SplitManager;

public class FakeRP extends WVApiPlugin {
    private static final String TAG = "FakeRP";
    /**
     * Flips from false to true at most once per plugin instance, so only one listener callback can
     * release a latch.
     */
    private final AtomicBoolean isRPInstalled = new AtomicBoolean(false);

    @Override
    protected boolean execute(final String action, final String params, final WVCallBackContext callback) {
        // Count of one: a single countDown from the install listener releases the waiting caller.
        final CountDownLatch latch = new CountDownLatch(1);
        ElemeLog.e(TAG, "execute: ");
        TaskExecutor2.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a TaskExecutor2 worker, so the install request is made off the thread
                // that waits below.
                SplitManager.getInstance().installModule(BaseApplication.get(),
                        "rpsdk",
                        new SplitInstallStateUpdatedListener() {
                            @Override
                            public void onStateUpdate(SplitInstallSessionState state) {
                                // State updates can arrive many times. The compareAndSet lets only
                                // the first update that finds the module installed run this block.
                                if (SplitManager.getInstance().isInstalled("rpsdk") && isRPInstalled.compareAndSet(false, true)) {
                                    latch.countDown();
                                    ElemeLog.e(TAG, "rpsdk installed: ");
                                    WVPluginManager.unregisterPlugin("RP");
                                    boolean res = false;
                                    try {
                                        res = RpExecutor.execute(BaseApplication.get(), action, params, callback);
                                        ElemeLog.e(TAG, "execute result: " + res);
                                    } catch (Exception e) {
                                        ElemeLog.e(TAG, "execute exception: " + e.getMessage());
                                    }
                                }
                            }
                        });
            }
        });
        try {
            // No timeout is given. The caller waits until the listener counts down or the thread
            // is interrupted, and an interrupt falls through to the call below.
            latch.await();
        } catch (InterruptedException e) {
            ElemeLog.e(TAG, "execute timeout: " + e.getMessage());
        }
        boolean res;
        try {
            // Exceptions are logged and turned into false, so the bridge gets a boolean result
            // either way.
            res = RpExecutor.execute(mContext, action, params, callback);
            ElemeLog.e(TAG, "execute result: " + res);
            return res;
        } catch (Exception ex) {
            ElemeLog.e(TAG, "execute exception: " + ex.getMessage());
            return false;
        }
    }
}
