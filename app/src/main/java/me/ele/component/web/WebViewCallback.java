/*
 * Declares the page-event hooks a web view host implements: console messages, page start and
 * finish, errors, titles, URL-override decisions, and showing or hiding menu items built from
 * resource info.
 */
package me.ele.component.web;

import android.webkit.ConsoleMessage;

import com.uc.webview.export.WebView;

import java.util.List;

public interface WebViewCallback {
    boolean onConsoleMessage(ConsoleMessage consoleMessage);

    void onHideMenuItems();

    void onPageFinished(WebView webView, String str);

    void onPageStarted(WebView webView, String str);

    void onReceivedError(WebView webView, AppWebView.ErrorType errorType, String str, String str2);

    void onReceivedTitle(WebView webView, String str);

    void onShowMenuItems(List<WebResourceInfo> list);

    boolean shouldOverrideUrlLoading(WebView webView, String str);
}
