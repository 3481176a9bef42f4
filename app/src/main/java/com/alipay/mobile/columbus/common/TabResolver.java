/*
 * Answers tab-navigation questions for the host through a TabAdapter that ReflectUtil loads once
 * when this class initialises. With no adapter, it reports that the Activity is not a tab and
 * returns an empty tag.
 */
package com.alipay.mobile.columbus.common;

import android.app.Activity;

import com.alipay.mobile.columbus.adapter.TabAdapter;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 导航相关代理类
 */
public class TabResolver {

    static {
        ReportUtil.addClassCallTime(-2061583000);
    }

    /**
     * Null if the metadata entry is missing or loading fails, and it stays null for the life of
     * the process.
     */
    private static TabAdapter tabAdapter = ReflectUtil.newInstance(TabAdapter.class.getName());

    /**
     * 当前activity是否是tab activity
     */
    public static boolean isTabActivity(Activity activity) {
        if (tabAdapter != null) {
            return tabAdapter.isTabActivity(activity);
        }
        // Without an adapter, no Activity is treated as a tab page.
        return false;
    }

    /**
     * 获取tab页tag
     */
    public static String getTabTag() {
        if (tabAdapter != null) {
            return tabAdapter.getTabTag();
        }
        return "";
    }
}
