/*
 * Converts objects to and from JSON text with fastjson. The toJson overloads all pass their
 * argument straight to JSON.toJSONString. The fromJson methods parse into a Class or a reflective
 * Type, and turn any exception into a logged error and a null result. Callers must therefore treat
 * null as a possible failure. Each method first gives $ipChange the chance to handle the call.
 */
package com.alibaba.ut.abtest.internal.util;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class JsonUtil {
    private static transient IpChange $ipChange;

    private static final String TAG = "JsonUtil";

    public static <T> String toJson(T object) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132475")) {
            return (String) ipChange.ipc$dispatch("132475", new Object[]{object});
        }
        return JSON.toJSONString(object);
    }

    /**
     * A Map argument resolves to this overload rather than the generic one, but the output is the
     * same since both call JSON.toJSONString.
     */
    public static String toJson(Map<String, ?> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132496")) {
            return (String) ipChange.ipc$dispatch("132496", new Object[]{map});
        }
        return JSON.toJSONString(map);
    }

    public static <T> String toJson(List<T> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132508")) {
            return (String) ipChange.ipc$dispatch("132508", new Object[]{list});
        }
        return JSON.toJSONString(list);
    }

    /**
     * Any exception from parsing, such as malformed text or fields that do not fit clazz, is
     * caught, so this never throws it.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132453")) {
            return (T) ipChange.ipc$dispatch("132453", new Object[]{json, clazz});
        }
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            LogUtils.logE(TAG, "json can not convert to " + clazz.getName(), e);
            return null;
        }
    }

    /**
     * A Type lets callers target generic shapes such as a list of a given class, which a plain
     * Class cannot express.
     */
    public static <T> T fromJson(String json, Type type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132468")) {
            return (T) ipChange.ipc$dispatch("132468", new Object[]{json, type});
        }
        try {
            // As with the Class version, a parse failure is logged below and reported to the
            // caller only as null.
            return JSON.parseObject(json, type);
        } catch (Exception e) {
            LogUtils.logE(TAG, "json can not convert to " + type.getClass().getName(), e);
            return null;
        }
    }

}
