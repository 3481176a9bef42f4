package com.alibaba.triver.kit.api.utils;

import java.util.Map;

public class URLUtils {

    public static Map<String,String> getUrlParams(String p0) { return null; }
}
