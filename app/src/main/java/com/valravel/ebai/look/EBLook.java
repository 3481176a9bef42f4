/*
 * Static logging entry point: init captures a base parameter object from the application once, and
 * every other method checks that flag and does nothing before it is set. Log records reach
 * paramsToDB, which attaches the base parameters, always writes to the TLog store and writes to
 * the answer store only when the gray policy allows it. The gray policy is a use-answer switch
 * plus a minimum level, both kept in static fields shared by all callers.
 */
package com.valravel.ebai.look;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.valravel.ebai.look.common.BaseParams;
import com.valravel.ebai.look.common.EBLogConfig;
import com.valravel.ebai.look.crash.EBLookException;
import com.valravel.ebai.look.crash.IEBLookException;
import com.valravel.ebai.look.dbimp.AnswerDBImp;
import com.valravel.ebai.look.dbimp.TLogDBImp;
import com.valravel.ebai.look.enums.LogLevel;
import com.valravel.ebai.look.listeners.LifecycleListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EBLook {
    private static boolean isInit;
    private static JSONObject baseParams;

    /**
     * Gray policy switch read by isUseAnswer; while it is false no record goes to the answer
     * store.
     */
    private static boolean grayPolicyUseAnswer = true;
    public static LogLevel grayPolicyLogLevel = LogLevel.Info;

    /**
     * Repeat calls and a null application are ignored, so after the first successful call the base
     * parameters are never recomputed.
     */
    public static void init(Application application) {
        if (isInit) {
            return;
        }
        if (application == null) {
            return;
        }
        baseParams = BaseParams.getInstance().getBaseParams(application.getApplicationContext());
        isInit = true;
    }

    public static boolean isInit() {
        return isInit;
    }

    /**
     * @param isUpload 需不需要将此信息上传
     */
    public static void selfCaughtException(final boolean isUpload) {
        if (!isInit) {
            return;
        }
        // The callback hands back the captured isUpload value each time the exception handler asks
        // for it.
        EBLookException.getInstance().listenException(new IEBLookException() {
            @Override
            public boolean isUpload() {
                return isUpload;
            }
        });
    }

    public static void setLifecycleListener(Application application) {
        if (!isInit) {
            return;
        }
        new LifecycleListener().registerForegroundChanged(application);
    }

    /**
     * 灰度策略：若使用answer，则不上报verbose和debug日志
     *
     * @param isUse 是否使用answer
     */
    public static void setGrayPolicyUseAnswer(boolean isUse) {
        grayPolicyUseAnswer = isUse;
    }

    /**
     * 灰度策略：设置answer上报日志的级别
     */
    public static void setGrayPolicyLogLevel(LogLevel logLevel) {
        if (logLevel == null) {
            grayPolicyLogLevel = LogLevel.Info;
        } else {
            grayPolicyLogLevel = logLevel;
        }
    }

    /**
     * Maps 1 to 6 onto Verbose through Assert in that order; any other value, such as 0 or 7,
     * falls back to Info.
     */
    public static void setGrayPolicyLogLevel(int level) {
        LogLevel logLevel;
        switch (level) {
            case 1:
                logLevel = LogLevel.Verbose;
                break;
            case 2:
                logLevel = LogLevel.Debug;
                break;
            case 3:
                logLevel = LogLevel.Info;
                break;
            case 4:
                logLevel = LogLevel.Warn;
                break;
            case 5:
                logLevel = LogLevel.Error;
                break;
            case 6:
                logLevel = LogLevel.Assert;
                break;
            default:
                logLevel = LogLevel.Info;
                break;
        }
        setGrayPolicyLogLevel(logLevel);
    }

    /**
     * add Base bu params
     *
     */
    public static void addBaseBuParam(Context context, Map<String, Object> map) {
        // The object returned by BaseParams replaces the stored one, so later records carry the
        // added business parameters; calls before init or with a null context are dropped.
        if (isInit && baseParams != null && context != null) {
            baseParams = BaseParams.getInstance().addBaseBuParam(context,
                baseParams, map);
        }
    }

    /**
     * get Base params
     *
     */
    public static JSONObject getBaseParams() {
        return baseParams;
    }

    /**
     * 记录崩溃信息
     *
     * @param thread 线程
     * @param ex     未捕获异常
     */
    public static void logCrash(Thread thread, Throwable ex) {
        if (!isInit) {
            return;
        }
        EBLookException.getInstance().logException(thread, ex);
    }

    /**
     * Puts the base parameters into the caller's map under "base", so the map passed in is
     * modified; records made before init are discarded without being written anywhere.
     */
    public static void paramsToDB(HashMap<String, Object> params, boolean justTLog) {
        if (isInit && baseParams != null) {
            params.put("base", baseParams);
            if (isUseAnswer(params, justTLog)) {
                AnswerDBImp.getInstance().paramsToDB(params);
            }
            TLogDBImp.getInstance().paramsToDB(params);
        }
    }

    /**
     * Answer is used only when justTLog is false, the switch is on and a LOG_LEVEL entry exists; a
     * map without that entry returns false. Verbose and Debug are always rejected, even if the
     * threshold is set to one of them, and any other level whose value is below the threshold's is
     * rejected too.
     */
    private static boolean isUseAnswer(HashMap<String, Object> params, boolean justTLog) {
        if (justTLog) {
            return false;
        }

        if (!grayPolicyUseAnswer) {
            return false;
        } else {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (TextUtils.equals(entry.getKey(), EBLogConfig.LOG_LEVEL)) {
                    // The cast needs the value to be an Integer; any other type throws
                    // ClassCastException, and a null value throws NullPointerException on
                    // unboxing.
                    int logLevel = (int) entry.getValue();
                    if (logLevel == LogLevel.Verbose.getLevel() || logLevel == LogLevel.Debug.getLevel()
                        || logLevel < grayPolicyLogLevel.getLevel()) {
                        return false;
                    }
                    return true;
                }
            }
        }

        return false;
    }
}
