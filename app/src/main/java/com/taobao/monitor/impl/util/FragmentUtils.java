/*
 * Reads page identifiers from a Fragment: its full or simple class name, and two string arguments
 * from its argument Bundle. Each method returns an empty string for a null fragment or a missing
 * value, never null.
 */
package com.taobao.monitor.impl.util;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

/**
 * Fragment工具类
 */
public class FragmentUtils {

    /**
     * 获取Fragment的页面名称，采用Fragment完整类名作为页面名称
     */
    public static String getPageName(Fragment fragment) {
        if (fragment == null) {
            return "";
        }
        // The full name includes the package, so same-named classes in different packages count as
        // distinct pages.
        return fragment.getClass().getName();
    }

    public static String getSimpleName(Fragment fragment) {
        if (fragment == null) {
            return "";
        }
        return fragment.getClass().getSimpleName();
    }

    /**
     * 获取Fragment的bundleUrl
     */
    public static String getBundleUrl(Fragment fragment) {
        if (fragment == null) {
            return "";
        }

        if (fragment.getArguments() == null) return "";
        // Null and empty argument values both collapse to an empty string.
        if (TextUtils.isEmpty(fragment.getArguments().getString("bundleUrl"))) return "";
        return fragment.getArguments().getString("bundleUrl");
    }

    /**
     * 获取fragment页面的URL
     */
    public static String getWlmUrl(Fragment fragment) {
        if (fragment == null) {
            return "";
        }
        if (fragment.getArguments() == null) return "";
        if (TextUtils.isEmpty(fragment.getArguments().getString("wlmUrl"))) return "";
        return fragment.getArguments().getString("wlmUrl");
    }

}
