/*
 * Reacts to WindVane web view events by numeric id. 1003 runs URL interception, 1005 logs a load
 * error and offers it to WebErrorHandler, 1002 forwards to WebErrorHandler.onLoadFinish, 1001
 * updates bridge permissions on UC WebViews, and 3001/3002 report page pause and resume. A
 * WVEventResult(true) is returned only when interception or the error handler claims the event,
 * and every other path returns null.
 */
package me.ele.component.webcontainer.plugin;

import android.content.Context;
import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.uc.webview.export.WebView;

import me.ele.base.utils.AnalyticsTracker;
import me.ele.base.utils.LinkStatUtils;
import me.ele.component.web.AppWebViewClient;
import me.ele.component.web.AppWebViewHelper;
import me.ele.component.web.H5Monitor;
import me.ele.component.web.WebResourceUtils;
import me.ele.component.webcontainer.error.WebErrorHandler;
import me.ele.component.webcontainer.util.WebViewUtils;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.Router;

public class WebViewEventListener implements WVEventListener {

    public WebViewEventListener() {
    }

    @Override
    public WVEventResult onEvent(int id, WVEventContext context, Object... obj) {

        if (id == 1003 && context != null) {
            Log.d("WebAppEventListener", "onEvent id: " + id + " obj: " + obj);
            if (handleUrl(context.webView, context.url)) {
                return new WVEventResult(true);
            }
        } else if (id == 1005 && context != null) {

            // report http code, error reason for received error
            String error = obj.length > 0 ? String.valueOf(obj[0]) : "-1";
            // The error text is the first extra argument, or "-1" when there is none. The HTTP
            // code is always sent as 0.
            AnalyticsTracker.sendErrorLog(new AnalyticsTracker.NetworkLog.NetworkLogBuilder(context.url)
                    .setHttpCode(0).setError(error).setContainer("windvane").build());
            if(WebErrorHandler.handleError(context, obj)) {
                return new WVEventResult(true);
            }
        } else if(id == 1002) {
            // The finish handler's outcome is not used, so this branch always ends in return null.
            WebErrorHandler.onLoadFinish(context, obj);
        }

        else if(id == 1001){
            // The permission tag is updated only for UC WebView instances that have a URL. Any
            // throwable, including a null context, is printed and swallowed so event dispatch goes
            // on.
            try {
                if (context.webView != null && context.url != null && context.webView instanceof WebView) {
                    WebViewUtils.updateBridgePermissionTag((WebView) context.webView, context.url);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        } else if (id == 3002) {
            LinkStatUtils.reportStat("pageOnResume", "webActivity");
        } else if (id == 3001) {
            LinkStatUtils.reportStat("pageOnPause", "webActivity");
        }
        return null;
    }

    private boolean handleUrl(IWVWebView view, String url) {
        if (view != null && !TextUtils.isEmpty(url)) {
            Context context = view._getContext();
            if (WebResourceUtils.isExternalFileUrl(context, url)) {
                NaiveToast.makeText(context, "非法访问 " + url, 1500).show();
                return true;
            } else if (url.startsWith("eleme")) {
                boolean handled = false;
                try {
                    // If the routing lookup throws, the URL is treated as not routable and falls
                    // through to the checks below.
                    handled = Router.canRouteUrl(context, url);
                } catch (Exception e) {

                }
                if (handled) {
                    Router.open(context, url);
                    return true;
                }
            }

            if (url.startsWith("eleme://")) {
                RuntimeException throwable = new RuntimeException(String.format("cannot process scheme: %s", url));
                Crashlytics.logException(throwable);
                return true;
            } else if (!TextUtils.isEmpty(url) && url.startsWith("elmmonitorscheme://__ELM_QUEUE_MONITOR_MESSAGE__")) {
                H5Monitor.handleMonitorMessage((WebView) view, url, null, "windvane");
                return true;
            } else if (!AppWebViewClient.isHttpUrl(url)) {
                AppWebViewHelper.handleUrlBySystem(context, url);
                return true;
            }
        }
        // A null view, an empty URL or an HTTP URL returns false, so onEvent returns null for
        // event 1003.
        return false;
    }
}
