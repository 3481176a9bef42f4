/*
 * Starts a one-shot timer for shop apps that downgrades to Weex if the resource package has not
 * finished loading when it fires. destroy cancels the timer. The delay comes from remote config
 * for the device level and is given in seconds.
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
 * 资源包下载超时降级
 */
public class ShopDowngraderResourceTimer {
    /**
     * setShopResourceLoadDowngradeTimer - 启动timer
     * destroy - 取消timer
     */


    private volatile Timer resourceLoadTimer;

    /**
     * 开启自动降级计时器，超时后资源包仍未加载完成则降级到weex
     */
    public void setShopResourceLoadDowngradeTimer(App app) {
        if (app == null || app.isDestroyed()) {
            return;
        }

        if (!TRiverUrlUtils.isShop(app)) {
            return;
        }

        // java.util.Timer runs the task on its own background thread. The task downgrades only
        // when launch monitor data exists and lacks "packageLoadFinish".
        resourceLoadTimer = new Timer();
        final TimerTask downgradeResourceTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (app != null) {
                    LaunchMonitorData launchMonitorData = LaunchMonitorUtils.getSubMonitorData(app);
                    if (launchMonitorData != null && !launchMonitorData.containsKey("packageLoadFinish")) {
                        ShopEngineDowngrader.downgradeToWeex(app, null);
                    }
                }
            }

        };
        // The configured seconds are multiplied by 1000. For example, a config value of 5 makes
        // the task fire after 5000 ms.
        int deviceLevel = ShopEngineDowngrader.getDeviceLevel();
        if (resourceLoadTimer != null) {
            resourceLoadTimer.schedule(downgradeResourceTimerTask,
                    TBShopOrangeController.getResourceTimeOutDowngradeWeexShopDuration(deviceLevel) * 1000);
        }
    }


    /**
     * Cancelling drops a pending task. Because the field is then set to null, a second call does
     * nothing.
     */
    public void destroy() {
        if (resourceLoadTimer != null) {
            resourceLoadTimer.cancel();
            resourceLoadTimer = null;
        }
    }
}
