package me.ele.android.ljsmanager.module.impl;

import me.ele.android.ljsmanager.module.JSMethod2;
import me.ele.android.ljsmanager.module.JSModule;
import me.ele.android.ljsmanager.utils.JsLogger;

/**
 * The default "logger" module that LJSManager registers: scripts write to the engine's log
 * through it, tagged with the bundle that wrote.
 */
public class ETWebViewProvider extends JSModule {

    private static final String TAG = "LJSLogger";

    @Override
    public String getModuleName() {
        return "logger";
    }

    private String line(String message) {
        return "[" + bundleName + "] " + message;
    }

    @JSMethod2
    public void debug(String message) {
        JsLogger.debug(TAG, line(message));
    }

    @JSMethod2
    public void info(String message) {
        JsLogger.logInfo(TAG, line(message));
    }

    @JSMethod2
    public void warn(String message) {
        JsLogger.warn(TAG, line(message));
    }

    @JSMethod2
    public void error(String message) {
        JsLogger.error(TAG, line(message));
    }
}
