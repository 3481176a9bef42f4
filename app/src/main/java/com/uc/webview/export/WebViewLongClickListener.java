package com.uc.webview.export;

import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.webview.export.internal.utility.FeatureSwitch;

/**
 * OnLongClickListener that wraps an OnLongClickListener and, when listener
 * standardization is enabled, passes the WebView as the clicked view.
 */
public final class WebViewLongClickListener implements View.OnLongClickListener {
    private static transient IpChange $ipChange;
    final WebView webView;
    final View.OnLongClickListener originalListener;
    private View.OnLongClickListener listener;

    static {
        ReportUtil.addClassCallTime(-1423737360);
        ReportUtil.addClassCallTime(1426707756);
    }

    /**
     * Instantiates a new Web view long click listener.
     *
     * @param webView  the android web view.
     * @param listener the listener.
     */
    WebViewLongClickListener(WebView webView, View.OnLongClickListener listener) {
        this.webView = webView;
        this.originalListener = listener;
        // listener starts equal to originalListener, and only listener is consulted when a long
        // click arrives.
        this.listener = this.originalListener;
    }

    /**
     * On long click boolean.
     *
     * @param view the view.
     * @return the boolean.
     */
    @Override
    public final boolean onLongClick(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151817")) {
            return (Boolean) change.ipc$dispatch("151817", new Object[]{this, view});
        }
        // check listener null and call the wrapped listener.
        if (listener != null) {
            // The flag is read on every click, so changing it takes effect on the next event
            // without rewrapping. When it is set, the wrapped listener receives the WebView
            // instead of the view the click came from. With no wrapped listener, the click is not
            // consumed.
            if (FeatureSwitch.getInstance().isEnabled("enable_webview_listener_standardization")) {
                return listener.onLongClick(webView);
            } else {
                return listener.onLongClick(view);
            }
        }
        // unhandled click.
        return false;
    }
}
