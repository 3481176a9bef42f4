/*
 * Converts values to JSON text and parses JSON text back into a class or a generic Type, all
 * through fastjson's JSON facade. Every method first asks AndroidInstantRuntime whether the shared
 * $ipChange handler supports its id; if so, the call and its result go to that handler instead of
 * the body. Parse failures are logged through LogUtil and come back as null.
 */
package com.taobao.mrt.utils;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class JsonUtil {
    /**
     * Shared dispatch handler checked at the top of every method; while it is null or does not
     * support a method's id, the normal body runs.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "JsonUtil";

    public static <T> String toJson(T t) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "161588")) {
            return (String) ipChange.ipc$dispatch("161588", new Object[]{t});
        }
        return JSON.toJSONString(t);
    }

    /**
     * Java picks the most specific overload at compile time, so Map and List arguments land here
     * or below, but all three forms make the same toJSONString call.
     */
    public static String toJson(Map<String, ?> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "161594")) {
            return (String) ipChange.ipc$dispatch("161594", new Object[]{map});
        }
        return JSON.toJSONString(map);
    }

    public static <T> String toJson(List<T> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "161600")) {
            return (String) ipChange.ipc$dispatch("161600", new Object[]{list});
        }
        return JSON.toJSONString(list);
    }

    public static <T> T fromJson(String str, Class<T> cls) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "161574")) {
            return (T) ipChange.ipc$dispatch("161574", new Object[]{str, cls});
        }
        try {
            // Catching Throwable means malformed text, a type mismatch or even an Error all yield
            // null, so callers must null-check the result.
            return (T) JSON.parseObject(str, cls);
        } catch (Throwable th) {
            LogUtil.e(TAG, "json can not convert to " + cls.getName(), th);
            return null;
        }
    }

    public static <T> T fromJson(String str, Type type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "161582")) {
            return (T) ipChange.ipc$dispatch("161582", new Object[]{str, type});
        }
        try {
            // Only Exception is caught here, unlike the Class overload, so an Error thrown while
            // parsing propagates to the caller; the log message names the runtime class of the
            // Type object passed in.
            return (T) JSON.parseObject(str, type);
        } catch (Exception e) {
            LogUtil.e(TAG, "json can not convert to " + type.getClass().getName(), e);
            return null;
        }
    }
}
