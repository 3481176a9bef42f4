// Stand-in for the web container's event service (android.taobao.windvane.service): the container SDK is not had here.
package android.taobao.windvane.service;

import android.taobao.windvane.webview.IWVWebView;

/** Where a container event happened: the web view and its page. */
public class WVEventContext {
    public IWVWebView webView;
    public String url;

    public WVEventContext() {
    }

    public WVEventContext(IWVWebView webView, String url) {
        this.webView = webView;
        this.url = url;
    }
}
