package me.ele.android.ljsmanager.utils;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.ljsmanager.InitConfig;
import me.ele.android.ljsmanager.LJSManager;
import me.ele.android.ljsmanager.errorcodes.ErrorCodes;
import me.ele.android.ljsmanager.exception.LJSException;
import me.ele.android.ljsmanager.logging.StatTracker;
import me.ele.jsi.JsEngineInfo;

/**
 * Sends the timing and result of each engine lifecycle step to the StatTracker of LJSManager's
 * InitConfig. Nothing is sent while no config or no tracker is set.
 */
public final class LJSMonitor {

    private static final String MONITOR_EVENT = "LJSManager";
    private static final String ENGINE_BIZ = "ljs";

    private LJSMonitor() {
    }

    public static void trackLoadSo(JsEngineInfo info, long duration, String code, LJSException error) {
        Map<String, String> strings = new HashMap<>();
        if (info != null) {
            strings.put("engineType", String.valueOf(info.engineType));
            strings.put("engineVersion", String.valueOf(info.version));
        }
        track(ENGINE_BIZ, "loadSo", strings, duration, code, error);
    }

    public static void trackCreateContext(String bizType, String bundleName, String bundleVersion,
                                          long duration, String code, LJSException error) {
        track(bizType, "createContext", bundle(bundleName, bundleVersion), duration, code, error);
    }

    public static void trackExecuteInitJS(String bizType, String bundleName, String bundleVersion,
                                          long duration, String code, LJSException error) {
        track(bizType, "executeInitJS", bundle(bundleName, bundleVersion), duration, code, error);
    }

    public static void trackStartContext(String bizType, String bundleName, String bundleVersion,
                                         long duration, String code, LJSException error) {
        track(bizType, "startContext", bundle(bundleName, bundleVersion), duration, code, error);
    }

    private static Map<String, String> bundle(String bundleName, String bundleVersion) {
        Map<String, String> strings = new HashMap<>();
        strings.put("bundleName", bundleName);
        strings.put("bundleVersion", bundleVersion);
        return strings;
    }

    private static void track(String bizType, String action, Map<String, String> strings, long duration,
                              String code, LJSException error) {
        InitConfig config = LJSManager.getInstance().getConfig();
        StatTracker tracker = config != null ? config.getStatTracker() : null;
        if (tracker == null) {
            return;
        }
        strings.put("code", code);
        strings.put("success", String.valueOf(ErrorCodes.SUCCESS_CODE.equals(code)));
        if (error != null) {
            strings.put("message", error.getMessage());
        }
        Map<String, Number> numbers = new HashMap<>();
        numbers.put("duration", duration);
        tracker.trackEvent(bizType, MONITOR_EVENT, action, strings, numbers, new HashMap<String, Object>());
    }
}
