// Stand-in for the web container's URL interception (android.taobao.windvane.urlintercept): the container SDK is not had here.
package android.taobao.windvane.urlintercept;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

/** Decides whether a page's navigation to a URL is taken over (true) instead of loaded. */
public interface WVURLIntercepterInterface {
    boolean shouldOverrideUrlLoading(Context context, IWVWebView view, String url);
}
