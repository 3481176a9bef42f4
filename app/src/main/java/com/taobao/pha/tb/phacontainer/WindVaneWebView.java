/*
 * Adapts a PHA AppContext to WindVane's IWVWebView interface, so WindVane callers can reach the
 * page the context holds without a real web view behind it. The URL, root view and Android context
 * are read through the context's activity at each call. Each of those lookups returns null or a
 * fallback when the context or its activity is absent. The user agent is built once in the
 * constructor. setContext can swap the context, and destroy releases it, after which the lookups
 * fall back.
 */
package com.taobao.pha.tb.phacontainer;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;
import android.view.View;
import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.tschedule.TScheduleInitialize;
import com.taobao.pha.core.tabcontainer.AppContext;
import com.uc.webview.export.WebSettings;

public class WindVaneWebView implements IWVWebView {
    private final static String TAG = "PHAWVWebView";

    private AppContext mAppContext;
    /**
     * Only stored and returned by setDataOnActive and getDataOnActive; null until set.
     */
    private String mDataOnActive = null;
    private String mDefaultUA = "";

    public WindVaneWebView(AppContext appContext) {
        mAppContext = appContext;
        String utdid = TScheduleInitialize.getUA();
        String wua = TScheduleInitialize.getWUA() + " PHA/1.7.0.1";
        String ua = WebSettings.getDefaultUserAgent(TScheduleInitialize.getContext());
        // Joined as the getUA() result, a space, the platform default agent, then the WUA with its
        // PHA tag; no separator is added between the default agent and the WUA.
        mDefaultUA = utdid + " " + ua + wua;
    }

    public void setContext(AppContext appContext) {
        this.mAppContext = appContext;
    }

    @Override
    public Context _getContext() {
        return null;
    }

    @Override
    public boolean _post(Runnable action) {
        return false;
    }

    @Override
    public void addJsObject(String name, Object object) {

    }

    @Override
    public boolean allowAllOpen() {
        return false;
    }

    @Override
    public boolean back() {
        return false;
    }

    @Override
    public boolean canUseGlobalUrlConfig() {
        return false;
    }

    @Override
    public boolean canUseUrlConfig() {
        return false;
    }

    @Override
    public void clearCache() {

    }

    /**
     * Clearing the reference stops a second call from destroying the same context again and sends
     * later getters to their fallbacks.
     */
    void destroy() {
        if (mAppContext != null) {
            mAppContext.destroy();
            mAppContext = null;
        }
    }

    @Override
    public void evaluateJavascript(String script) {
    }

    @Override
    public void evaluateJavascript(String script, ValueCallback<String> callback) {
    }

    @Override
    public void fireEvent(String name, String data) {
        // For name "x" and data "{\"a\":1}" this builds a message with msgType "call", func "x"
        // and param {"a":1}. The data is parsed before the context check, so it must be JSON text
        // even when nothing will receive it.
        JSONObject obj = new JSONObject();
        obj.put("msgType", "call");
        obj.put("func", name);
        obj.put("param", JSONObject.parse(data));
        if (mAppContext != null && mAppContext.getActivity() != null) {
            mAppContext.getActivity().callJS(obj.toJSONString());
        }
    }

    @Override
    public Object getJsObject(String name) {
        return null;
    }

    @Override
    public int getPageLoadedCount() {
        return 0;
    }

    @Override
    public String getUrl() {
        // Returned only when no context is attached.
        String url = "PHAWVWebView";
        if (mAppContext != null) {
            url = mAppContext.getPageUrl();
        }
        return url;
    }

    @Override
    public String getDataOnActive() {
        return mDataOnActive;
    }

    @Override
    public View getView() {
        View view = null;
        if (mAppContext != null && mAppContext.getActivity() != null) {
            view = mAppContext.getActivity().getRootView();
        }
        return view;
    }

    @Override
    public void hideLoadingView() {

    }

    @Override
    public void loadUrl(String url) {

    }

    @Override
    public void refresh() {

    }

    @Override
    public void setAllowAllOpen(boolean enable) {

    }

    @Override
    public void setGlobalUrlConfigSwitch(boolean enable) {

    }

    @Override
    public void setUrlConfigSwitch(boolean enable) {

    }

    @Override
    public void setUserAgentString(String userAgent) {

    }

    @Override
    public void showLoadingView() {

    }

    @Override
    public Context getContext() {
        Context context = null;
        if (mAppContext != null && mAppContext.getActivity() != null) {
            context = mAppContext.getActivity().getContext();
        }
        return context;
    }

    @Override
    public void setDataOnActive(String data) {
        this.mDataOnActive = data;
    }

    @Override
    public String getUserAgentString() {
        // Always the string built in the constructor; setUserAgentString leaves it unchanged.
        return mDefaultUA;
    }
}
