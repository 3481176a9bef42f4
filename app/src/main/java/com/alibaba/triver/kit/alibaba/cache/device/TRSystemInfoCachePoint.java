/*
 * Supplies cached JSAPI data, answering only the "getSystemInfo" api and returning null for any
 * other name. Each call fills a fresh ExtraSystemInfo from start parameters, the view spec
 * provider, the render view's height, the environment and common ability proxies and a battery
 * percentage, then passes it with the target activity to a lazily created SystemInfoService. The
 * battery value comes from one static receiver registered on the application context; its sticky
 * first reply seeds a static cache that later broadcasts keep current. The result is then adjusted
 * for landscape through the page render or, without a page, the activity's decor view.
 */
package com.alibaba.triver.kit.alibaba.cache.device;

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
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.basic.api.TriverSystemInfoBridgeExtension;

public class TRSystemInfoCachePoint extends TRBaseSystemInfoPoint implements SystemInfoCachePoint {

    private static final String TAG = "SystemInfoCache";

    /**
     * Created on the first getSystemInfo request and reused by this instance afterwards.
     */
    private SystemInfoService mSystemInfoService;

    /**
     * Set true right after registering the receiver and reset when it is unregistered; while true,
     * the battery value is read from the cache only.
     */
    private static boolean sBatteryBroadcastRegistered = false;

    /**
     * Battery percentage shared by all instances; 0 until the first reading.
     */
    private static int sCachedBatteryPercentage;

    private static final BroadcastReceiver sBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                int currentLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int total = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                // Multiplying before dividing keeps integer precision, e.g. level 3 of scale 4
                // gives 75 rather than 0.
                sCachedBatteryPercentage = currentLevel * 100 / total;
                RVLogger.d(TAG, "ACTION_BATTERY_CHANGED..." + sCachedBatteryPercentage);
            }

        }
    };

    @Override
    public JSONObject getJsapiCacheData(String pageId, String api, App app) {
        // Null or empty api names yield no data.
        if (TextUtils.isEmpty(api)){
            return null;
        }
        if (TextUtils.equals(api, "getSystemInfo")){
            // SystemInfoService懒加载并复用
            if (mSystemInfoService == null) {
                mSystemInfoService = new SystemInfoService();
            }
            SystemInfoService.ExtraSystemInfo extraSystemInfo = SystemInfoService.ExtraSystemInfo.create();

            Bundle startParams = app.getActivePage() != null && app.getActivePage().getStartParams() != null ? app.getActivePage().getStartParams() : app.getStartParams();
            // Bundle.getInt returns 0 when the key is absent.
            extraSystemInfo.navigateStatus = startParams.getInt("nxNavigationBarStatus");
            extraSystemInfo.enableTabBar = enableTabBar(app);
            extraSystemInfo.fullScreen = startParams.getBoolean("fullscreen", false);
            extraSystemInfo.currentBattery = getCurrentBatteryPercentage();
            extraSystemInfo.transparentTitle = ViewUtils.isTransparentTitle(startParams, startParams.getString("transparentTitle"));
            // Title and tab bar heights are filled only when the provider exists; otherwise the
            // ExtraSystemInfo defaults remain.
            if (app.getAppContext() != null && app.getAppContext().getViewSpecProvider() != null) {
                ViewSpecProvider viewSpecProvider = app.getAppContext().getViewSpecProvider();
                extraSystemInfo.titleBarHeight = viewSpecProvider.getTitleBarRawHeight();
                // MeasureSpec.getSize drops the mode bits and keeps the pixel size.
                extraSystemInfo.tabBarHeight = View.MeasureSpec.getSize(viewSpecProvider.getTabBarHeightSpec());
            }
            Page page = app.getActivePage();
            if (page != null && page.getRender() != null && page.getRender().getView() != null) {
                // Pixel height of the render view, 0 if it has not been laid out yet.
                extraSystemInfo.webViewHeight = page.getRender().getView().getHeight();
            }
            //版本号
            RVEnvironmentService environmentService = RVProxy.get(RVEnvironmentService.class);
            if (environmentService != null) {
                extraSystemInfo.versionName = environmentService.getProductVersion();
            }

            RVCommonAbilityProxy rvCommonAbilityProxy = RVProxy.get(RVCommonAbilityProxy.class);
            if (rvCommonAbilityProxy != null) {
                extraSystemInfo.appAlias = rvCommonAbilityProxy.getAppAlias();
                extraSystemInfo.performance = rvCommonAbilityProxy.getDevicePerformance();
                extraSystemInfo.language = rvCommonAbilityProxy.getLocalLanguage();
                extraSystemInfo.fontSizeSetting = rvCommonAbilityProxy.getFontSizeSetting();
            }
            extraSystemInfo.appId = app.getAppId();

            // Stays null without an activity, and that null is what the landscape step receives
            // and what is returned.
            JSONObject systemInfo = null;
            Activity targetActivity = getTargetActivity(app);
            if (targetActivity != null) {
                systemInfo = mSystemInfoService.getSystemInfo(targetActivity, extraSystemInfo);
                float statusBarHeight = statusBarHeightInMtlWindow(targetActivity);
                if (statusBarHeight > 0) {
                    systemInfo.put("statusBarHeight", statusBarHeight);
                }
            } else {
                RVLogger.w(TAG, "getJsapiCacheData error , activity is null");
            }
            if (page != null) {
                TriverSystemInfoBridgeExtension.processLandScape(systemInfo, app, page.getRender());
            } else {
                // page空时,尝试使用targetActivity
                if (targetActivity != null) {
                  TriverSystemInfoBridgeExtension.processLandScapeInner(systemInfo, targetActivity, targetActivity.getWindow().getDecorView(), pageId);
                }
            }

            RVLogger.e(TAG, "getJsapiCacheData");
            return systemInfo;
        }
        return null;
    }

    private boolean enableTabBar(App app) {
        if (app == null) {
            return false;
        }
        // Reads the app's start parameters, not the active page's as getJsapiCacheData does.
        Bundle startParams = app.getStartParams();
        if (startParams == null) {
            return false;
        }

        // The tab bar counts only for the first page and only when the parameter is exactly "YES".
        return TextUtils.equals(startParams.getString("enableTabBar"), "YES") && app.isFirstPage();
    }

    private int getCurrentBatteryPercentage() {
        // Once registered, the receiver updates the cache, so no new registration or Intent read
        // is needed.
        if (sBatteryBroadcastRegistered) {
            //已经注册广播，且已经有缓存过的电量值
            return sCachedBatteryPercentage;
        }
        try {
            Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
            IntentFilter intentFilter = new IntentFilter();
            //注意此广播是一个Sticky Broadcast（粘性广播），registerReceiver会直接返回最近一次的电量Intent
            intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
            Intent batteryIntent = context.registerReceiver(sBroadcastReceiver, intentFilter);
            // The flag is set before the returned Intent is examined, so later calls skip
            // registration even if reading it fails.
            sBatteryBroadcastRegistered = true;
            if (Intent.ACTION_BATTERY_CHANGED.equals(batteryIntent.getAction())) {
                //当前电量level
                int currentLevel = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                //电量满值scale（通常是100）
                int total = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                // Same calculation as the receiver, e.g. level 45 of scale 100 gives 45.
                sCachedBatteryPercentage = currentLevel * 100 / total;
                return sCachedBatteryPercentage;
            }
        } catch (Exception e) {
            RVLogger.e("getCurrentBatteryPercentage...e=" + e);
        }
        // Returns the last cached value, 0 if none was ever stored.
        return sCachedBatteryPercentage;
    }

    private void unregisterBroadcastReceiver() {
        //在后台线程注销电量广播
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.NORMAL).execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The check and the reset run later on the executor, so
                    // getCurrentBatteryPercentage may still see the flag as true until this runs;
                    // after it, the next call registers again and re-reads the sticky Intent.
                    if (sBatteryBroadcastRegistered) {
                        RVProxy.get(RVEnvironmentService.class).getApplicationContext().unregisterReceiver(sBroadcastReceiver);
                        sBatteryBroadcastRegistered = false;
                    }
                } catch (Throwable t) {
                    RVLogger.e(TAG, "unregisterBroadcastReceiver...e=" + t);
                }
            }
        });
    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onInitialized() {

    }
}
