/*
 * Writes Jarvis log messages to LogFacade under the fixed module tag "JarvisModule" plus a
 * caller-chosen tag. Each writer runs on JarvisTools.logThreadPoolExecutor when that field is set
 * and on the calling thread otherwise. logByType picks a writer by a type constant, and the chosen
 * writer then makes the same executor-or-caller choice again. Plain and extra messages go out at
 * level 5, and throwables go through LogFacade.logError.
 */
package me.ele.jvsabtest.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import me.ele.jvsabtest.JarvisTools;
import me.ele.log.LogFacade;

public class JarvisLog {
    private static final String TAG = "JarvisModule";
    private static final String TAG_ROUTE_EXPERIMENTS = "jarvis_route_experiments";//路由实验
    private static final String TAG_CLIENT_EXPERIMENTS = "jarvis_client_experiments";//普通端实验
    private static final String TAG_CODE = "jarvis_code";
    private static final int TYPE_PLAIN = 1;
    private static final int TYPE_EXTRA = 2;
    private static final int TYPE_THROWABLE = 3;

    /**
     * TYPE_EXTRA goes to logWithExtra and TYPE_THROWABLE to logError; any other value, TYPE_PLAIN
     * included, falls to logDefault. The executor field is read at call time, so if it is null the
     * writer runs on the caller's thread.
     */
    private static void logByType(final int type, @NonNull final String tag, @NonNull final String message, final Throwable throwable,
                                 final String extra) {
        if (JarvisTools.logThreadPoolExecutor != null) {
            JarvisTools.logThreadPoolExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    switch (type) {
                        case TYPE_EXTRA:
                            logWithExtra(tag, message, extra);
                            break;
                        case TYPE_THROWABLE:
                            logError(tag, message, throwable);
                            break;
                        default:
                            logDefault(tag, message);
                            break;
                    }
                }
            });
        } else {
            switch (type) {
                case TYPE_EXTRA:
                    logWithExtra(tag, message, extra);
                    break;
                case TYPE_THROWABLE:
                    logError(tag, message, throwable);
                    break;
                default:
                    logDefault(tag, message);
                    break;
            }
        }
    }

    /**
     * The tag is fixed to the route-experiment tag, and the throwable reaches LogFacade.logError
     * unchanged.
     */
    public static void logRouteError(String message, Throwable e) {
        logByType(TYPE_THROWABLE, TAG_ROUTE_EXPERIMENTS, message, e, null);
    }

    /**
     * 当extra存在时，打印extra
     */
    public static void logWithExtra(final String tag, final String message, final String extra) {
        if (!TextUtils.isEmpty(extra)) {
            LogFacade.logMessage(TAG, tag, 5, message + ", extra = " + extra);
        }
        if (JarvisTools.logThreadPoolExecutor != null) {
            JarvisTools.logThreadPoolExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // An empty or null extra logs the message alone; otherwise ", extra = " and
                    // the extra are appended, e.g. message "init" with extra "3" becomes "init,
                    // extra = 3".
                    if (!TextUtils.isEmpty(extra)) {
                        LogFacade.logMessage(TAG, tag, 5, message + ", extra = " + extra);
                    } else {
                        LogFacade.logMessage(TAG, tag, 5, message);
                    }
                }
            });
        } else {
            if (!TextUtils.isEmpty(extra)) {
                LogFacade.logMessage(TAG, tag, 5, message + ", extra = " + extra);
            } else {
                LogFacade.logMessage(TAG, tag, 5, message);
            }
        }
    }

    /**
     * 默认
     */
    public static void logDefault(final String tag, final String message) {
        // The message is logged as given at level 5 with the caller's tag, with no extra handling.
        if (JarvisTools.logThreadPoolExecutor != null) {
            JarvisTools.logThreadPoolExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    LogFacade.logMessage(TAG, tag, 5, message);
                }
            });
        } else {
            LogFacade.logMessage(TAG, tag, 5, message);
        }
    }

    /**
     * 带自定义tag
     */
    public static void logTagged(String tag, String message) {
        logByType(TYPE_THROWABLE, tag, message, null, null);
    }

    /**
     * The tag argument becomes LogFacade.logError's second argument, after the fixed module tag,
     * and message and throwable are passed through unchanged.
     */
    public static void logError(final String tag_router_sdk, final String message, final Throwable throwable) {
        if (JarvisTools.logThreadPoolExecutor != null) {
            JarvisTools.logThreadPoolExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    LogFacade.logError(TAG, tag_router_sdk, message, throwable);
                }
            });
        } else {
            LogFacade.logError(TAG, tag_router_sdk, message, throwable);
        }
    }
}
