package com.taobao.monitor.impl.data;

import android.view.View;

import java.lang.reflect.Method;

/**
 * Recognises web views that are not system WebViews (e.g. another engine's) by their class name
 * ending in "WebView", and reads their load progress through their getProgress() method.
 */
public class WebViewProxy {
    public static final WebViewProxy INSTANCE = new WebViewProxy();

    public boolean isWebView(View view) {
        return view != null && view.getClass().getName().endsWith("WebView") && progressMethod(view) != null;
    }

    /** The view's load progress 0-100; 0 when it can't be read. */
    public int webViewProgress(View view) {
        Method method = progressMethod(view);
        if (method == null) {
            return 0;
        }
        try {
            Object progress = method.invoke(view);
            return progress instanceof Integer ? (Integer) progress : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    private static Method progressMethod(View view) {
        if (view == null) {
            return null;
        }
        try {
            return view.getClass().getMethod("getProgress");
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}
