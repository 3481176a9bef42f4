/*
 * Fetches the host's title-bar back button for an Activity through a WidgetAdapter that
 * ReflectUtil loads once when this class initialises.
 */
package com.alipay.mobile.columbus.common;

import android.app.Activity;
import android.view.View;

import com.alipay.mobile.columbus.adapter.WidgetAdapter;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * @description: 主框架控件相关的代理类
 * @see: WidgetAdapter
 */
public class WidgetResolver {

    public static final String TAG = "WidgetResolver";

    static {
        ReportUtil.addClassCallTime(217520285);
    }

    /**
     * Stays null when no adapter class is configured or it can't be created.
     */
    private static WidgetAdapter widgetAdapter = ReflectUtil.newInstance(WidgetAdapter.class.getName());

    /**
     * 获取宿主的标题栏返回按钮
     */
    public static View getTitlebarBackButton(Activity activity) {
        // Callers get null rather than an exception when no adapter exists, so they must check the
        // returned View.
        if (widgetAdapter == null) {
            return null;
        }
        return widgetAdapter.getTitlebarBackButton(activity);
    }
}
