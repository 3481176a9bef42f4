/*
 * Implements Converter with a new Gson instance per call, mapping JSON to objects and back while
 * catching exceptions and returning null or empty values instead.
 */
package com.baidu.waimai.wmwebplugin.utils;

import com.google.gson.Gson;

/**
 * Gson 对json的解析
 **/
public class GsonConverter<T> implements Converter<T>{
    /**
     * Gson 将json转换成 object
     */
    @Override
    public T from(String json, Class<? extends T> classOfT) {
        T cla=null;
        // A null string or a parse exception gives null.
        if (json != null) {
            try {
                cla = new Gson().fromJson(json, classOfT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cla;
    }

    @Override
    public String to(T object) {
        String json = "";
        try {
            // A null object or a serialization exception gives an empty string rather than null.
            if (object == null) {
                json = "";
            } else {
                json = avoidNull(new Gson().toJson(object));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 判空
     *
     * @param s 字符串
     */
    public static String avoidNull(String s) {
        // Lets to() promise a non-null result even if Gson returns null.
        if (s == null) {
            return "";
        } else {
            return s;
        }
    }
}
