/*
 * Routes lmagex Logger2 calls to logcat, to the app's LogFacade and, through reportLog, to
 * APFAnswers. The info, debug, warn and verbose methods write to logcat with Log.e only when
 * lmagex debugging and TraceConfig.enableLogcat are both on, while error writes to logcat
 * unconditionally. Each level then applies its own filter: info writes to LogFacade only outside
 * debug, warn only in debug mode, and debug and error drop the MIST-SDK tag. reportLog sends a
 * record only when RemoteConfigAdapter allows APFAnswers.
 */
package me.ele.android.emagex.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

import me.ele.android.lmagex.LMagexManager;
import me.ele.android.lmagex.api.Logger2;
import me.ele.android.lmagex.utils.TraceConfig;
import me.ele.base.ActivityTracker;
import me.ele.log.LogFacade;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class LogBridge implements Logger2 {

    private static final String ignored = "";

    @Override
    public void info(String tag, String message) {
        if (LMagexManager.getConfig().isDebugEnabled() && TraceConfig.enableLogcat) {
            Log.e(tag, message);
        }

        if (!LMagexManager.getConfig().isDebugEnabled()) {
            LogFacade.log(ignored, tag, 2, message);
        }
    }

    @Override
    public void debug(String tag, String message) {

        if (LMagexManager.getConfig().isDebugEnabled() && TraceConfig.enableLogcat) {
            Log.e(tag, message);
        }

        // The empty check also keeps a null tag out of the string switch below.
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        LogLevel2 level = LogLevel2.Info;
        switch (tag) {
            case "LMagex.LOG.Stream":
                level = LogLevel2.Warning;
                break;
            case "LMagex.LOG.MIST-SDK":
                return;
        }

        LogFacade.log(ignored, tag, 4, message);

        // do not report the LOG.Stream msg
        if (TextUtils.indexOf(tag, "LMagex.LOG.Stream") == -1) {
            reportLog(tag, "logI", message, null, level);
        }
    }

    @Override
    public void warn(String tag, String message) {
        if (LMagexManager.getConfig().isDebugEnabled() && TraceConfig.enableLogcat) {
            Log.e(tag, message);
        }

        if (LMagexManager.isDebugMode()) {
            LogFacade.log(ignored, tag, 3, message);
        }
    }

    @Override
    public void verbose(String tag, String message) {
        if (LMagexManager.getConfig().isDebugEnabled() && TraceConfig.enableLogcat) {
            Log.e(tag, message);
        }

        // Verbose messages go to LogFacade with no debug check and are reported as logW at Warning
        // level.
        LogFacade.log(ignored, tag, 5, message);

        reportLog(tag, "logW", message, null, LogLevel2.Warning);
    }

    @Override
    public void error(String tag, String message, Throwable e) {
        // Errors reach logcat with their throwable whatever the debug flags are.
        Log.e(tag, message, e);

        // filter out LMagex.LOG.MIST-SDK
        if (TextUtils.equals(tag, "LMagex.LOG.MIST-SDK")) {
            return;
        }

        LogFacade.logError(ignored, tag, message, e);

        reportLog(tag, "logE", message, e, LogLevel2.Error);
    }

    private void reportLog(String tag, String method, String message, Throwable e, LogLevel2 level) {

        if (!RemoteConfigAdapter.isApfAnswersEnabled()) {
            return;
        }
        // The record carries the message and, when present, the throwable's stack trace as extras,
        // a fixed occupy metric of 0, and the top activity's class name as a dimension, or UNKNOW
        // when no activity is tracked.
        HashMap<String, Object> extras = new HashMap<>();
        extras.put("msg", message);
        if (e != null) {
            extras.put("throwable", LogFacade.stackTraceOf(e));
        }

        HashMap<String, Number> metrics = new HashMap<>();
        metrics.put("occupy", 0);

        HashMap<String, String> dimen = new HashMap<>();
        Activity topActivity = ActivityTracker.getInstance2().getCurrentActivity();
        dimen.put("topActivityName", topActivity == null ? "UNKNOW" : topActivity.getClass().getName());

        APFAnswers.getInstance().logWithExtras("LMagex", ignored, tag, metrics, dimen, extras, method, level);
    }
}
