package me.ele.taobao.flash.sale.themis.webview;

/**
 * Contracts of the themis web view that shows the flash sale page.
 */
public interface ThemisWebView {

    /**
     * Receives the stages of a page's launch and render.
     */
    interface WebViewPage {
        void onLaunchFinish();

        void onRenderSuccess();

        void onRenderFailed(String errorCode, String errorMessage);

        void onJSException(String errorCode, String errorMessage);
    }

    interface PageCallback extends WebViewPage {
    }
}
