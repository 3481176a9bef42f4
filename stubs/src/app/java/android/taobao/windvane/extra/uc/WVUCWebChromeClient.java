// Stand-in for the web container SDK's chrome client (android.taobao.windvane.extra.uc.WVUCWebChromeClient): the SDK is not had here.
package android.taobao.windvane.extra.uc;

import android.content.Context;

import com.uc.webview.export.WebChromeClient;

/** The container's chrome client: the kernel client's behaviour, made for one context. */
public class WVUCWebChromeClient extends WebChromeClient {
    protected Context mContext;

    public WVUCWebChromeClient() {
    }

    public WVUCWebChromeClient(Context context) {
        mContext = context;
    }
}
