/*
 * Gives the survey code facts about the host: the top Activity, through an adapter class loaded by
 * reflection when this class initialises, and the id and name of the mini program now running,
 * read from the app lifecycle extension. Each method returns null when its source is unavailable,
 * so callers must handle null.
 */
package com.alipay.mobile.columbus.common;

import android.app.Activity;

import com.alibaba.ariver.app.api.App;
import com.alibaba.triver.app.TriverAppWrapper;
import com.alibaba.triver.extensions.AppLifecycleExtension;
import com.alipay.mobile.columbus.adapter.CommonAdapter;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * @description: 通用工具类的代理类
 * @see: CommonAdapter
 */
public class CommonResolver {

    static {
        ReportUtil.addClassCallTime(-762031804);
    }

    /**
     * Resolved once at class load through ReflectUtil, which yields null if the metadata entry is
     * missing or the class can't be created; it is not retried later.
     */
    private static CommonAdapter commonAdapter = ReflectUtil.newInstance(CommonAdapter.class.getName());

    /**
     * 获取宿主顶部的Activity
     */
    public static Activity getTopActivity() {
        // A null adapter means no host implementation was configured, so returning null lets
        // callers skip logic that needs the top Activity instead of failing.
        if (commonAdapter == null) {
            return null;
        }
        return commonAdapter.getTopActivity();
    }

    /**
     * 获取宿主当前运行的小程序id，没有时返回null
     */
    public static String getTopRunningAppId() {
        App app = AppLifecycleExtension.getCurrentApp();
        if (app == null) {
            return null;
        }
        return app.getAppId();
    }

    /**
     * 获取宿主当前运行的小程序名称，没有时返回null
     */
    public static String getTopRunningAppName() {
        App app = AppLifecycleExtension.getCurrentApp();
        if (app == null) {
            return null;
        }
        // The name is read through a TriverAppWrapper built around the App, not from the App
        // directly.
        return new TriverAppWrapper(app).getAppName();
    }
}
