/*
 * WebView subclass whose constructors pass straight through to WebView and whose destroy tears the
 * view down before the platform destroy runs.
 */
package com.android.dingtalk.openauth.web;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class DingSystemWebView extends WebView {
    private static transient IpChange $ipChange;

    public DingSystemWebView(Context context) {
        super(context);
    }

    public DingSystemWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DingSystemWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public DingSystemWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void destroy() {
        // When $ipChange takes the call, neither the cleanup nor super.destroy() runs here.
        if (!AndroidInstantRuntime.support($ipChange, "250979")) {
            try {
                // The view is hidden (8 is GONE) and loading is stopped before zoom is disabled
                // and render priority lowered.
                setVisibility(8);
                stopLoading();
                WebSettings web = getSettings();
                web.setSupportZoom(false);
                web.setDisplayZoomControls(false);
                web.setRenderPriority(WebSettings.RenderPriority.LOW);
                // removeAllViews on the parent detaches every child of that parent, not only this
                // WebView. A failing cast is caught like any other cleanup error.
                ViewGroup parent = (ViewGroup) getParent();
                if (parent != null) {
                    parent.removeAllViews();
                }
                removeAllViews();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            super.destroy();
            return;
        }
        $ipChange.ipc$dispatch("250979", new Object[]{this});
    }
}
