/*
 * Listens to WindVane container events and acts on them by numeric id. One id sends the page URL
 * through handleUrlScheme, which may open an in-app route, hand the URL to the system, report
 * monitor data or block a local-file URL. Other ids report request errors and hand them to
 * H5ErrorHandler, pass load-finish data along, refresh bridge permissions for the URL, or record
 * page resume and pause stats. Only the URL-scheme and native-error branches can return a handled
 * result; every other path returns null.
 */
package me.ele.component.webcontainer.plugin;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.crashlytics.android.Crashlytics;
import com.uc.webview.export.WebView;

import me.ele.base.log.LogUtil2;
import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.ExternalLinkStat;
import me.ele.component.web.AppBizWebViewClient;
import me.ele.component.web.AppWebViewHelper;
import me.ele.component.web.H5Monitor;
import me.ele.component.web.WebUtils;
import me.ele.component.webcontainer.error.H5ErrorHandler;
import me.ele.component.webcontainer.util.WebViewDomainHelper;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.RouteRequest;
import me.ele.router.Router;

public class WebEventListener implements WVEventListener {
    private static transient IpChange $ipChange;

    @Override
    public WVEventResult onEvent(int i, WVEventContext view, Object... objArr) {
        if (AndroidInstantRuntime.support($ipChange, "66308")) {
            // When AndroidInstantRuntime supports this id, the entire dispatch below is bypassed.
            return (WVEventResult) $ipChange.ipc$dispatch("66308", new Object[]{this, i, view, objArr});
        }
        // The ids are tested in order, and the first match wins; 1003 and 1005 additionally
        // require a non-null context.
        if (i == 1003 && view != null) {
            LogUtil2.verbose("WebAppEventListener", "onEvent id: " + i + " obj: " + objArr);
            // A true result means the URL was consumed, so the event is reported as handled; on
            // false, control falls through to return null.
            if (handleUrlScheme(view.webView, view.url)) {
                return new WVEventResult(true);
            }
        } else if (i == 1005 && view != null) {
            // The first extra argument becomes the error text; with no extra arguments the text is
            // "-1", for example objArr of length 0 gives "-1".
            String error = objArr.length > 0 ? String.valueOf(objArr[0]) : "-1";
            // The request is recorded with HTTP code 0 and the container name windvane before
            // error handling is attempted.
            EventTracker2.reportRequest(new EventTracker2.RequestRecord.Builder(view.url).setHttpCode(0).setError(error).setContainer("windvane").build());
            // The event counts as handled only when H5ErrorHandler reports it took care of the
            // error.
            if (H5ErrorHandler.handleNativeError(view, objArr)) {
                return new WVEventResult(true);
            }
        } else if (i == 1002) {
            // This branch has no null check on view; the context is passed to handleLoadFinish as
            // is, and the result is ignored.
            H5ErrorHandler.handleLoadFinish(view, objArr);
        } else if (i == 1001) {
            try {
                // Bridge permissions are updated only for a UC WebView with a known URL, and any
                // Throwable is caught, so this event never propagates an error.
                if (!(view.webView == null || view.url == null || !(view.webView instanceof WebView))) {
                    WebViewDomainHelper.updateBridgePermission((WebView) view.webView, view.url);
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        } else if (i == 3002) {
            // Resume and pause only record an external-link stat and are never reported as
            // handled.
            ExternalLinkStat.recordExternalLinkWithMsg("pageOnResume", "webActivity");
        } else if (i == 3001) {
            ExternalLinkStat.recordExternalLinkWithMsg("pageOnPause", "webActivity");
        }
        // Returned for unmatched ids and for matched branches that did not consume the event.
        return null;
    }

    // Returns true when the URL was consumed here instead of being loaded by the web view.
    private boolean handleUrlScheme(IWVWebView webView, String str) {
        if (AndroidInstantRuntime.support($ipChange, "66316")) {
            return ((Boolean) $ipChange.ipc$dispatch("66316", new Object[]{this, webView, str})).booleanValue();
        } else if (webView == null || TextUtils.isEmpty(str)) {
            return false;
        } else {
            Context context = webView._getContext();
            // URLs that WebUtils flags as external files are blocked and reported as consumed, so
            // they never load.
            if (WebUtils.isExternalFileUrl(context, str)) {
                NaiveToast.makeText(context, "非法访问 " + str, 1500).cancel();
                return true;
            }
            // Any URL with the eleme prefix is first tried against the router; if the router
            // cannot open it, handling continues with the checks below.
            if (str.startsWith("eleme")) {
                boolean canResolve = false;
                try {
                    // Exceptions from canOpen are swallowed and treated as not openable.
                    canResolve = Router.canOpen(context, str);
                } catch (Exception e) {
                }
                if (canResolve) {
                    String queryParameter = Uri.parse(str).getQueryParameter("animated_transition");
                    if ((context instanceof Activity) && !TextUtils.isEmpty(queryParameter) && TextUtils.equals(queryParameter, "0")) {
                        Activity activity = (Activity) context;
                        Router.open(RouteRequest.newBuilder(context, str).disableAnimation(true).build());
                        // Called after open so the Activity transition uses no enter or exit
                        // animation.
                        activity.overridePendingTransition(0, 0);
                    } else {
                        Router.open(context, str);
                    }
                    return true;
                }
            }
            if (str.startsWith("eleme://")) {
                Crashlytics.logException(new RuntimeException(String.format("cannot process scheme: %s", new Object[]{str})));
                return true;
            } else if (!TextUtils.isEmpty(str) && str.startsWith("elmmonitorscheme://__ELM_QUEUE_MONITOR_MESSAGE__")) {
                // Monitor-scheme URLs carry performance data and are forwarded to H5Monitor
                // instead of being loaded; this cast assumes the web view is a UC WebView.
                H5Monitor.reportH5Performance((WebView) webView, str, null, "windvane");
                return true;
            } else if (AppBizWebViewClient.isHttpUrl(str)) {
                return false;
            } else {
                // Any remaining scheme is handed to the system and marked as consumed.
                AppWebViewHelper.handleUrlBySystem(context, str);
                return true;
            }
        }
    }
}
