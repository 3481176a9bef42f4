/*
 * Static holder shared across the module. It exposes the service interfaces that AppLauncher's
 * static initializer created, a worker HandlerThread and its handler, a lazily built settings
 * ScheduleManager, and volatile timing and user fields. Reading any interface getter first
 * triggers AppLauncher's class initialization, so the platform proxy is loaded on first use.
 */
package me.ele.taobao.flash.sale;

import android.os.Handler;
import android.os.HandlerThread;

import me.ele.taobao.flash.sale.api.ConfigProvider2;
import me.ele.taobao.flash.sale.api.ContainerApi;
import me.ele.taobao.flash.sale.api.LauncherProxy;
import me.ele.taobao.flash.sale.api.LocationService;
import me.ele.taobao.flash.sale.api.MegaBridge;
import me.ele.taobao.flash.sale.api.RuntimeEnv;
import me.ele.taobao.flash.sale.expression.ScheduleManager;
import me.ele.taobao.flash.sale.unfeeling.LocationCacheFacade;

public class AppServices {

    /**
     * Written only by AppLauncher.initHandlerThread.
     */
    static HandlerThread workerThread = null;
    public static Handler workerHandler = null;

    volatile public static long startTime;
    volatile public static String userId;
    volatile public static String userKey;
    volatile public static long lastIdleTime;
    volatile public static long lastUpdateTime;
    volatile public static long lastLocationTime;
    // Start and end times of the home page and food channel prefetches, reported to the page.
    volatile public static long preFetchHomePageV1StartTime;
    volatile public static long preFetchHomePageV1EndTime;
    volatile public static long preFetchMeishiStartTime;
    volatile public static long preFetchMeishiEndTime;
    public static LocationCacheFacade unfeelingManager = null;

    /*
     * Common interfaces & providers
     */

    public static LauncherProxy getPLauncher() {
        return AppLauncher.pLauncher;
    }

    public static RuntimeEnv getIPRuntime() {
        return AppLauncher.ipRuntime;
    }

    public static MegaBridge getIPMega() {
        return AppLauncher.ipMega;
    }

    public static ContainerApi getIPDp2() {
        return AppLauncher.ipDp2;
    }

    public static LocationService getIPLocation() {
        return AppLauncher.ipLocation;
    }

    public static ConfigProvider2 getIPConfig() {
        return AppLauncher.ipConfig;
    }

    /**
     * Drops the runnable without any log when there is no worker handler, that is, when
     * initHandlerThread failed.
     */
    public static void postDelayed(Runnable runnable, long delayMillis) {
        Handler handler = getWorkerHandler();
        if (handler != null) {
            handler.postDelayed(runnable, delayMillis);
        }
    }

    /**
     * Creates the worker thread on first use if it does not exist yet.
     */
    public static Handler getWorkerHandler() {
        if (workerHandler == null) {
            AppLauncher.initHandlerThread();
        }
        return workerHandler;
    }

    private static ScheduleManager settings = null;

    /**
     * Double-checked lazy creation, locked on AppServices.class. Callers that modify the returned
     * instance synchronize on it.
     */
    public static ScheduleManager getSettings() {
        if (settings == null) {
            synchronized (AppServices.class) {
                if (settings == null) {
                    settings = ScheduleManager.createInstance();
                }
            }
        }
        return settings;
    }

}
