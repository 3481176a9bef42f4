/*
 * Turns caught throwables and error codes into one error-level log line plus one failure alarm on
 * the monitor; every overload ends in either the three-argument catchException or the
 * four-argument catchErrorToUm.
 */
package com.taobao.android.behavir.util;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;

import java.util.Map;

/**
 * Where the behaviour engine's caught exceptions and errors go: the log, and the monitor's
 * failure alarms of module "BehaviR" (point "exception" for exceptions, "error" for errors).
 */
public class ExceptionUtils {
    private static final String MODULE = "BehaviR";

    public static void catchException(String tag, Throwable e) {
        catchException(tag, "", e);
    }

    public static void catchException(String tag, String position, Throwable e) {
        Log.e(tag, String.valueOf(position), e);
        // The alarm's argument is the tag alone when position is null or empty, else tag_position,
        // so tag "Task" with position "run" gives "Task_run"; a null throwable sends an empty code
        // and message.
        AppMonitor.Alarm.commitFail(MODULE, "exception", tag + (position == null || position.isEmpty() ? "" : "_" + position),
                e == null ? "" : e.getClass().getSimpleName(), e == null ? "" : String.valueOf(e.getMessage()));
    }

    public static void catchErrorToUm(String tag, String code, String msg) {
        catchErrorToUm(tag, code, msg, null);
    }

    public static void catchErrorToUm(String tag, String code, String msg, Object detail) {
        Log.e(tag, code + ": " + msg + (detail == null ? "" : " " + detail));
        AppMonitor.Alarm.commitFail(MODULE, "error", tag, code, msg);
    }

    public static void catchErrorToUm(String tag, JSONObject detail) {
        // The whole JSON is sent as the alarm message, under code "0"; a null detail sends an
        // empty message.
        catchErrorToUm(tag, "0", detail == null ? "" : detail.toJSONString(), null);
    }

    public static void commitUMError(String type, String msg, Map<String, Object> extra) {
        catchErrorToUm(type, type, msg, extra);
    }
}
