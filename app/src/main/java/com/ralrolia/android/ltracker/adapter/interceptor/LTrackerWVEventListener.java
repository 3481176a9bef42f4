/*
 * Listens to WindVane web view events and, for event id 1001, prepares the page for analytics: it
 * registers the UT4Aplus bridge on embedded web views and passes WVUCWebView instances to
 * H5PageExt for URL-based and page-view injection. onEvent logs each event it receives with a
 * non-null context, hands any Throwable to SpmLogCator.handleThrowable, and returns null on every
 * path that is not dispatched.
 */
package com.ralrolia.android.ltracker.adapter.interceptor;

import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;
import android.view.View;
import android.view.ViewParent;

import com.alibaba.analytics.utils.Logger;
import com.alibaba.ut.IWebView;
import com.alibaba.ut.UT4Aplus;
import com.alibaba.ut.comm.JsBridge;
import com.ralrolia.android.ltracker.SpmLogCator;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class LTrackerWVEventListener implements WVEventListener {
    private static transient IpChange $ipChange;

    @Override // android.taobao.windvane.service.WVEventListener
    public WVEventResult onEvent(int id, WVEventContext waContext, Object... objects) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93319")) {
            return (WVEventResult) ipChange.ipc$dispatch("93319", new Object[]{this, Integer.valueOf(id), waContext, objects});
        } else if (waContext == null) {
            return null;
        } else {
            try {
                Logger.d("LTrackerWVEventListener", "id", Integer.valueOf(id), "url", waContext.url, "webview", waContext.webView, objects);
                // Only id 1001 triggers work; other ids are logged and ignored.
                if (id == 1001) {
                    checkIfRegisterUT4Aplus(waContext);
                    // UT4Aplus registration runs before the H5PageExt calls, which need the
                    // concrete WVUCWebView type.
                    if (waContext.webView instanceof WVUCWebView) {
                        H5PageExt.injectH5PageByUrl((WVUCWebView) waContext.webView, waContext.url);
                        H5PageExt.injectH5PagePV((WVUCWebView) waContext.webView);
                    }
                }
                return null;
            } catch (Throwable th) {
                SpmLogCator.handleThrowable("LTrackerWVEventListener", th);
                return null;
            }
        }
    }

    /**
     * Registers the UT4Aplus JavaScript interface and user agent before signalling
     * Aplus4UT.onPageShow to the page, so the bridge exists when the signal arrives; the signal is
     * skipped when UT4Aplus returns no wrapper.
     */
    private void checkIfRegisterUT4Aplus(WVEventContext waContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93216")) {
            ipChange.ipc$dispatch("93216", new Object[]{this, waContext});
        } else if (waContext != null && waContext.webView != null && isEmbedWebView(waContext)) {
            UT4Aplus.addJavascriptInterface(waContext.webView);
            UT4Aplus.setWebviewUserAgent(waContext.webView);
            IWebView webViewUT4A = UT4Aplus.getAplusWebView(waContext.webView);
            if (webViewUT4A != null) {
                JsBridge.nativeToJs(webViewUT4A, "Aplus4UT.onPageShow", null);
            }
        }
    }

    /**
     * True only when the web view's context class is the TriverMainActivity named here and the
     * view's parent class name begins with the chromium EmbedViewContainer prefix; both are
     * compared by name string, so neither class is referenced directly.
     */
    private boolean isEmbedWebView(WVEventContext waContext) {
        IpChange ipChange = $ipChange;
        boolean z = false;
        if (AndroidInstantRuntime.support(ipChange, "93280")) {
            return ((Boolean) ipChange.ipc$dispatch("93280", new Object[]{this, waContext})).booleanValue();
        }
        // A web view that is not a View has no parent to inspect and yields false.
        if ("com.alibaba.triver.container.TriverMainActivity".equals(waContext.webView._getContext().getClass().getName()) && (waContext.webView instanceof View)) {
            View webView = (View) waContext.webView;
            ViewParent parent = webView.getParent();
            if (parent != null && parent.getClass().getName().startsWith("org.chromium.android_webview.EmbedViewContainer")) {
                z = true;
            }
            return z;
        }
        return false;
    }
}
