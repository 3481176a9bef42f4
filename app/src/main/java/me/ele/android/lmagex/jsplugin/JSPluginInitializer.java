/*
 * Configures the shared LJS manager for the JS plugin. It reuses an existing config or builds one
 * from the LMagex init config, and installs JSAdapter as the LMagex data loader. It bridges
 * logging and statistics to LMagex only where the config does not already have them, and ties the
 * config's enabled flag to JsConfig. The config is then written back to the manager.
 * destroyLJSEngine lets callers drop an engine by name.
 */
package me.ele.android.lmagex.jsplugin;

import android.content.Context;

import java.util.Map;

import me.ele.android.ljsmanager.InitConfig;
import me.ele.android.ljsmanager.LJSManager;
import me.ele.android.ljsmanager.logging.StatTracker;
import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.jsplugin.support.JsConfig;
import me.ele.android.lmagex.loader.EventReporter;
import me.ele.android.lmagex.api.Logger2;
import me.ele.android.lmagex.utils.MagexLogger;

public class JSPluginInitializer {
    public static void initialize(Context context) {
        initLJSManager(context);
    }

    private static void initLJSManager(Context context) {
        MagexLogger.logInfo("LMagexJSPlugin", "initLJSManager");
        // An existing config is reused, so a second initialize call keeps its logger and stat
        // tracker.
        InitConfig config = LJSManager.getInstance().getConfig();
        if (config == null) {
            config = new InitConfig(context, LMagexInitializer.getInitConfig().getAppKey(),
                    LMagexInitializer.getInitConfig().getClientVersion());
            config.setUserAgent(LMagexInitializer.getInitConfig().getUserAgent());
        }
        // A new JSAdapter replaces the data loader on every call, whether or not the config
        // already existed.
        LMagexInitializer.getInitConfig().setDataLoader(new JSAdapter());

        if (config.getLogger() == null) // 如果之前 config 被设置过该值，直接使用之前的值
            registerLogger(config);

        if (config.getStatTracker() == null) { // 同 logger
            registerMonitor(config);
        }

        // The flag is applied before setConfig, so the stored config already carries the current
        // value.
        applyDisableV8Config(config);

        LJSManager.getInstance().setConfig(config);
    }

    private static void applyDisableV8Config(final InitConfig config) {
        JsConfig.init(config.getApplicationContext());
        // The listener captures this same config object and keeps re-applying the flag after
        // initialization each time JsConfig reports an update.
        JsConfig.addUpdateListener(new Runnable() {
            @Override
            public void run() {
                boolean isDisableV8 = JsConfig.isV8Disabled();
                MagexLogger.logInfo("JSAdapter", "onConfigUpdated isDisableV8:" + isDisableV8);
                // The value passed to setEnabled is the isV8Disabled result itself.
                config.setEnabled(isDisableV8);
            }
        });
        boolean isDisableV8 = JsConfig.isV8Disabled();
        MagexLogger.logInfo("JSAdapter", "isDisableV8:" + isDisableV8);
        config.setEnabled(isDisableV8);
    }

    private static void registerMonitor(final InitConfig config) {
        // With no pipeline, no tracker is installed, so getStatTracker stays null and a later
        // initialize call will try again.
        final EventReporter reporter = LMagexInitializer.getInitConfig().getPipeline();

        if (reporter == null) return;

        config.setStatTracker(new StatTracker() {
            @Override
            public void trackEvent(String module, String service, String point, Map<String, String> dimensions, Map<String, Number> metrics, Map<String, Object> tickets) {
                // All six arguments are forwarded to the pipeline unchanged.
                reporter.reportFullEvent(module, service, point, dimensions, metrics, tickets);
            }
        });
    }

    private static void registerLogger(final InitConfig config) {
        final Logger2 logger = LMagexInitializer.getInitConfig().getPresenter();
        // With no presenter, the LJS logger stays unset, and the same retry rule applies as for
        // the stat tracker.
        if (logger == null) return;

        // Levels are not passed one-to-one; each method below names its target level. The two-argument logError
        // goes to logError with no throwable.
        config.setLogger(new me.ele.android.ljsmanager.logging.Logger2() {

            @Override
            public void logVerbose(String TAG, String msg) {
                logger.info(TAG, msg);
            }

            @Override
            public void logInfo(String TAG, String msg) {
                logger.warn(TAG, msg);
            }

            @Override
            public void logWarning(String TAG, String msg) {
                logger.debug(TAG, msg);
            }

            @Override
            public void logDebug(String TAG, String msg) {
                logger.verbose(TAG, msg);
            }

            @Override
            public void logError(String TAG, String msg) {
                logger.error(TAG, msg, null);
            }

            @Override
            public void logError(String TAG, String msg, Throwable e) {
                logger.error(TAG, msg, e);
            }
        });
    }

    /**
     * The name given is passed unchanged to LJSManager.destroyEngine, which receives the biz type.
     */
    public static void destroyLJSEngine(String bundleName) {
        MagexLogger.logInfo("LMagexJSPlugin", "destroyLJSEngine bizType = " + bundleName);
        LJSManager.getInstance().destroyEngine(bundleName);
    }
}
