/*
 * Declares render hooks: one before a page renders in its WebView, one that returns a string for
 * start-param injection, and one when a page title arrives.
 */
package com.alibaba.triver.triver_render.extension;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.Extension;

public interface RenderLoadPoint extends Extension {
    void beforeRender(Page page, com.uc.webview.export.WebView webView);

    String onInjectStartParams(Page page, boolean INJECT);

    void onReceivedTitle(Page page, com.uc.webview.export.WebView webView, String title);
}
