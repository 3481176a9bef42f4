// Stand-in for the web container SDK's page client (android.taobao.windvane.extra.uc.WVUCWebViewClient): the SDK is not had here.
package android.taobao.windvane.extra.uc;

import android.content.Context;
import android.graphics.Bitmap;

import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

/** The container's page client: the kernel client's behaviour, made for one context. */
public class WVUCWebViewClient extends WebViewClient {
    protected Context mContext;

    public WVUCWebViewClient(Context context) {
        mContext = context;
    }

    /** Runs the view's early scripts as each page starts. */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (view instanceof WVUCWebView) {
            ((WVUCWebView) view).runEarlyScripts();
        }
    }
}
