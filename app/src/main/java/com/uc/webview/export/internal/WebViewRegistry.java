/*
 * Holds process-wide static state for web views: an insertion-ordered set of registered IWebView
 * instances, three integer fields that start at -1, and a Handler bound to the main looper.
 * Subclasses supply the progress and destroy callbacks, while registration goes through the static
 * register method. Each method first checks for an instant-run patch.
 */
package com.uc.webview.export.internal;

import android.os.Handler;
import android.os.Looper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.webview.export.internal.interfaces.IWebView;

import java.util.LinkedHashSet;

public abstract class WebViewRegistry {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(710865857);
    }

    /**
     * A LinkedHashSet keeps registration order, and registering the same view twice leaves a
     * single entry.
     */
    public static LinkedHashSet<IWebView> views = new LinkedHashSet<>();
    public static int mode = -1;
    public static int status = -1;
    public static int errorCode = -1;
    /**
     * Created during class initialization and bound to the main looper, so any work posted through
     * it runs on the UI thread.
     */
    public static Handler handler = new Handler(Looper.getMainLooper());

    public abstract void onProgressChanged(IWebView webView, int progress);

    public abstract void onViewDestroyed(IWebView webView);

    public static void register(IWebView webView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152414")) {
            change.ipc$dispatch("152414", new Object[]{webView});
            return;
        }
        // Not synchronized, so concurrent registration from several threads is not coordinated
        // here.
        views.add(webView);
    }

    /**
     * Apart from forwarding to a supporting patch, this method returns without changing any state.
     */
    public void onResize(int width, int height) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152425")) {
            change.ipc$dispatch("152425", new Object[]{this, width, height});
        }
    }
}
