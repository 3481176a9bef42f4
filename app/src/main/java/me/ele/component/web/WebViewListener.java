/*
 * Callbacks for a WebView's page lifecycle, errors, titles, menu items and console output. Two
 * methods return booleans, so implementers can report a console message or URL load as handled.
 */
package me.ele.component.web;

import android.webkit.ConsoleMessage;

import com.uc.webview.export.WebView;

import java.util.List;

public interface WebViewListener {
    void onPageStarted(WebView webView, String url);

    void onPageFinished(WebView webView, String url);

    void onReceivedError(WebView webView, AppWebView.ErrorType error, String description, String url);

    void onReceivedTitle(WebView webView, String title);

    void onShowMenuItems(List<TabInfo> tabInfos);

    void onHideMenuItems();

    boolean onConsoleMessage(ConsoleMessage consoleMessage);

    boolean shouldOverrideUrlLoading(WebView webView, String url);
}
