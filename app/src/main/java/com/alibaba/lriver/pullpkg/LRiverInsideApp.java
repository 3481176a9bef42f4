/*
 * Lists the app ids that make LRiverAppInfoClient skip fetching in debug when the
 * "force_use_inner_info" preference is set.
 */
package com.alibaba.lriver.pullpkg;

import java.util.HashSet;

/**
 * 调试时可强制使用内置信息的小程序appId
 */
public class LRiverInsideApp {
    
    public static final HashSet<String> set = new HashSet<>(2);

    static {
        set.add("YOUR_INSIDE_APP_ID_1");
        set.add("YOUR_INSIDE_APP_ID_2");
    }
}
