package me.ele.taobao.flash.sale.themis.webview;

/**
 * Preloading of the themis web view page.
 */
public final class WebViewPreloader {

    private WebViewPreloader() {
    }

    /**
     * A preload started for a page.
     */
    public interface PreloadTask {
    }
}
