// Stand-in for the web container SDK's UC client (android.taobao.windvane.extra.uc.WVUCClient): the SDK is not had here.
package android.taobao.windvane.extra.uc;

import android.taobao.windvane.webview.IWVWebView;

import com.uc.webview.export.WebView;
import com.uc.webview.export.extension.UCClient;

/** The container's receiver of the UC kernel's own page events, for one container view. */
public class WVUCClient extends UCClient {
    protected IWVWebView mWebView;

    public WVUCClient() {
    }

    public WVUCClient(IWVWebView webView) {
        mWebView = webView;
    }

    /** An event of the kernel about the page (code and its detail); nothing to do by default. */
    public void onWebViewEvent(WebView webView, int code, Object extra) {
    }
}
