// Stand-in for the web container's URL interception (android.taobao.windvane.urlintercept): the container SDK is not had here.
package android.taobao.windvane.urlintercept;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps the registered interceptors and asks them in turn about a navigation. */
public class WVURLInterceptService {
    private static final List<WVURLIntercepterInterface> INTERCEPTERS = new CopyOnWriteArrayList<>();

    public static void registerWVURLIntercepter(WVURLIntercepterInterface intercepter) {
        if (intercepter != null && !INTERCEPTERS.contains(intercepter)) INTERCEPTERS.add(intercepter);
    }

    public static boolean shouldOverrideUrlLoading(Context context, IWVWebView view, String url) {
        for (WVURLIntercepterInterface intercepter : INTERCEPTERS) {
            if (intercepter.shouldOverrideUrlLoading(context, view, url)) return true;
        }
        return false;
    }
}
