/*
 * Converts between JSON text and objects through fastjson. Each method catches every Throwable,
 * logs it with ApfLog and returns null instead. A null result therefore covers both a failed
 * conversion and anything fastjson itself returns as null.
 */
package me.ele.wp.apfanswers.util;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Type;

import me.ele.wp.apfanswers.filestore.ApfLog;

public class JsonUtils2 {
    private static transient IpChange $ipChange;

    public static <T> T fromJson(String json, Class<T> type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85780")) {
            return (T) ipChange.ipc$dispatch("85780", new Object[]{json, type});
        }
        try {
            return JSON.parseObject(json, type);
        } catch (Throwable e) {
            ApfLog.logException(e);
            return null;
        }
    }

    /**
     * Takes a reflect Type rather than a Class, so a parameterized type, such as a list of a given
     * element type, can be requested.
     */
    public static <T> T fromJson(String json, Type type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85786")) {
            return (T) ipChange.ipc$dispatch("85786", new Object[]{json, type});
        }
        try {
            return JSON.parseObject(json, type);
        } catch (Throwable e) {
            ApfLog.logException(e);
            return null;
        }
    }

    /**
     * Serializes obj with fastjson's default settings and returns null on any failure.
     */
    public static String toJson(Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85792")) {
            return (String) ipChange.ipc$dispatch("85792", new Object[]{obj});
        }
        try {
            return JSON.toJSONString(obj);
        } catch (Throwable e) {
            ApfLog.logException(e);
            return null;
        }
    }
}
