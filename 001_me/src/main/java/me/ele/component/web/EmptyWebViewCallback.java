/*
 * Implements WebViewCallback with no behaviour: each void callback has an empty body, and the two
 * boolean hooks always return false, so one object can serve wherever a callback is required but
 * no reaction is wanted.
 */
package me.ele.component.web;

import android.webkit.ConsoleMessage;

import com.uc.webview.export.WebView;

import java.util.List;

public class EmptyWebViewCallback implements WebViewCallback {
    @Override
    public boolean onConsoleMessage(ConsoleMessage cm) {
        // Always false, whatever the console message.
        return false;
    }

    @Override
    public void onHideMenuItems() {

    }

    @Override
    public void onPageFinished(WebView view, String url) {

    }

    @Override
    public void onPageStarted(WebView view, String url) {

    }

    @Override
    public void onReceivedError(WebView view, AppWebView.ErrorType errorType, String errorDescription, String failingUrl) {

    }

    @Override
    public void onReceivedTitle(WebView view, String title) {

    }

    @Override
    public void onShowMenuItems(List<PageInfo2> pageInfoList) {

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Always false for any view and URL.
        return false;
    }
}
