/*
 * Links the survey code to the host's H5 web container. An adapter loaded by reflection answers
 * whether an Activity is an H5 page and which URL is on top. View creation always returns a
 * SurveyH5Webview. The page-launch and JS API registration methods have empty bodies, and
 * H5Listener declares callbacks for session and page creation and destruction, each carrying the
 * start Bundle.
 */
package com.alipay.mobile.columbus.common;

import android.app.Activity;
import android.os.Bundle;

import com.alipay.mobile.columbus.adapter.H5Adapter;
import com.alipay.mobile.columbus.view.SurveyH5Webview;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * @description: H5的代理类
 */
public class H5Resolver {

    public static final String TAG = "H5Resolver";

    static {
        ReportUtil.addClassCallTime(1504986022);
    }

    /**
     * Null when the metadata lacks the adapter class or it fails to load; each adapter-backed
     * method below then returns a fallback value.
     */
    private static H5Adapter h5Adapter = ReflectUtil.newInstance(H5Adapter.class.getName());

    /**
     * @description: 启动H5页面监听，用于获取H5页Session和H5页面的的创建与销毁
     */
    public interface H5Listener {

        /**
         * 会话建立时，所对应的bundle数据
         */
        void onSessionCreated(Bundle startParams);

        /**
         * 会话销毁时，所对应的bundle数据
         */
        void onSessionDestroyed(Bundle startParams);

        /**
         * 页面创建时，所对应的bundle数据
         */
        void onPageCreated(Bundle startParams);

        /**
         * 页面销毁时，所对应的bundle数据
         */
        void onPageDestroyed(Bundle startParams);
    }

    /**
     * 启动一个H5页面，当前为空实现
     */
    public static void startH5Page(String schema, H5Listener h5Listener) {
    }

    /**
     * 当前activity是否是h5 activity
     */
    public static boolean isH5Activity(Activity activity) {
        if (h5Adapter != null) {
            return h5Adapter.isH5Activity(activity);
        }
        // Without an adapter, no Activity counts as an H5 page.
        return false;
    }

    /**
     * 获取顶部H5页面的url
     */
    public static String getTopUrl() {
        if (h5Adapter != null) {
            return h5Adapter.getTopUrl();
        }
        // With no adapter, the result is an empty string rather than null.
        return "";
    }

    /**
     * 创建一个h5view
     */
    public static AbstractH5View createH5View(Activity activity) {
        // Built directly without the adapter, so it works even when h5Adapter is null.
        return new SurveyH5Webview(activity);
    }

    /**
     * 注册jsapi，当前为空实现
     */
    public static void registerJsapi() {
    }
}
