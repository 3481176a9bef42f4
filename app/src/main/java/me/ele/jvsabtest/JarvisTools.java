/*
 * Exposes a static facade over one shared JarvisService for configuring, enabling, refreshing and
 * querying experiments, and for rewriting URLs by experiment. Most methods first check the static
 * $ipChange hook and, when AndroidInstantRuntime.support accepts it, pass their arguments to
 * ipc$dispatch and skip the body. The service calls sit inside catch-all blocks, so a failure
 * becomes a fallback value (false, the original URL, or the caller's default) instead of an
 * exception. init registers WindVaneJarvisTool as a WindVane plugin under two names. The value
 * lookups near the end read AbTestConfig.getExperiment directly rather than going through the
 * service.
 */
package me.ele.jvsabtest;

import android.taobao.windvane.jsbridge.WVPluginManager;

import androidx.annotation.NonNull;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ThreadPoolExecutor;

import me.ele.jvsabtest.cache.ExperimentCache;
import me.ele.jvsabtest.config.ABTestConfig;
import me.ele.jvsabtest.config.AbTestConfig;
import me.ele.jvsabtest.listener.ABTestListenerManager;
import me.ele.jvsabtest.listener.UpdatedListener;
import me.ele.jvsabtest.service.JarvisService;
import me.ele.jvsabtest.service.JarvisServiceImpl;
import me.ele.jvsabtest.utils.JarvisLogger;
import me.ele.jvsabtest.utils.JarvisUtils;

public class JarvisTools {
    /**
     * Hook read at the top of most methods; when AndroidInstantRuntime.support accepts it, the
     * call is forwarded through ipc$dispatch and the method body below is skipped.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "JarvisTools";
    /**
     * Created once at class load and shared by every static method here that delegates to the
     * service.
     */
    private static JarvisService sJarvisService = new JarvisServiceImpl();
    /**
     * Stays null until setLogThreadPoolExecutor assigns it.
     */
    public static ThreadPoolExecutor logThreadPoolExecutor;

    public JarvisTools() {
    }

    public static void setLogThreadPoolExecutor(@NonNull ThreadPoolExecutor logThreadPoolExecutor) {
        IpChange $ipChange = JarvisTools.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "")) {
            $ipChange.ipc$dispatch("", new Object[]{logThreadPoolExecutor});
            return;
        }
        JarvisTools.logThreadPoolExecutor = logThreadPoolExecutor;
    }

    /**
     * Converts an ABTestConfig into an AbTestConfig and reuses the overload below; a null config
     * is ignored. This overload has no $ipChange check of its own, but the overload it calls does.
     */
    public static void setConfig(ABTestConfig config) {
        if (config != null) {
            setConfig(config.toAbTestConfig());
        }
    }

    public static void setConfig(AbTestConfig config) {
        IpChange $ipChange = JarvisTools.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "")) {
            $ipChange.ipc$dispatch("", new Object[]{config});
            return;
        }
        // config.init() runs before the service receives the config, so the service gets an
        // initialised object; any Throwable from either step is swallowed silently.
        try {
            if (config != null) {
                config.init();
                sJarvisService.setConfig(config);
            }
        } catch (Throwable e) {
        }

    }

    public static boolean isEnabled() {
        IpChange $ipChange = JarvisTools.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "")) {
            return (Boolean) $ipChange.ipc$dispatch("", new Object[0]);
        }
        // A failing service reports disabled rather than throwing.
        try {
            return sJarvisService.isEnabled();
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean isComponentEnable() {
        IpChange $ipChange = JarvisTools.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "")) {
            return (Boolean) $ipChange.ipc$dispatch("", new Object[0]);
        }
        // Same fallback as isEnabled: any Throwable from the service yields false.
        try {
            return sJarvisService.isComponentEnable();
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean isRouteEnabled() {
        IpChange $ipChange = JarvisTools.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "")) {
            return (Boolean) $ipChange.ipc$dispatch("", new Object[0]);
        }
        // Any Throwable from the service yields false, so route handling is treated as off on
        // error.
        try {
            return sJarvisService.isRouteEnabled();
        } catch (Throwable e) {
            return false;
        }
    }

    public static void init() {
        IpChange $ipChange = JarvisTools.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "")) {
            $ipChange.ipc$dispatch("", new Object[0]);
            return;
        }
        // Client experiments are initialised before the bridge plugins are registered; if
        // initialisation throws, the catch also skips both registrations.
        try {
            sJarvisService.initializeClientExperiments();
            // The same plugin class is registered under two names, so a page calling either bridge
            // name reaches WindVaneJarvisTool.execute.
            WVPluginManager.registerPlugin("WVJarvisTool", WindVaneJarvisTool.class);
            WVPluginManager.registerPlugin("WVJarvisABTestBridge", WindVaneJarvisTool.class);
        } catch (Throwable e) {

        }

    }

    public static void updateJarvisVersion(String jarvisversion) {
        IpChange $ipChange = JarvisTools.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "")) {
            $ipChange.ipc$dispatch("", new Object[]{jarvisversion});
            return;
        }
        // On failure the version string and the exception message are logged through JarvisUtils
        // instead of propagating.
        try {
            sJarvisService.updateJarvisVersion(jarvisversion);
        } catch (Throwable e) {
            JarvisUtils.logConfigWithExtra(jarvisversion, "", e.getMessage());
        }
    }

    public static void forceUpdateJarvis() {
        IpChange $ipChange = JarvisTools.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "")) {
            $ipChange.ipc$dispatch("", new Object[0]);
            return;
        }
        try {
            sJarvisService.forceUpdateJarvis();
        } catch (Throwable e) {

        }
    }

    public static void updateServiceExperiments(Map<String, String> serviceExperiments) {
        IpChange $ipChange = JarvisTools.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "")) {
            $ipChange.ipc$dispatch("", new Object[]{serviceExperiments});
            return;
        }
        try {
            sJarvisService.updateServiceExperiments(serviceExperiments);
        } catch (Throwable e) {

        }
    }

    public static String intercepterURLStringByRewriteFromURL(String originUrl) {
        IpChange $ipChange = JarvisTools.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "")) {
            return (String) $ipChange.ipc$dispatch("", new Object[]{originUrl});
        }
        // Every call is logged before delegating; if the service throws, the error is logged with
        // the URL and the unchanged originUrl is returned.
        JarvisLogger.logInfo("JarvisTools", "intercepterURLStringByRewriteFromURL");

        try {
            return sJarvisService.intercepterURLStringByRewriteFromURL(originUrl);
        } catch (Throwable e) {
            JarvisLogger.logRouteError("intercepterURLStringByRewriteFromURL originUrl = " + originUrl, e);
            return originUrl;
        }
    }


    public static Map<String, Object> activatedExprimentByCode(String expCode, Map<String, Object> defaultValue) {
        IpChange $ipChange = JarvisTools.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "")) {
            return (Map) $ipChange.ipc$dispatch("", new Object[]{expCode, defaultValue});
        }
        // A null service, a null result or any Throwable all fall back to defaultValue; only the
        // Throwable case logs the code and message.
        try {
            if (sJarvisService != null) {
                Map<String, Object> result = sJarvisService.activatedExprimentByCode(expCode);
                if (result != null) {
                    return result;
                }
            }
        } catch (Throwable e) {
            JarvisUtils.logHitWithExtra(expCode, "", e.getMessage());
        }

        return defaultValue;
    }

    /**
     * 获取jarvis配置项的值
     */
    public static Object activatedExprimentByCodeNew(String expCode, String key, Object defaultValue) {
        IpChange $ipChange = JarvisTools.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "")) {
            return $ipChange.ipc$dispatch("", new Object[]{expCode, key, defaultValue});
        }
        try {
            // Example: if the experiment map is {"enable": "1"}, key "enable" returns "1" and key
            // "other" returns defaultValue; a missing experiment or a thrown error also returns
            // defaultValue.
            Map<String, Object> result = AbTestConfig.getExperiment(expCode);
            if (result != null) {
                Object value = result.get(key);
                if (value != null) {
                    // A non-null hit is reported through AppMonitor.Alarm.commitFail under
                    // jarvis/be_used, with "key" and the value as the last two arguments; a miss
                    // reports nothing.
                    AppMonitor.Alarm.commitFail("jarvis", "be_used", "key", String.valueOf(value));
                }
                return value == null ? defaultValue : value;
            }
        } catch (Throwable e) {
            JarvisUtils.logHitWithExtra(expCode, "", e.getMessage());
        }

        return defaultValue;
    }

    public static void registUpdatedListener(UpdatedListener listener) {
        IpChange $ipChange = JarvisTools.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "")) {
            $ipChange.ipc$dispatch("", new Object[]{listener});
            return;
        }
        // No try/catch here, so any exception from ABTestListenerManager reaches the caller.
        ABTestListenerManager.addListener(listener);
    }

    public static void unRegistUpdatedListener(UpdatedListener listener) {
        IpChange $ipChange = JarvisTools.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "")) {
            $ipChange.ipc$dispatch("", new Object[]{listener});
            return;
        }
        ABTestListenerManager.removeListener(listener);
    }

    /**
     * Package-private, so classes in this package can reach the service's cache.
     */
    static ExperimentCache getCache() {
        IpChange $ipChange = JarvisTools.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "")) {
            return (ExperimentCache) $ipChange.ipc$dispatch("", new Object[0]);
        }
        return sJarvisService.getCache();
    }


    /**
     * 判断值相等
     *
     * @param key          jarvis配置名称
     * @param valueKey     jarvis配置名称的子key
     * @param defaultValue 默认值
     * @param targetValue  目标值
     * @return 相等即true
     */
    public static boolean isTargetValueNew(@NonNull String key, @NonNull String valueKey, @NonNull String defaultValue, @NonNull String targetValue) {
        IpChange $ipChange = JarvisTools.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "")) {
            return (Boolean) $ipChange.ipc$dispatch("", new Object[]{key, valueKey, defaultValue, targetValue});
        }
        // Objects.equals compares the looked-up value with targetValue, so a non-String value such
        // as Integer 1 does not equal "1"; when the lookup misses, defaultValue itself is
        // compared, so isTargetValueNew(k, v, "0", "0") is true for a missing experiment.
        return Objects.equals(getValueNew(key, valueKey, defaultValue), targetValue);
    }


    /**
     * 获取值
     *
     * @param key          jarvis配置名称
     * @param value        jarvis配置名称的子key
     * @param defaultValue 默认值
     * @return 下发值
     */
    public static Object getValueNew(@NonNull String key, @NonNull String value, @NonNull Object defaultValue) {
        IpChange $ipChange = JarvisTools.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "")) {
            return $ipChange.ipc$dispatch("", new Object[]{key, value, defaultValue});
        }
        // Thin alias of activatedExprimentByCodeNew, with the sub-key passed as its key argument.
        return activatedExprimentByCodeNew(key, value, defaultValue);
    }
}
