package com.taobao.pha.core;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The native APIs that PHA pages and workers may call: their scripts learn the list as
 * window.__pha_apis__ (an array of names) from the injection code.
 */
public class PHAAPIManager {

    private static final Set<String> sAPIs = new LinkedHashSet<>();

    public static synchronized void registerAPI(String name) {
        if (name != null) {
            sAPIs.add(name);
        }
    }

    public static synchronized String getAPIListInjectionCode() {
        return "(function(){var g=typeof window!=='undefined'?window:this;g.__pha_apis__="
                + JSON.toJSONString(new ArrayList<>(sAPIs)) + ";})();";
    }
}
