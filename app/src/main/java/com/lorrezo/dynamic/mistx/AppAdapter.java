/*
 * A process-wide singleton that forwards every AppDelegate call to an optional host delegate and
 * supplies fallbacks when none is set. Without a delegate, debug mode is on, the version string is
 * fixed, logs go to local log helpers, and one config key gets a default. Calls that return
 * nothing are silently dropped when there is no delegate.
 */
package com.lorrezo.dynamic.mistx;

import android.util.Log;

import com.lorrezo.dynamic.mistx.bridged.BridgedConvertAdaptor;

import java.util.Map;

import me.ele.base.log.LogUtil2;

public class AppAdapter implements AppDelegate {
    public static final int LOG_DEBUG = 0;
    public static final int LOG_INFO = 1;
    public static final int LOG_WARN = 2;
    public static final int LOG_ERROR = 3;

    /**
     * Null until setDelegate is called. Every method checks it before forwarding, so passing null
     * restores the fallbacks.
     */
    private AppDelegate delegate;

    private static final Object sLock = new Object();
    private static volatile AppAdapter sInstance;

    public static AppAdapter instance() {
        if (sInstance == null) {
            synchronized (sLock) {
                if (sInstance == null) {
                    sInstance = new AppAdapter();
                }
            }
        }
        return sInstance;
    }

    public void setDelegate(AppDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean isDebug() {
        // With no delegate this reports true, so code that never sets one runs in debug mode.
        return delegate == null || delegate.isDebug();
    }

    @Override
    public String getVersionString() {
        return delegate != null ? delegate.getVersionString() : "0.0.1";
    }

    @Override
    public void printLog(int level, String content, Throwable exception) {
        if (delegate != null) {
            this.delegate.printLog(level, content, exception);
        } else {
            // The fallback maps levels onto log calls. LOG_DEBUG and any unknown level go to
            // verbose, and only the error branch keeps the exception.
            switch (level) {
                case LOG_INFO:
                    LogUtil2.info("MIST-SDK-CORE", content);
                    break;
                case LOG_WARN:
                    LogUtil2.warn("MIST-SDK-CORE", content);
                    break;
                case LOG_ERROR:
                    Log.e("MIST-SDK-CORE", content, exception);
                    break;
                default:
                    LogUtil2.verbose("MIST-SDK-CORE", content);
                    break;
            }
        }
    }

    @Override
    public String readConfig(String key) {
        String value = delegate != null ? delegate.readConfig(key) : null;
        // Only this key gets a default. A missing delegate or a null answer both yield "true",
        // while other keys stay null.
        if ("FunctionRegistrySharedInstance".equals(key) && value == null) {
            value = "true";
        }
        return value;
    }

    @Override
    @Deprecated
    public void reportAppStage(MistItemApi sender, String type, long value) {
        if (delegate != null) {
            delegate.reportAppStage(sender, type, value);
        }
    }

    @Override
    public void reportCustom(Map<String, Object> info) {
        if (delegate != null) {
            delegate.reportCustom(info);
        }
    }

    @Override
    public void postNotificationWithoutContext(Map<String, Object> info) {
        if (delegate != null) {
            delegate.postNotificationWithoutContext(info);
        }
    }

    @Override
    public BridgedConvertAdaptor getBridgedConvertAdaptor() {
        return delegate != null ? delegate.getBridgedConvertAdaptor() : null;
    }

    @Override
    public void writeStorage(String key, String value, String context) {
        if (delegate != null) {
            delegate.writeStorage(key, value, context);
        }
    }

    /**
     * With no delegate the runnable is never run at all, so required work should not depend on
     * this path alone.
     */
    @Override
    public void runOnUIThread(Runnable runnable) {
        if (delegate != null) {
            delegate.runOnUIThread(runnable);
        }
    }
}
