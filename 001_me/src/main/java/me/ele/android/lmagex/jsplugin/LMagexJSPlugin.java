/*
 * Builds the InitConfig held by the shared LJSManager from LMagexInitializer's config, and
 * disposes per-business JS engines. init hands off to initManager. initManager reuses the
 * manager's existing config or builds a new one, adds log and track listeners only where the
 * config lacks a script env or callback handler, sets the V8 flag through setupV8Config, and
 * finally stores the config back in LJSManager. Every method first asks
 * AndroidInstantRuntime.support whether its key is handled by $ipChange; if so, its arguments go
 * to ipc$dispatch and the local body is skipped.
 */
package me.ele.android.lmagex.jsplugin;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.android.ljsmanager.InitConfig;
import me.ele.android.ljsmanager.LJSManager;
import me.ele.android.ljsmanager.listener.LogListener;
import me.ele.android.ljsmanager.listener.TrackListener;
import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.api.LMagexLogService;
import me.ele.android.lmagex.api.LMagexMonitorService;
import me.ele.android.lmagex.jsplugin.util.JsEngineConfig;
import me.ele.android.lmagex.utils.MistLogger;

public class LMagexJSPlugin {
    /**
     * Shared by every static method here; each reads it once into a local so the support check and
     * the dispatch use the same instance.
     */
    private static transient IpChange $ipChange;

    /**
     * Calling this again finds the stored config and reuses it, so listeners and the V8 flag are
     * layered onto that same object again.
     */
    public static void init(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "113694")) {
            ipChange.ipc$dispatch("113694", new Object[]{context});
            return;
        }
        initManager(context);
    }

    private static void initManager(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "113668")) {
            ipChange.ipc$dispatch("113668", new Object[]{context});
            return;
        }
        MistLogger.logInfo("LMagexJSPlugin", "initLJSManager");
        // A config already held by the manager is reused as is; only when none exists is a new one
        // built from the JS init option, extra and script env.
        InitConfig initConfig = LJSManager.getInstance().getConfig();
        if (initConfig == null) {
            initConfig = new InitConfig(context,
                    LMagexInitializer.getConfig().getJSInitOption(),
                    LMagexInitializer.getConfig().getJSInitExtra());
            // Only a freshly built config takes the initializer's script env; a reused config
            // keeps its own.
            initConfig.setScriptEnv(LMagexInitializer.getConfig().getScriptEnv());
        }
        LMagexInitializer.getConfig().getMonitor(new JSAdapter());
        // The log listener is attached only while the script env is null, so a config with a
        // script env keeps whatever log listener it already had.
        if (initConfig.getScriptEnv() == null) {
            registerLogListener(initConfig);
        }
        // Likewise, the track listener is attached only when no callback handler is set.
        if (initConfig.getCallbackHandler() == null) {
            registerTrackListener(initConfig);
        }

        // Runs before setConfig, so the manager receives a config whose cache flag is already set.
        setupV8Config(initConfig);

        LJSManager.getInstance().setConfig(initConfig);
    }

    private static void setupV8Config(final InitConfig config) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "113674")) {
            ipChange.ipc$dispatch("113674", new Object[]{config});
            return;
        }
        // JsEngineConfig must be initialised with the application context before the pending task
        // is queued and isV8Disabled is read.
        JsEngineConfig.init(config.getApplicationContext());
        // The queued task captures this same config object, so whenever JsEngineConfig runs it,
        // the cache flag on the config stored in LJSManager is rewritten in place.
        JsEngineConfig.addPendingTask(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "113737")) {
                    ipChange.ipc$dispatch("113737", new Object[]{this});
                    return;
                }
                boolean isV8Disabled = JsEngineConfig.isV8Disabled();
                MistLogger.logInfo("JSAdapter", "onConfigUpdated isDisableV8:" + isV8Disabled);
                // The cache flag takes the V8-disabled value directly; for example, when
                // isV8Disabled is true, caching is enabled.
                config.setCacheEnabled(isV8Disabled);
            }
        });
        // An immediate read gives the config a value even if the pending task has not run yet.
        boolean isV8Disabled = JsEngineConfig.isV8Disabled();
        MistLogger.logInfo("JSAdapter", "isDisableV8:" + isV8Disabled);
        config.setCacheEnabled(isV8Disabled);
    }

    private static void registerTrackListener(final InitConfig config) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "113690")) {
            ipChange.ipc$dispatch("113690", new Object[]{config});
            return;
        }
        // With no service from getPages, the method returns and no track listener is set on the
        // config.
        LMagexMonitorService monitor = LMagexInitializer.getConfig().getPages();
        if (monitor == null) {
            return;
        }

        config.setTrackListener(new TrackListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onTrack(String pageName, String controlName, String eventName, Map<String, String> params, final Map<String, Number> long2, final Map<String, Object> double2) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "113649")) {
                    ipChange.ipc$dispatch("113649", new Object[]{this, pageName, controlName, eventName, params, long2, double2});
                    return;
                }
                // All six arguments are forwarded unchanged, including both metric maps.
                monitor.track(pageName, controlName, eventName, params, long2, double2);

            }
        });
    }

    private static void registerLogListener(final InitConfig config) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "113680")) {
            ipChange.ipc$dispatch("113680", new Object[]{config});
            return;
        }
        // With no service from getEventBus, the method returns and no log listener is set.
        LMagexLogService logService = LMagexInitializer.getConfig().getEventBus();
        if (logService == null) {
            return;
        }
        config.setLogListener(new LogListener() {
            private static transient IpChange $ipChange;

            @Override
            public void verbose(String tag, String msg) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "113718")) {
                    ipChange.ipc$dispatch("113718", new Object[]{this, tag, msg});
                    return;
                }
                // Each log level maps to the method of the same name on logService, with tag and
                // message passed through.
                logService.verbose(tag, msg);
            }

            @Override
            public void debug(String tag, String msg) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "113701")) {
                    ipChange.ipc$dispatch("113701", new Object[]{this, tag, msg});
                    return;
                }
                logService.debug(tag, msg);
            }

            @Override
            public void info(String tag, String msg) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "113714")) {
                    ipChange.ipc$dispatch("113714", new Object[]{this, tag, msg});
                    return;
                }
                logService.info(tag, msg);
            }

            @Override
            public void warn(String tag, String msg) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "113725")) {
                    ipChange.ipc$dispatch("113725", new Object[]{this, tag, msg});
                    return;
                }
                logService.warn(tag, msg);
            }

            @Override
            public void error(String tag, String msg) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "113707")) {
                    ipChange.ipc$dispatch("113707", new Object[]{this, tag, msg});
                    return;
                }
                // This level carries no throwable, so null is passed to the three-argument error
                // method that exception also uses.
                logService.error(tag, msg, null);
            }

            @Override
            public void exception(String tag, String msg, Throwable throwable) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "113712")) {
                    ipChange.ipc$dispatch("113712", new Object[]{this, tag, msg, throwable});
                    return;
                }
                // Exceptions share the error channel and differ only in passing the throwable
                // along.
                logService.error(tag, msg, throwable);
            }
        });
    }

    /**
     * The bizType is not checked here; any value, including null, is logged and passed straight to
     * disposeBizEngine.
     */
    public static void destroyEngine(String bizType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "113664")) {
            ipChange.ipc$dispatch("113664", new Object[]{bizType});
            return;
        }
        MistLogger.logInfo("LMagexJSPlugin", "destroyLJSEngine bizType = " + bizType);
        LJSManager.getInstance().disposeBizEngine(bizType);
    }
}
