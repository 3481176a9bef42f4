/*
 * Wraps a web view as a Weex platform view that script can control and listen to. The constructor
 * builds a WXWebView and uses its view as the root FrameLayout. It also installs error, page and
 * message listeners that turn web view callbacks into fired events such as pagestart, pagefinish,
 * receivedtitle and message. The src property and the script-callable reload, goForward, goBack
 * and postMessage all reach the same IWebView through getWebView. Each method except the
 * constructor first asks AndroidInstantRuntime.support whether to divert; if so, its arguments go
 * to $ipChange.ipc$dispatch and the body is skipped.
 */
package com.taobao.android.weex_plugin.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.platform.JSMethod;
import com.taobao.android.weex_framework.platform.WXComponentProp;
import com.taobao.android.weex_plugin.component.webview.IWebView;
import com.taobao.android.weex_plugin.component.webview.WXWebView;

import io.unicorn.plugin.platform.WeexPlatformView;

import java.util.HashMap;
import java.util.Map;

public class WebViewPlatformView extends WeexPlatformView {
    /**
     * Checked at the top of each method; when support accepts it, the call's arguments are handed
     * to ipc$dispatch in place of the method body.
     */
    private static transient IpChange $ipChange;
    private FrameLayout mRootView;
    /**
     * The single web view behind every loading, navigation and messaging call, created once in the
     * constructor.
     */
    private IWebView mWebView;

    public WebViewPlatformView(Context context, int instanceId) {
        super(context, instanceId);
        mWebView = new WXWebView(context, "");
        // The web view's own view is cast to FrameLayout, so a different view type would throw
        // ClassCastException here during construction.
        mRootView = (FrameLayout) mWebView.getView();
        // The listeners are registered before any src is set, so callbacks from the first load
        // already reach script as events.
        mWebView.setOnErrorListener(new IWebView.OnErrorListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onError(String url, Object message) {
                if (AndroidInstantRuntime.support($ipChange, "109531")) {
                    $ipChange.ipc$dispatch("109531", new Object[]{this, url, message});
                    return;
                }
                fireEvent(url, message);
            }
        });
        mWebView.setOnPageListener(new IWebView.OnPageListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onReceivedTitle(String title) {
                if (AndroidInstantRuntime.support($ipChange, "109565")) {
                    $ipChange.ipc$dispatch("109565", new Object[]{this, title});
                    return;
                }
                // A fresh map per callback carries the title under the key title as the
                // receivedtitle payload.
                Map<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("title", title);
                fireEvent("receivedtitle", paramsMap);
            }

            @Override
            public void onPageStart(String url) {
                if (AndroidInstantRuntime.support($ipChange, "109560")) {
                    $ipChange.ipc$dispatch("109560", new Object[]{this, url});
                    return;
                }
                Map<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("url", url);
                fireEvent("pagestart", paramsMap);
            }

            @Override
            public void onPageFinish(String url, boolean canGoBack, boolean canGoForward) {
                if (AndroidInstantRuntime.support($ipChange, "109549")) {
                    $ipChange.ipc$dispatch("109549", new Object[]{this, url, canGoBack, canGoForward});
                    return;
                }
                // For a page that finishes with back history but no forward history, the payload
                // holds the url, canGoBack true and canGoForward false.
                Map<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("url", url);
                paramsMap.put("canGoBack", canGoBack);
                paramsMap.put("canGoForward", canGoForward);
                fireEvent("pagefinish", paramsMap);
            }
        });

        mWebView.setOnMessageListener(new IWebView.OnMessageListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onMessage(Map<String, Object> message) {
                if (AndroidInstantRuntime.support($ipChange, "109513")) {
                    $ipChange.ipc$dispatch("109513", new Object[]{this, message});
                    return;
                }
                // The message map from the page is passed straight through as the event payload.
                fireEvent("message", message);
            }
        });
    }

    @Override
    public View getView() {
        if (AndroidInstantRuntime.support($ipChange, "109427")) {
            return (View) $ipChange.ipc$dispatch("109427", new Object[]{this});
        }
        // Returns the same root for the whole life of this view, which is the object Weex places
        // in its layout.
        return mRootView;
    }

    @WXComponentProp(name = "src")
    public void setUrl(String url) {
        if (AndroidInstantRuntime.support($ipChange, "109462")) {
            $ipChange.ipc$dispatch("109462", new Object[]{this, url});
            return;
        }
        // A null or empty src is ignored, so clearing the property leaves the current page loaded.
        if (!TextUtils.isEmpty(url)) {
            if (getWebView() != null && !TextUtils.isEmpty(url)) {
                loadUrl(url);
            }
        }
    }

    private void loadUrl(String url) {
        if (AndroidInstantRuntime.support($ipChange, "109451")) {
            $ipChange.ipc$dispatch("109451", new Object[]{this, url});
            return;
        }
        getWebView().loadUrl(url);
    }

    private void loadDataWithBaseURL(String htmlSource) {
        if (AndroidInstantRuntime.support($ipChange, "109447")) {
            $ipChange.ipc$dispatch("109447", new Object[]{this, htmlSource});
            return;
        }
        getWebView().loadDataWithBaseURL(htmlSource);
    }

    /**
     * Exposed to script through JSMethod, like the other navigation and messaging methods below.
     */
    @JSMethod
    public void reload() {
        if (AndroidInstantRuntime.support($ipChange, "109459")) {
            $ipChange.ipc$dispatch("109459", new Object[]{this});
            return;
        }
        getWebView().reload();
    }

    @JSMethod
    public void goForward() {
        if (AndroidInstantRuntime.support($ipChange, "109443")) {
            $ipChange.ipc$dispatch("109443", new Object[]{this});
            return;
        }
        getWebView().goForward();
    }

    @JSMethod
    public void goBack() {
        if (AndroidInstantRuntime.support($ipChange, "109439")) {
            $ipChange.ipc$dispatch("109439", new Object[]{this});
            return;
        }
        getWebView().goBack();
    }

    /**
     * The script-side counterpart of the message event, which hands value to the web view's
     * postMessage.
     */
    @JSMethod
    public void postMessage(Object value) {
        if (AndroidInstantRuntime.support($ipChange, "109454")) {
            $ipChange.ipc$dispatch("109454", new Object[]{this, value});
            return;
        }
        getWebView().postMessage(value);
    }

    /**
     * All web view access goes through here, so that this access can be diverted through $ipChange
     * as well.
     */
    private IWebView getWebView() {
        if (AndroidInstantRuntime.support($ipChange, "109432")) {
            return (IWebView) $ipChange.ipc$dispatch("109432", new Object[]{this});
        }
        return mWebView;
    }

    @Override
    public void dispose() {
        if (AndroidInstantRuntime.support($ipChange, "109419")) {
            $ipChange.ipc$dispatch("109419", new Object[]{this});
            return;
        }
        // The base class is disposed first. Child views are then removed from the root before the
        // web view is destroyed, and neither step runs if mRootView is null.
        super.dispose();
        if (mRootView != null) {
            mRootView.removeAllViews();
            if (mWebView != null) {
                mWebView.destroy();
            }
        }
    }
}
