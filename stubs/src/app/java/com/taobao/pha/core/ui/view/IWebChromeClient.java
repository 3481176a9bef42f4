// Stand-in for the PHA container's web chrome client (com.taobao.pha.core.ui.view.IWebChromeClient).
package com.taobao.pha.core.ui.view;

import android.graphics.Bitmap;
import android.webkit.ConsoleMessage;

/** Told of a PHA web view's title, icon, progress and console. */
public interface IWebChromeClient {
    boolean onConsoleMessage(ConsoleMessage consoleMessage);

    void onProgressChanged(IWebView webView, int newProgress);

    void onReceivedIcon(IWebView webView, Bitmap icon);

    void onReceivedTitle(IWebView webView, String title);

    void onReceivedTouchIconUrl(IWebView webView, String url, boolean precomposed);
}
