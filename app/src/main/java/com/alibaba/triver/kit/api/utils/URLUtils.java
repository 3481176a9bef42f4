package com.alibaba.triver.kit.api.utils;

public class URLUtils {

    public static Object getUrlParams(String p0) { return null; }
}
