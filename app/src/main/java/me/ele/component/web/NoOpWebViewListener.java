/*
 * Provides a WebViewCallback whose callbacks do no work of their own and, when it is used
 * directly, declines every URL and console message. Each method first asks AndroidInstantRuntime
 * whether a replacement for its string id is registered in $ipChange. If one is, the call and its
 * arguments are forwarded there, and any boolean result comes from that replacement. Otherwise
 * void callbacks return at once and the two boolean ones return false. Subclasses can extend it
 * and override only the callbacks they need.
 */
package me.ele.component.web;

import android.webkit.ConsoleMessage;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.webview.export.WebView;

import java.util.List;

public class NoOpWebViewListener implements WebViewCallback {
    /**
     * Patch hook shared by all instances; while it is null or reports no support for an id, every
     * method runs its own empty or false body.
     */
    private static transient IpChange $ipChange;

    static {
        // Registers this class with the code-tracking SDK once, when the class is first loaded.
        ReportUtil.addClassCallTime(-2125046422);
        ReportUtil.addClassCallTime(583214936);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        if (AndroidInstantRuntime.support($ipChange, "53920")) {
            $ipChange.ipc$dispatch("53920", new Object[] { this, webView, url });
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url) {
        if (AndroidInstantRuntime.support($ipChange, "53923")) {
            $ipChange.ipc$dispatch("53923", new Object[] { this, webView, url });
        }
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        if (AndroidInstantRuntime.support($ipChange, "53930")) {
            $ipChange.ipc$dispatch("53930", new Object[] { this, webView, title });
        }
    }

    @Override
    public void onShowMenuItems(List<WebResourceInfo> resources) {
        if (AndroidInstantRuntime.support($ipChange, "53933")) {
            $ipChange.ipc$dispatch("53933", new Object[] { this, resources });
        }
    }

    @Override
    public void onHideMenuItems() {
        if (AndroidInstantRuntime.support($ipChange, "53917")) {
            $ipChange.ipc$dispatch("53917", new Object[] { this });
        }
    }

    @Override
    public void onReceivedError(WebView webView, AppWebView.ErrorType errorType, String errorMessage, String url) {
        if (AndroidInstantRuntime.support($ipChange, "53926")) {
            $ipChange.ipc$dispatch("53926", new Object[] { this, webView, errorType, errorMessage, url });
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (AndroidInstantRuntime.support($ipChange, "53938")) {
            return ((Boolean) $ipChange.ipc$dispatch("53938", new Object[] { this, webView, url }))
                    .booleanValue();
        }
        // The same false result a subclass gets by calling super.
        return false;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (AndroidInstantRuntime.support($ipChange, "53915")) {
            return ((Boolean) $ipChange.ipc$dispatch("53915", new Object[] { this, consoleMessage }))
                    .booleanValue();
        }
        return false;
    }
}
