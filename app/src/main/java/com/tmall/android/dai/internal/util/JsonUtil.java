package com.tmall.android.dai.internal.util;

import com.alibaba.fastjson.JSON;

/**
 * JSON conversion for DAI's configs and requests; a failed conversion gives null.
 */
public class JsonUtil {

    public static String toJson(Object object) {
        try {
            return JSON.toJSONString(object);
        } catch (Throwable t) {
            LogUtil.logE("JsonUtil", "toJson failed", t);
            return null;
        }
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        try {
            return JSON.parseObject(json, clazz);
        } catch (Throwable t) {
            LogUtil.logE("JsonUtil", "fromJson failed", t);
            return null;
        }
    }
}
