/*
 * Holds helpers shared by both downgrade timers: a mapping from device score to the level index
 * used to pick timeouts, and the switch of a shop app to the Weex shop page. downgradeToWeex
 * writes a "shopDowngrade" mark into launch monitor data, so a later call for the same app is
 * skipped. It then opens the downgrade URL through DowngradePoint and, 500 ms later on the main
 * thread, exits the app.
 */
package com.alibaba.triver.miniapp.downgrade;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.app.TriverLoadingController;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorData;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorUtils;
import com.alibaba.triver.kit.api.orange.TBShopOrangeController;
import com.alibaba.triver.kit.api.proxy.IDeviceInfoProxy;
import com.alibaba.triver.kit.api.utils.TRiverUrlUtils;

import java.util.HashMap;
import java.util.Map;

public class ShopEngineDowngrader {
    /**
     * A score of 80 or more gives 0, 60 to 79 gives 1, and lower scores give 2, so 65 maps to 1.
     * Any Throwable, including a missing proxy, yields 1.
     */
    public static int getDeviceLevel() {
        final Map<String, Integer> deviceLevelMap = new HashMap<String, Integer>() {
            {
                put("top", 0);
                put("medium", 1);
                put("bottom", 2);
            }
        };
        try {
            IDeviceInfoProxy proxy = RVProxy.get(IDeviceInfoProxy.class);
            int deviceScore = proxy.getDeviceScore();
            if (deviceScore >= 80) {
                return deviceLevelMap.get("top");

            } else if ((deviceScore >= 60)) {
                return deviceLevelMap.get("medium");
            } else {
                return deviceLevelMap.get("bottom");
            }
        } catch (Throwable e) {
            return deviceLevelMap.get("medium");
        }
    }

    /**
     * When fullUrl is null or empty, it is built from the configured downgrade shop URL plus the
     * app's URL params.
     */
    public static void downgradeToWeex(final App app, String fullUrl) {
        if (app != null) {
            if (TRiverUrlUtils.isShop(app)) {
                if (TBShopOrangeController.shopCanDowngrade()) {
                    LaunchMonitorData launchMonitorData = LaunchMonitorUtils.getSubMonitorData(app);
                    // The downgrade proceeds when monitor data exists without the mark and the app
                    // is alive, or when monitor data is null. In the null case no mark can be
                    // recorded.
                    if (launchMonitorData != null && (!launchMonitorData.containsKey("shopDowngrade") && app != null && !app.isDestroyed())
                            || launchMonitorData == null) {
                        if (launchMonitorData != null) {
                            launchMonitorData.addPoint("shopDowngrade");
                        }
                        if (TextUtils.isEmpty(fullUrl)) {
                            fullUrl = TBShopOrangeController.getDowngradeShopUrl() + TRiverUrlUtils.getUrlParams(app);
                        }
                        TriverLoadingController.DowngradePoint downgradePoint = ExtensionPoint
                                .as(TriverLoadingController.DowngradePoint.class).node(app).create();
                        // String.replace rewrites every "_ariver_appid" as "ariver_appid", so
                        // "x?_ariver_appid=1" becomes "x?ariver_appid=1".
                        downgradePoint.downgradeTo(fullUrl.replace("_ariver_appid", "ariver_appid"));

                        // The main-looper Handler runs the exit on the UI thread even when this is
                        // called from a Timer thread. The exit is skipped if the app was destroyed
                        // during the 500 ms delay.
                        Handler weexHandler = new Handler(Looper.getMainLooper());
                        weexHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (app != null && !app.isDestroyed()) {
                                    app.exit();
                                }
                            }



                        }, 500);
                    }
                }
            }
        }

    }

}
