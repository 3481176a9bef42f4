/* Stand-in for the UT4Aplus web tracking SDK: an IWebView over any web view class, by its public methods. */
package com.alibaba.ut.utils;

import android.content.Context;
import android.view.View;
import android.webkit.ValueCallback;

import com.alibaba.ut.IWebView;

import java.lang.reflect.Method;

public class ReflectWebView implements IWebView {
    private final View view;

    public ReflectWebView(View view) {
        this.view = view;
    }

    /** Whether the view has the calls of a web view. */
    public static boolean isWebView(Object o) {
        return o instanceof View && find(o, "evaluateJavascript", String.class, ValueCallback.class) != null
                && find(o, "addJavascriptInterface", Object.class, String.class) != null;
    }

    private static Method find(Object o, String name, Class<?>... types) {
        try {
            return o.getClass().getMethod(name, types);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    private Object call(String name, Class<?>[] types, Object... args) {
        Method m = find(view, name, types);
        if (m == null) {
            return null;
        }
        try {
            return m.invoke(view, args);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public boolean post(Runnable action) {
        return view.post(action);
    }

    @Override
    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        call("evaluateJavascript", new Class<?>[]{String.class, ValueCallback.class}, script, resultCallback);
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        call("addJavascriptInterface", new Class<?>[]{Object.class, String.class}, object, name);
    }

    @Override
    public Context getContext() {
        return view.getContext();
    }

    @Override
    public int getDelegateHashCode() {
        return view.hashCode();
    }

    @Override
    public void loadUrl(String url) {
        call("loadUrl", new Class<?>[]{String.class}, url);
    }
}
