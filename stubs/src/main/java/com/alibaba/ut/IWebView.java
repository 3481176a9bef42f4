/* Stand-in for the UT4Aplus web tracking SDK: the web view calls it needs, whatever the web view class. */
package com.alibaba.ut;

import android.content.Context;
import android.webkit.ValueCallback;

public interface IWebView {
    boolean post(Runnable action);

    void evaluateJavascript(String script, ValueCallback<String> resultCallback);

    void addJavascriptInterface(Object object, String name);

    Context getContext();

    int getDelegateHashCode();

    void loadUrl(String url);
}
