/*
 * Implements each shown WebViewListener callback with an empty body, returning false from the two
 * boolean ones, so a subclass can override just the callbacks it needs.
 */
package me.ele.component.web;

import android.webkit.ConsoleMessage;

import com.uc.webview.export.WebView;

import java.util.List;

public class NoOpWebViewCallback implements WebViewListener {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false leaves the decision about the URL to the caller.
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url) {

    }

    @Override
    public void onPageFinished(WebView view, String url) {

    }

    @Override
    public void onReceivedTitle(WebView view, String title) {

    }

    @Override
    public void onHideMenuItems() {

    }

    @Override
    public void onShowMenuItems(List<TabInfo> tabList) {

    }

    @Override
    public void onReceivedError(WebView view, AppWebView.ErrorType type, String message, String extra) {

    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return false;
    }

}
