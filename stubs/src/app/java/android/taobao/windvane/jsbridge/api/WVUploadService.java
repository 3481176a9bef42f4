// Stand-in for the web container's built-in JS APIs (android.taobao.windvane.jsbridge.api): the container SDK is not had here.
package android.taobao.windvane.jsbridge.api;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

/** Uploads the pictures that the camera API took, for the page that asked. */
public abstract class WVUploadService {
    protected Context mContext;
    protected IWVWebView mWebView;

    public void initialize(Context context, IWVWebView webView) {
        mContext = context;
        mWebView = webView;
    }
}
