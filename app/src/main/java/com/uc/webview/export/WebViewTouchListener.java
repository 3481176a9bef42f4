package com.uc.webview.export;

import android.view.MotionEvent;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.webview.export.internal.utility.FeatureSwitch;

/**
 * OnTouchListener that wraps an OnTouchListener and, when listener
 * standardization is enabled, passes the WebView as the touched view.
 */
public final class WebViewTouchListener implements View.OnTouchListener {
    private static transient IpChange $ipChange;
    final WebView webView;
    final View.OnTouchListener originalListener;
    private View.OnTouchListener listener;

    static {
        ReportUtil.addClassCallTime(-1423737359);
        ReportUtil.addClassCallTime(-468432129);
    }

    /**
     * Create the listener with it's original listener.
     *
     * @param webView  the web view.
     * @param listener the original listener.
     */
    WebViewTouchListener(WebView webView, View.OnTouchListener listener) {
        this.webView = webView;
        this.originalListener = listener;
        // listener starts equal to originalListener, and only listener is consulted when a touch
        // arrives.
        this.listener = this.originalListener;
    }

    /**
     * On touch.
     *
     * @param view  the view.
     * @param event the event.
     * @return true if handled.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "153275")) {
            return (Boolean) change.ipc$dispatch("153275", new Object[]{this, view, event});
        }
        if (listener != null) {
            // The flag is read on every event, so changing it takes effect on the next touch
            // without rewrapping. When it is set, the wrapped listener receives the WebView in
            // place of the view the event came from. The same MotionEvent is passed either way.
            if (FeatureSwitch.getInstance().isEnabled("enable_webview_listener_standardization")) {
                return listener.onTouch(webView, event);
            } else {
                return listener.onTouch(view, event);
            }
        }
        // unhandled touch.
        return false;
    }
}
