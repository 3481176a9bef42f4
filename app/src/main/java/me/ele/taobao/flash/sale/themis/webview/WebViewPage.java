package me.ele.taobao.flash.sale.themis.webview;

/**
 * A page callback of the themis web view; WebViewPage.PageCallback names the same contract.
 */
public interface WebViewPage extends ThemisWebView, ThemisWebView.PageCallback {
}
