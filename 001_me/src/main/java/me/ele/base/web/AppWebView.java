/*
 * Extends the web view so that every constructor prefixes the app's own user-agent string to the
 * default one, leaving the default intact after a single space.
 */
package me.ele.base.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;

import me.ele.base.utils.AppUtils;
import me.ele.webview.EWebView;

public class AppWebView extends EWebView {

    public AppWebView(Context context) {
        super(context);
        applyUserAgent();
    }

    public AppWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyUserAgent();
    }

    public AppWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyUserAgent();
    }

    private void applyUserAgent() {
        WebSettings settings = getWebView().getSettings();
        // Reads the current string before writing, so the app token comes first and the default
        // follows, in the settings of the view from getWebView.
        settings.setUserAgentString(AppUtils.getUserAgent() + " " + settings.getUserAgentString());
    }
}
