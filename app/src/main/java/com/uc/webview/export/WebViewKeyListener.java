package com.uc.webview.export;

import android.view.KeyEvent;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.webview.export.internal.utility.FeatureSwitch;

/**
 * OnKeyListener that wraps an OnKeyListener and, when listener
 * standardization is enabled, passes the WebView as the source view.
 */
public final class WebViewKeyListener implements View.OnKeyListener {
    private static transient IpChange $ipChange;
    final WebView webView;
    final View.OnKeyListener originalListener;
    private View.OnKeyListener listener;

    static {
        ReportUtil.addClassCallTime(-1423737358);
        ReportUtil.addClassCallTime(-683051745);
    }

    /**
     * Create the listener with it's original listener.
     *
     * @param webView  the web view.
     * @param listener the original listener.
     */
    WebViewKeyListener(WebView webView, View.OnKeyListener listener) {
        this.webView = webView;
        this.originalListener = listener;
        // listener starts equal to originalListener, and only listener is consulted when a key
        // arrives.
        this.listener = this.originalListener;
    }

    /**
     * On key boolean.
     *
     * @param view  the android view.
     * @param i     the key code.
     * @param event the event.
     * @return the boolean.
     */
    @Override
    public final boolean onKey(View view, int i, KeyEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151887")) {
            return (Boolean) change.ipc$dispatch("151887", new Object[]{this, view, i, event});
        }
        if (listener != null) {
            // The flag is read on every key event, so changing it takes effect immediately. When
            // it is set, the wrapped listener receives the WebView in place of the source view.
            // The key code and event are passed unchanged. With no wrapped listener, the key is
            // not consumed.
            if (FeatureSwitch.getInstance().isEnabled("enable_webview_listener_standardization")) {
                return listener.onKey(webView, i, event);
            } else {
                return listener.onKey(view, i, event);
            }
        }
        // unhandled key.
        return false;
    }
}
