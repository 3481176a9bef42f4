/*
 * Relays app foreground and background transitions into a UC web view as page DOM events.
 * onWebViewReady stores the view and attaches a white-screen client. onPageStart registers the
 * lifecycle listener and onPageEnd removes it, so transitions are relayed only between those two
 * calls. Each transition goes through fireAppEvent to fireEventWithData, which loads a javascript:
 * URL that dispatches the event with Gson-serialized data as its detail.
 */
package me.ele.pha.shell.webview;

import android.app.Activity;
import android.taobao.windvane.extra.uc.WVUCWebView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.uc.webview.export.extension.UCExtension;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.GsonProvider;
import me.ele.component.webcontainer.view.WhiteScreenClient;
import me.ele.pha.webview.UcWebViewCallback;

public class WebViewEventBridge implements UcWebViewCallback {
    /**
     * When AndroidInstantRuntime.support accepts a method's id for this field, that method hands
     * its arguments to it and skips its own body.
     */
    private static transient IpChange $ipChange;
    /**
     * Set only in onWebViewReady and read by fireEventWithData, so an event fired before the view
     * is ready throws inside the try and is dropped.
     */
    private WVUCWebView webView;
    /**
     * Only the two overridden transitions produce events; any other lifecycle callback falls
     * through to the adapter.
     */
    private BaseApplication.ApplicationLifecycleCallbacks lifecycleListener = new BaseApplication.ApplicationLifecycleAdapter() {
        private static transient IpChange $ipChange;

        @Override // me.ele.base.BaseApplication.ApplicationLifecycleAdapter, me.ele.base.BaseApplication.ApplicationLifecycleCallbacks
        public void onApplicationBroughtToForeground(Activity activity, long j) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "148853")) {
                ipChange.ipc$dispatch("148853", new Object[]{this, activity, Long.valueOf(j)});
            } else {
                WebViewEventBridge.this.fireAppEvent("eleme_app_didBecomeActive");
            }
        }

        @Override // me.ele.base.BaseApplication.ApplicationLifecycleAdapter, me.ele.base.BaseApplication.ApplicationLifecycleCallbacks
        public void onApplicationBroughtToBackground(Activity activity) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "148842")) {
                ipChange.ipc$dispatch("148842", new Object[]{this, activity});
            } else {
                WebViewEventBridge.this.fireAppEvent("eleme_app_willResignActive");
            }
        }
    };

    @Override // me.ele.pha.webview.UcWebViewCallback
    public void onWebViewReady(WVUCWebView wVUCWebView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148872")) {
            ipChange.ipc$dispatch("148872", new Object[]{this, wVUCWebView});
            return;
        }
        this.webView = wVUCWebView;
        UCExtension uCExtension = wVUCWebView.getUCExtension();
        // The white-screen client is attached only when the view exposes a UC extension; otherwise
        // the view's client is left unchanged.
        if (uCExtension != null) {
            uCExtension.setClient(new WhiteScreenClient(wVUCWebView));
        }
    }

    @Override // me.ele.pha.webview.UcWebViewCallback
    public void onPageStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148881")) {
            ipChange.ipc$dispatch("148881", new Object[]{this});
        } else {
            BaseApplication.registerApplicationLifecycleCallbacks(this.lifecycleListener);
        }
    }

    @Override // me.ele.pha.webview.UcWebViewCallback
    public void onPageEnd() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148884")) {
            ipChange.ipc$dispatch("148884", new Object[]{this});
        } else {
            BaseApplication.unregisterApplicationLifecycleCallbacks(this.lifecycleListener);
        }
    }

    public void fireAppEvent(String eventName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148889")) {
            ipChange.ipc$dispatch("148889", new Object[]{this, eventName});
            return;
        }
        // An empty map serializes to {}, so the page sees an empty object as detail rather than
        // null.
        fireEventWithData(eventName, new HashMap());
    }

    public void fireEventWithData(String eventName, Map<String, Object> data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148895")) {
            ipChange.ipc$dispatch("148895", new Object[]{this, eventName, data});
            return;
        }
        try {
            // For eventName eleme_app_didBecomeActive and empty data the script becomes
            // initEvent('eleme_app_didBecomeActive', true, false) with _ev_.detail={}, making the
            // event bubble but not be cancelable.
            webView.loadUrl(String.format("javascript:var _ev_=document.createEvent('Events');_ev_.initEvent('%s', true, false);_ev_.detail=%s;document.dispatchEvent(_ev_)", eventName, GsonProvider.getGson().toJson(data)));
        } catch (Exception e) {
        }
    }
}
