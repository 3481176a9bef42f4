/*
 * Starts a one-shot timer for shop apps that downgrades to Weex if the app has not reported
 * loading when it fires. destroy cancels the timer. The delay comes from remote config for the
 * device level and is given in seconds.
 */
package com.alibaba.triver.miniapp.downgrade;

import com.alibaba.ariver.app.api.App;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorData;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorUtils;
import com.alibaba.triver.kit.api.orange.TBShopOrangeController;
import com.alibaba.triver.kit.api.utils.TRiverUrlUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 运行超时降级
 */
public class ShopDowngraderRuntimeTimer {

    /**
     * setShopRuntimeDowngradeTimer - 启动timer
     * destroy - 取消timer，不再降级
     */

    private volatile Timer runtimeTimer;


    /**
     * 开启自动降级计时器，超时后应用仍未加载完成则降级到weex
     */
    public void setShopRuntimeDowngradeTimer(App app) {
        if (app == null || app.isDestroyed()) {
            return;
        }

        if (!TRiverUrlUtils.isShop(app)) {
            return;
        }

        // The task runs on the Timer's background thread. It downgrades only when launch monitor
        // data exists and lacks "appLoaded".
        runtimeTimer = new Timer();
        final TimerTask downgradeRuntimeTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (app != null) {
                    LaunchMonitorData launchMonitorData = LaunchMonitorUtils.getSubMonitorData(app);
                    if (launchMonitorData != null && !launchMonitorData.containsKey("appLoaded")) {
                        ShopEngineDowngrader.downgradeToWeex(app, null);
                    }
                }
            }

        };
        // The configured seconds are multiplied by 1000. For example, a config value of 8 makes
        // the task fire after 8000 ms.
        int deviceLevel = ShopEngineDowngrader.getDeviceLevel();
        if (runtimeTimer != null) {
            runtimeTimer.schedule(downgradeRuntimeTimerTask,
                TBShopOrangeController.getRuntimeTimeOutDowngradeWeexShopDuration(deviceLevel) * 1000);
        }
    }

    /**
     * Cancelling stops a pending downgrade. Because the field is then set to null, a second call
     * does nothing.
     */
    public void destroy() {
        if (runtimeTimer != null) {
            runtimeTimer.cancel();
            runtimeTimer = null;
        }
    }
}
