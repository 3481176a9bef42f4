/*
 * A UC WebView that passes each core scroll change to one optional callback and can check back
 * navigation differently. coreOnScrollChanged runs the superclass handling first, then forwards
 * the same four offsets. setReusedWebView switches canGoBack to a three-step history check.
 */
package me.ele.component.web;

import android.content.Context;
import android.util.AttributeSet;

import com.uc.webview.export.WebView;

import me.ele.component.ScrollAware;

public class ObservableWebView extends WebView {

    private ScrollAware.ScrollChangedCallback2 mOnScrollChangedCallback;

    public ObservableWebView(final Context context) {
        super(context);
    }

    public ObservableWebView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void coreOnScrollChanged(final int l, final int t, final int oldl, final int oldt) {
        super.coreOnScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedCallback != null) {
            mOnScrollChangedCallback.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public void setOnScrollChangedCallback(final ScrollAware.ScrollChangedCallback2 onScrollChangedCallback) {
        mOnScrollChangedCallback = onScrollChangedCallback;
    }

    private boolean isReusedWebView = false;

    public void setReusedWebView(boolean isReusedWeb) {
        isReusedWebView = isReusedWeb;
    }

    @Override
    public boolean canGoBack() {
        // For example, a reused view with two earlier history entries answers false, because going
        // back three steps would pass the start of its history.
        return isReusedWebView ? canGoBackOrForward(-3) : super.canGoBack();
    }
}
