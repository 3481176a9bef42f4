/*
 * Answers a cached "getSystemInfo" request for a mini app by collecting page start parameters,
 * view sizes, environment and proxy values into an ExtraSystemInfo, then handing it with the
 * target activity to SystemInfoService. Only the rpcTrackId "getSystemInfo" produces data; every
 * other id returns null. Battery level lives in static fields shared by all instances. The first
 * read registers a battery-changed receiver and takes the value from the returned intent. Later
 * reads return the value that the receiver keeps updating, until unregistration clears the flag.
 */
package com.alibaba.triver.kit.alibaba.deviceCache;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.ViewSpecProvider;
import com.alibaba.ariver.app.api.ui.ViewUtils;
import com.alibaba.ariver.commonability.core.service.SystemInfoService;
import com.alibaba.ariver.commonability.device.proxy.RVCommonAbilityProxy;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.v8worker.JSApiCachePoint;
import com.alibaba.fastjson.JSONObject;

public class TRSystemInfoCachePoint extends TRBaseSystemInfoPoint implements JSApiCachePoint {
    private static final String TAG = "SystemInfoCache";

    private SystemInfoService mSystemInfoService;

    /**
     * Last computed battery percentage, shared across instances. It stays 0 until the first
     * successful reading.
     */
    private static int sCachedBatteryPercentage = 0;

    /**
     * Once true, getCurrentBatteryPercentage skips registration and returns the cached value. The
     * unregister task resets it to false.
     */
    private static boolean sBatteryBroadcastRegistered = false;
    private static final BroadcastReceiver sBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                // Converts level to a percentage with integer division. For example, level 37 with
                // scale 50 gives 37*100/50 = 74, and level 1 with scale 3 truncates to 33.
                sCachedBatteryPercentage = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
                        * 100 / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                RVLogger.d(TAG, "ACTION_BATTERY_CHANGED..." + sCachedBatteryPercentage);
            }
        }
    };


    @Override
    public JSONObject getJsapiCacheData(String jsApiName, String rpcTrackId, App app) {
        // Requests are matched on rpcTrackId, not jsApiName. An empty or null id means there is no
        // cached data.
        if (TextUtils.isEmpty(rpcTrackId)) {
            return null;
        }
        JSONObject result = null;
        if (TextUtils.equals(rpcTrackId, "getSystemInfo")) {
            // Created lazily on the first getSystemInfo request and reused by later calls on this
            // instance.
            if (mSystemInfoService == null) {
                mSystemInfoService = new SystemInfoService();
            }
            SystemInfoService.ExtraSystemInfo extraSystemInfo = SystemInfoService.ExtraSystemInfo.create();
            Bundle startParamsBundle;
            // The active page's start params take precedence over the app's, so values such as
            // fullscreen and transparentTitle follow the current page.
            if (app.getActivePage() != null && app.getActivePage().getStartParams() != null) {
                startParamsBundle = app.getActivePage().getStartParams();
            } else {
                startParamsBundle = app.getStartParams();
            }
            extraSystemInfo.navigateStatus = startParamsBundle.getInt("nxNavigationBarStatus");
            extraSystemInfo.enableTabBar = enableTabBar(app);
            extraSystemInfo.fullScreen = startParamsBundle.getBoolean("fullscreen", false);
            extraSystemInfo.currentBattery = getCurrentBatteryPercentage();
            extraSystemInfo.transparentTitle = ViewUtils.isTransparentTitle(startParamsBundle, startParamsBundle.getString("transparentTitle"));

            if (app.getAppContext() != null && app.getAppContext().getViewSpecProvider() != null) {
                ViewSpecProvider viewSpecProvider = app.getAppContext().getViewSpecProvider();
                extraSystemInfo.titleBarHeight = viewSpecProvider.getTitleBarRawHeight();
                // getTabBarHeightSpec yields a MeasureSpec, and getSize strips the mode bits to
                // leave the pixel size.
                extraSystemInfo.tabBarHeight = View.MeasureSpec.getSize(viewSpecProvider.getTabBarHeightSpec());
            }
            Page page = app.getActivePage();
            if (page != null && page.getRender() != null && page.getRender().getView() != null) {
                extraSystemInfo.webViewHeight = page.getRender().getView().getHeight();
            }
            if (RVProxy.get(RVEnvironmentService.class) != null) {
                extraSystemInfo.versionName = RVProxy.get(RVEnvironmentService.class).getProductVersion();

            }
            if (RVProxy.get(RVCommonAbilityProxy.class) != null) {
                RVCommonAbilityProxy commonAbilityProxy = RVProxy.get(RVCommonAbilityProxy.class);
                extraSystemInfo.appAlias = commonAbilityProxy.getAppAlias();
                extraSystemInfo.performance = commonAbilityProxy.getDevicePerformance();
                extraSystemInfo.language = commonAbilityProxy.getLocalLanguage();
                extraSystemInfo.fontSizeSetting = commonAbilityProxy.getFontSizeSetting();
            }
            extraSystemInfo.appId = app.getAppId();

            // Without an activity, result stays null and the caller gets no cached data, although
            // the extra info was already built.
            Activity activity = getTargetActivity(app);
            if (activity != null) {
                result = mSystemInfoService.getSystemInfo(activity, extraSystemInfo);
                // The status bar height is written into the result only when positive; otherwise
                // the service's value stands.
                float statusBarHeight = statusBarHeightInMtlWindow(activity);
                if (statusBarHeight > 0) {
                    result.put("statusBarHeight", statusBarHeight);
                }
            } else {
                RVLogger.w(TAG, "getJsapiCacheData error , activity is null");
            }
            RVLogger.e(TAG, "getJsapiCacheData");

        }
        return result;
    }


    @Override
    public void onInitialized() {
    }


    @Override
    public void onFinalized() {
    }


    private boolean enableTabBar(App app) {
        if (app == null) {
            return false;
        }
        Bundle bundle = app.getStartParams();
        if (bundle == null) {
            return false;
        }
        // The tab bar counts as enabled only when the app's start param is exactly "YES" and the
        // app is on its first page. A missing app or bundle gives false.
        return TextUtils.equals(bundle.getString("enableTabBar"), "YES") && app.isFirstPage();
    }

    /**
     * Two modes: once registered, return the cache; otherwise register the shared receiver and
     * read the current level from the intent returned by registerReceiver.
     */
    private int getCurrentBatteryPercentage() {
        if (sBatteryBroadcastRegistered) {
            return sCachedBatteryPercentage;
        }
        try {
            Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.BATTERY_CHANGED");
            // Battery-changed is a sticky broadcast, so registerReceiver returns the latest intent
            // at once. This gives a reading before any update reaches the receiver.
            Intent batteryStatus = context.registerReceiver(sBroadcastReceiver, filter);
            // Set before the intent is read, so an exception while reading still leaves the
            // receiver counted as registered. Later calls then return the cache instead of
            // registering again.
            sBatteryBroadcastRegistered = true;
            if (Intent.ACTION_BATTERY_CHANGED.equals(batteryStatus.getAction())) {
                sCachedBatteryPercentage = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
                        * 100 / batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                return sCachedBatteryPercentage;
            }
        } catch (Exception e) {
            // Any failure is logged, and the method falls through to the cached value, which is 0
            // if never read.
            RVLogger.e("getCurrentBatteryPercentage...e=" + e);
        }
        return sCachedBatteryPercentage;
    }

    /**
     * Unregisters on the NORMAL executor rather than the caller's thread. Clearing the flag makes
     * the next battery read register again.
     */
    private void unregisterBroadcastReceiver() {
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.NORMAL).execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (sBatteryBroadcastRegistered) {
                        Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
                        context.unregisterReceiver(sBroadcastReceiver);
                        sBatteryBroadcastRegistered = false;
                    }
                } catch (Throwable t) {
                    RVLogger.e(TAG, "unregisterBroadcastReceiver...e=" + t);
                }
            }
        });
    }
}
