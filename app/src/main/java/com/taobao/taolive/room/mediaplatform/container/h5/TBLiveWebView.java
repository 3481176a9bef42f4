/*
 * Wraps a WindVane UC web view so that every constructor runs init, which clears the cache, sets a
 * transparent background, enables JavaScript, turns off password saving and removes the
 * searchBoxJavaBridge_ interface. It also blocks two accessibility interface names, keeps a UT
 * parameter map for callers, and hands teardown to coreDestroy.
 */
package com.taobao.taolive.room.mediaplatform.container.h5;

import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.util.AttributeSet;

import com.uc.webview.export.WebSettings;

import java.util.Map;

public class TBLiveWebView extends WVUCWebView {
    private static final String TAG = TBLiveWebView.class.getSimpleName();
    // UT参数
    private Map<String, String> mUTParams;

    public TBLiveWebView(Context context) {
        super(context);
        init();
    }

    public TBLiveWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public TBLiveWebView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init();
    }

    private void init() {
        clearCache();
        setBackgroundColor(0);
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSavePassword(false);
        removeJavascriptInterface("searchBoxJavaBridge_");
    }

    public void setUTParams(Map<String, String> map) {
        // Keeps the caller's map reference as given, and getUTParmas returns that same reference,
        // or null until this is called.
        mUTParams = map;
    }

    public Map<String, String> getUTParmas() {
        return mUTParams;
    }

    @Override
    public void addJavascriptInterface(Object obj, String str) {
        // The names accessibility and accessibilityTraversal are dropped without notice, while any
        // other name, null included, reaches the superclass.
        if (!"accessibility".equals(str) && !"accessibilityTraversal".equals(str)) {
            super.addJavascriptInterface(obj, str);
        }
    }

    /** Gives the view the container's page client, made for the view's own context. */
    public void setWebViewClient() {
        setWebViewClient(new WVUCWebViewClient(getContext()));
    }

    public void onDestroy() {
        this.coreDestroy();
    }
}
