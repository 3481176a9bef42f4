// Stand-in for the web container's JS bridge (android.taobao.windvane.jsbridge): the container SDK is not had here.
package android.taobao.windvane.jsbridge;

import android.taobao.windvane.webview.IWVWebView;

/** One call from a page: which plug-in, which action, its JSON parameters and the page's token. */
public class WVCallMethodContext {
    public IWVWebView webview;
    public String objectName;
    public String methodName;
    public String params;
    public String token;
}
