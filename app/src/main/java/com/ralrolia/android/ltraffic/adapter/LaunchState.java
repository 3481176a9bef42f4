/*
 * Implements ILaunchStateListener by registering, when onEvent runs in the main process, a UT app
 * status callback that turns app background and foreground switches into the matching
 * OnAfcBfEventListener calls.
 */
package com.ralrolia.android.ltraffic.adapter;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.analytics.utils.AppInfoUtil;
import com.ralrolia.android.ltraffic.util.LTrafficUtil;
import com.taobao.flowcustoms.afc.listener.ILaunchStateListener;
import com.taobao.flowcustoms.afc.listener.OnAfcBfEventListener;
import com.ut.mini.module.appstatus.UTAppStatusCallbacks;
import com.ut.mini.module.appstatus.UTAppStatusRegHelper;

/**
 * 在主进程中将应用前后台切换事件转发给OnAfcBfEventListener
 *
 */
public class LaunchState implements ILaunchStateListener {

    @Override
    public void onEvent(final OnAfcBfEventListener onAfcBfEventListener) {
        if (onAfcBfEventListener == null) {
            return;
        }
        // Outside the main process nothing is registered, so the listener receives no switch
        // events there.
        if (AppInfoUtil.isMainProcess(LTrafficUtil.getApplication())) {
            // The anonymous callback keeps the listener it was given, which is why the parameter
            // is final.
            UTAppStatusRegHelper.registerAppStatusCallbacks(new UTAppStatusCallbacks() {

                // Each switch direction maps to the listener method named for that same direction.
                @Override
                public void onSwitchBackground() {
                    onAfcBfEventListener.onForground2Background();
                }

                @Override
                public void onSwitchForeground() {
                    onAfcBfEventListener.onBackground2Forground();
                }

                // Per-activity lifecycle events are not forwarded; only the two app-level switches
                // reach the listener.
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            });
        }
    }

}
