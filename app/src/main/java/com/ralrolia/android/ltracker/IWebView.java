/*
 * Wraps the web view calls the tracker needs: JavaScript bridge injection, URL loading, script
 * evaluation, posting work, and a delegate hash code.
 */
package com.ralrolia.android.ltracker;

import android.content.Context;
import android.webkit.ValueCallback;

public interface IWebView {
    void addJavascriptInterface(Object object, String name);

    void loadUrl(String url);

    Context getContext();

    void evaluateJavascript(String script, ValueCallback<String> resultCallback);

    boolean post(Runnable action);

    int getDelegateHashCode();
}
