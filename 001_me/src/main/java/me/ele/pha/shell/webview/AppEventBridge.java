/*
 * Forwards app foreground and background changes into the page shown in a WVUCWebView as DOM
 * events. bindWebView stores the view and must run before any event is sent. onAttach and onDetach
 * register and unregister one shared lifecycle listener. Each change goes through sendEvent to
 * dispatchEvent, which runs a javascript: URL on the stored view.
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
import me.ele.component.webcontainer.view.WhiteScreenReportClient;
import me.ele.pha.webview.WebViewHook;

public class AppEventBridge implements WebViewHook {

    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Set only by bindWebView. If dispatchEvent runs before that, the null dereference is
     * swallowed by its catch and the event is lost.
     */
    private WVUCWebView webView;

    @Override
    public void bindWebView(WVUCWebView webView) {
        IpChange ipChange = $ipChange;
        // When the runtime reports support for this method's key, the call is handed to the
        // dispatcher with the same arguments and the local body below is skipped.
        if (AndroidInstantRuntime.support(ipChange, "119923")) {
            ipChange.ipc$dispatch("119923", new Object[]{this, webView});
            return;
        }
        this.webView = webView;
        final UCExtension ucExtension = webView.getUCExtension();
        // With no UC extension, no white-screen report client is installed, but binding still
        // succeeds.
        if (ucExtension != null) {
            ucExtension.setClient(new WhiteScreenReportClient(webView));
        }
    }

    @Override
    public void onAttach() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119925")) {
            ipChange.ipc$dispatch("119925", new Object[]{this});
            return;
        }
        // The listener is one object held in a field, so onDetach can pass the same instance to
        // unregister it.
        BaseApplication.registerApplicationLifecycleCallbacks(lifecycleCallbacks);
    }

    @Override
    public void onDetach() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119928")) {
            ipChange.ipc$dispatch("119928", new Object[]{this});
            return;
        }
        BaseApplication.unregisterApplicationLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Foreground maps to eleme_app_didBecomeActive and background maps to
     * eleme_app_willResignActive. The activity and foreground time are not passed to the page.
     */
    private BaseApplication.ApplicationLifecycleCallbacks lifecycleCallbacks = new BaseApplication.ApplicationLifecycleAdapter() {

        private static transient /* synthetic */ IpChange $ipChange;

        @Override
        public void onApplicationBroughtToForeground(Activity activity, long stayForegroundTime) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "119942")) {
                ipChange.ipc$dispatch("119942", new Object[]{this, activity, new Long(stayForegroundTime)});
                return;
            }
            sendEvent("eleme_app_didBecomeActive");
        }

        @Override
        public void onApplicationBroughtToBackground(Activity activity) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "119940")) {
                ipChange.ipc$dispatch("119940", new Object[]{this, activity});
                return;
            }
            sendEvent("eleme_app_willResignActive");
        }
    };

    public void sendEvent(String event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119931")) {
            ipChange.ipc$dispatch("119931", new Object[]{this, event});
            return;
        }
        // An empty map serializes to {}, so the page sees detail as an empty object.
        Map<String, Object> params = new HashMap<>();
        dispatchEvent(event, params);
    }

    public void dispatchEvent(String event, Map<String, Object> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119934")) {
            ipChange.ipc$dispatch("119934", new Object[]{this, event, params});
            return;
        }
        try {
            // For example, didBecomeActive gives initEvent('eleme_app_didBecomeActive', true,
            // false), a bubbling, non-cancelable event with detail={}. Any failure, including a
            // missing view, is ignored.
            webView.loadUrl(String.format("javascript:var _ev_=document.createEvent('Events');_ev_.initEvent('%s', true, false);" +
                    "_ev_.detail=%s;document.dispatchEvent(_ev_)", event, GsonProvider.getGson().toJson(params)));
        } catch (Exception e) {
            // Ignored.
        }
    }
}
