/*
 * Connects an embedded IWVWebView to a WebContainerImpl. The constructor stores the view and runs
 * init, which looks for the hosting Activity. When init finds one, it installs a JsBridgePlugin,
 * makes this adapter the service's callback and registers the service on the event bus. sendEvent
 * pushes events into the page as DOM events. release undoes the bus registration and the activity
 * leak watch.
 */
package me.ele.component.webcontainer.embed;

import android.app.Activity;
import android.content.MutableContextWrapper;
import android.taobao.windvane.webview.IWVWebView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.uc.webview.export.WebView;

import java.util.Map;

import javax.inject.Inject;

import me.ele.base.EventBusWrapper;
import me.ele.base.GsonProvider;
import me.ele.base.LeakWatcher;
import me.ele.base.ActivityTracker;
import me.ele.component.web.WebContainerImpl;
import me.ele.component.web.api.internal.AdapterHost;
import me.ele.component.web.api.internal.WebViewHost;
import me.ele.component.webcontainer.bridge.JsBridgePlugin;
import me.ele.log.LogUtil2;
import me.ele.o.registry.scope.RequestScope;

/**
 * 内嵌h5渲染组件
 */
@RequestScope
public class EmbedWebViewAdapter implements AdapterHost, WebViewHost {
    private static transient IpChange $ipChange;

    /**
     * Filled by the component's inject call through AdapterMembersInjector; init and release read
     * it.
     */
    @Inject
    protected WebContainerImpl webService;
    /**
     * Default event bus; release checks isRegistered first, so it skips unregistering when init
     * never registered the service.
     */
    protected EventBusWrapper componentManager = EventBusWrapper.getDefault();
    protected IWVWebView webView;

    /**
     * Set by init only when an Activity was found; otherwise it stays null.
     */
    private JsBridgePlugin adapter;

    public static final String TAG = "b";

    public EmbedWebViewAdapter(IWVWebView webView) {
        this.webView = webView;
        // init runs inside the constructor, so it sees fields only as they stand at this point.
        init();
    }

    @Override
    public void setAdapter(JsBridgePlugin adapter) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "66592")) {
            change.ipc$dispatch("66592", new Object[]{this, adapter});
            return;
        }
        this.adapter = adapter;
    }

    @Override
    public JsBridgePlugin getAdapter() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "66566")) {
            return (JsBridgePlugin) change.ipc$dispatch("66566", new Object[]{this});
        }
        return adapter;
    }

    @Override
    public void callJsFunction(String eagleEvent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "66561")) {
            change.ipc$dispatch("66561", new Object[]{this, eagleEvent});
        }
        // do nth
    }


    private void init() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "66579")) {
            change.ipc$dispatch("66579", new Object[]{this});
            return;
        }
        Activity activity = null;
        try {
            // A MutableContextWrapper has its base context cast to Activity, and an Activity
            // context is used directly; any other context leaves activity null. A base that is not
            // an Activity throws ClassCastException, which the catch absorbs.
            if (webView.getContext() instanceof MutableContextWrapper) {
                activity = (Activity)((MutableContextWrapper)webView.getContext()).getBaseContext();
            } else if (webView.getContext() instanceof Activity) {
                activity = (Activity)webView.getContext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (activity == null) {
            try{
                // Fallback to the tracker's current activity, which need not be the one hosting
                // the view; the result, null included, is logged.
                activity = ActivityTracker.getInstance2().getCurrentActivity();
            }catch (Exception e){
                e.printStackTrace();
            }

            LogUtil2.log("EleWebContainer", TAG, 4, "EmbedWebViewAdapter.init reGetActivity:" + activity);
        }

        // With no activity, nothing is wired: no bridge plugin, no callback and no bus
        // registration.
        if (activity != null) {
            // Ties this adapter to the activity for leak watching; release calls unwatchActivity
            // on the view's activity.
            LeakWatcher.watchObjectInActivity(this, activity);
            setAdapter(new JsBridgePlugin(webService));
            webService.setCallback(this);
            componentManager.register(webService);
        }
    }

    /**
     * 回调js
     */
    @Override
    public void sendEvent(String event, Map<String, Object> params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "66589")) {
            change.ipc$dispatch("66589", new Object[]{this, event, params});
            return;
        }
        // Builds a javascript: URL that creates a bubbling, non-cancelable event named by event
        // and sets its detail to params serialized by Gson. For example, event foo with params
        // {a=1} yields initEvent('foo', true, false);_ev_.detail={"a":1}. Null params serialize to
        // null.
        webView.loadUrl(String
                .format("javascript:var _ev_=document.createEvent('Events');" +
                        "_ev_.initEvent('%s', true, false);_ev_.detail=%s;document.dispatchEvent(_ev_)",
                        event, GsonProvider.getGson().toJson(params)));
    }

    @Override
    public WebView getUCWebView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "66570")) {
            return (WebView) change.ipc$dispatch("66570", new Object[]{this});
        }
        // Returns null when the view is an IWVWebView but not a UC WebView.
        return (webView instanceof WebView) ? (WebView)webView : null;
    }

    @Override
    public IWVWebView getWVWebView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "66576")) {
            return (IWVWebView) change.ipc$dispatch("66576", new Object[]{this});
        }
        return webView;
    }

    public void release() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "66582")) {
            change.ipc$dispatch("66582", new Object[]{this});
            return;
        }
        // Unregisters only when the service is registered, so release is harmless after an init
        // that found no activity.
        if (webService != null && componentManager.isRegistered(webService)) {
            componentManager.unregister(webService);
        }
        if (webView == null) {
            return;
        }
        Activity activity = null;
        // Same context lookup as init but with no try block and no tracker fallback, so only the
        // view's own activity is unwatched.
        if (webView.getContext() instanceof MutableContextWrapper) {
            activity = (Activity)((MutableContextWrapper)webView.getContext()).getBaseContext();
        } else if (webView.getContext() instanceof Activity) {
            activity = (Activity)webView.getContext();
        }

        if(activity != null) {
            LeakWatcher.unwatchActivity(activity);
        }
    }
}
