/*
 * Bridges the app to a trace plugin that is installed on demand, and keeps one shared instance for
 * the process. init checks that the plugin is installed, asks SplitPluginManager for a
 * TraceLauncherService, and in the success callback initializes it and hands over any business
 * listeners parked earlier. Callers may add listeners before the service exists: they wait in a
 * map keyed by business name until initBusinessListener drains it. getCanaryService derives the
 * canary service lazily from the launcher service, and getLifeCycleService finds a lifecycle
 * service by reflection. firstInit registers activity lifecycle callbacks once, with no dependence
 * on the plugin.
 */
package me.ele.performance;

import android.app.Application;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.base.log.LogUtil2;
import me.ele.dynamic.Callback2;
import me.ele.dynamic.plugin.SplitPluginManager;
import me.ele.performance.lifecycle.ActivityLifecycle;
import me.ele.performance.listener.ReportListener;

/**
 * TraceCanary单例，持有插件提供的服务
 */
public class TraceCanary {
    private static final String TAG = "TraceCanary";
    public static final String HOME_ACTIVITY = "me.ele.application.ui.Launcher.LauncherActivity";
    public static final String HOME_FRAGMENT = "me.ele.application.ui.home.HomeFragment";
    /**
     * volatile makes the double-checked locking in getInstance safe, so a thread that sees a
     * non-null value also sees a fully constructed object.
     */
    private volatile static TraceCanary sInstance;
    private TraceLauncherService launcherService;
    private TraceCanaryService traceCanaryService;
    private ActivityLifecycle activityLifecycle;
    private TraceLifeCycleService traceLifeCycleService;
    /**
     * Holds listeners while getCanaryService returns null; adding a second listener with the same
     * businessName replaces the first.
     */
    private final Map<String, ReportListener> tmpBusinessListeners = new ConcurrentHashMap<>();
    private Runnable runnable;

    private static boolean loadSuc = true;

    public static TraceCanary getInstance() {
        if (sInstance == null) {
            synchronized (TraceCanary.class) {
                if (sInstance == null) {
                    sInstance = new TraceCanary();
                }
            }
        }
        return sInstance;
    }

    /**
     * Goes straight to the plugin service when it is available, and otherwise parks the listener
     * for initBusinessListener.
     */
    public void addBusinessListener(ReportListener listener, String businessName) {
        if (getCanaryService() != null) {
            getCanaryService().addBusinessListener(listener, businessName);
        } else {
            synchronized (tmpBusinessListeners) {
                tmpBusinessListeners.put(businessName, listener);
            }
        }
    }

    public void removeBusinessListener(String businessName) {
        if (getCanaryService() != null) {
            getCanaryService().removeBusinessListener(businessName);
        }
        // Also removes the parked entry, so a listener removed before the service is ready is
        // never registered later.
        if (tmpBusinessListeners.size() > 0) {
            synchronized (tmpBusinessListeners) {
                tmpBusinessListeners.remove(businessName);
            }
        }
    }

    /**
     * Runs only after launcherService is set in init's success callback. iterator.remove drains
     * each entry as it is handed over, so a later call registers nothing twice.
     */
    private void initBusinessListener() {
        if (getCanaryService() != null) {
            synchronized (tmpBusinessListeners) {
                Iterator<Map.Entry<String, ReportListener>> iterator = tmpBusinessListeners.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry<String, ReportListener> entry = iterator.next();
                    getCanaryService().addBusinessListener(entry.getValue(), entry.getKey());
                    iterator.remove();
                }
            }
        }
    }

    public void init(final Application application, boolean isTraceEnable, final boolean isTraceDebug,
                     boolean isTraceGray, boolean isLaunchCheck, String mtlBuildId) {
        // If the plugin is missing, launcherService stays null, getCanaryService keeps returning
        // null, and listeners stay parked.
        if (!SplitPluginManager.getInstance().isPluginInstalled("trace_plugin")) {
            LogUtil2.error(TAG, "firstInit not install return");
            return;
        }
        SplitPluginManager.getInstance().installPluginByService(application, TraceLauncherService.class,
                new Callback2() {
                    @Override
                    public void onSuccess(Object obj) {
                        // A result of any other type is ignored, which leaves the service unset.
                        if (obj instanceof TraceLauncherService) {
                            launcherService = (TraceLauncherService) obj;
                            //初始化TraceLauncherService
                            launcherService.init(application, isTraceEnable, isTraceDebug, isTraceGray, isLaunchCheck, mtlBuildId);
                            //把暂存的业务监听注册到插件服务
                            initBusinessListener();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                    }
                });
    }

    //注册生命周期监听
    public void firstInit(Application app) {
        // The null check means repeated calls to firstInit register the callbacks only once.
        if (activityLifecycle == null) {
            activityLifecycle = new ActivityLifecycle();
            app.registerActivityLifecycleCallbacks(activityLifecycle);
        }
    }

    /**
     * Returns null when the service is unavailable, so callers can tell "unknown" apart from
     * false.
     */
    public Boolean isHit() {
        if (getCanaryService() != null) {
            return getCanaryService().isHit();
        }
        return null;
    }

    public static boolean isInstalled() {
        return SplitPluginManager.getInstance().isModuleInstalled("trace_plugin");
    }

    //获取TraceCanary插件的Service
    public TraceCanaryService getCanaryService() {
        // Once the canary service is cached it is reused. Until launcherService arrives, each call
        // tries again and returns null.
        if (isInstalled()) {
            try {
                if (traceCanaryService == null && launcherService != null) {
                    traceCanaryService = launcherService.getTraceCanaryService();
                }
                LogUtil2.verbose(TAG, "getCanaryService: " + traceCanaryService);
            } catch (Exception e) {
                LogUtil2.error(TAG, "getCanaryService: " + e.getMessage());
            }
        } else {
            LogUtil2.verbose(TAG, "getCanaryService is not installed is null");
        }
        return traceCanaryService;
    }

    //通过反射取插件中AppActiveDelegate枚举的实例
    public TraceLifeCycleService getLifeCycleService() {
        //如果未初始化才去执行
        if (traceLifeCycleService == null) {
            try {
                if (isInstalled()) {
                    // Takes the first constant of the enum if it implements TraceLifeCycleService.
                    // Otherwise the field stays null and the next call tries the lookup again.
                    Class<?> cls = Class.forName("me.ele.performance.core.AppActiveDelegate");
                    Object[] objs = cls.getEnumConstants();
                    if (objs != null && objs.length > 0 && objs[0] instanceof TraceLifeCycleService) {
                        traceLifeCycleService = (TraceLifeCycleService) objs[0];
                    }
                }
                LogUtil2.verbose(TAG, "getLifeCycleService: " + traceLifeCycleService);
            } catch (Exception e) {
                LogUtil2.error(TAG, "getLifeCycleService: " + e.getMessage());
            }
        } else {
            LogUtil2.verbose(TAG, "getLifeCycleService is not installed is null");
        }
        return traceLifeCycleService;
    }

}
