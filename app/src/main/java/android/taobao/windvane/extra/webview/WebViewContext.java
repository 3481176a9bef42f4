/*
 * Binds a web view to one replaceable handler, which setMegaHandler stores and getMegaHandler
 * returns, null until set. Both methods first check the instant-runtime hook. When the hook
 * supports their id, they pass this and any argument to ipc$dispatch and skip their own body.
 */
package android.taobao.windvane.extra.webview;

import android.taobao.windvane.extra.uc.WVUCWebView;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class WebViewContext implements IWebViewContext {
    private static transient IpChange $ipChange;
    private final WVUCWebView mWebView;
    /**
     * Public, so it can also be assigned directly, without the hook check in setMegaHandler.
     */
    public IMegaHandler megaHandler;

    public WebViewContext(@NonNull WVUCWebView webView) {
        this.mWebView = webView;
    }

    @Override
    public void setMegaHandler(IMegaHandler megaHandler) {
        IpChange $ipChange = WebViewContext.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "151439")) {
            $ipChange.ipc$dispatch("151439", new Object[]{this, megaHandler});
            return;
        }
        this.megaHandler = megaHandler;
    }

    @Override
    public IMegaHandler getMegaHandler() {
        IpChange $ipChange = WebViewContext.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "151435")) {
            return (IMegaHandler) $ipChange.ipc$dispatch("151435", new Object[]{this});
        }
        return megaHandler;
    }
}
