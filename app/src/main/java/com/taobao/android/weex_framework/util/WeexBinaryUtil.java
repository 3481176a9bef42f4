package com.taobao.android.weex_framework.util;

/** Facts about the offline packages that serve Weex resources. */
public final class WeexBinaryUtil {
    private WeexBinaryUtil() {
    }

    /**
     * The version of the offline package that serves the URL ("version,..."), or null when none
     * does. The offline package cache here (com.taobao.zcache) keeps files without package
     * versions, so no resource has one.
     */
    public static String getResourceVersionForUrl(String url) {
        return null;
    }
}
