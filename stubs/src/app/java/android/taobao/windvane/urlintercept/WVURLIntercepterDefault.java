// Stand-in for the web container's URL interception (android.taobao.windvane.urlintercept): the container SDK is not had here.
package android.taobao.windvane.urlintercept;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

/** The container's own interceptor. Its rules come from the container's config server, which is not had here, so it takes over nothing. */
public class WVURLIntercepterDefault implements WVURLIntercepterInterface {
    @Override
    public boolean shouldOverrideUrlLoading(Context context, IWVWebView view, String url) {
        return false;
    }
}
