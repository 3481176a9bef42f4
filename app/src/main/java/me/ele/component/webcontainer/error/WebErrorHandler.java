/*
 * Shows a no-network overlay over a WindVane UC web view when a page load fails while the device
 * has no active network, and hides it once a later load of the same URL finishes. handleError
 * records the failing event's URL in a static pending list and stamps the error time. onLoadFinish
 * reads both, so it only acts on URLs that handleError added first. These static fields are shared
 * by every caller in the process, and a remote config switch can turn the error handling off.
 */
package me.ele.component.webcontainer.error;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.monitor.WVMonitorService;
import android.taobao.windvane.service.WVEventContext;
import android.view.View;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.log.TLog;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.ActivityTracker;
import me.ele.component.webcontainer.view.AppUCWebActivity;

public class WebErrorHandler {

    private static transient IpChange $ipChange;
    private static final String TAG = "H5ErrorView";

    static {
        ReportUtil.addClassCallTime(-2096787535);
    }

    /**
     * URLs whose load failed while offline and whose overlay has not yet been hidden. handleError
     * never adds a URL twice, and onLoadFinish removes an entry only after the 3000 ms window has
     * passed.
     */
    private static List<String> pendingUrls = new ArrayList<>();

    /**
     * Time in milliseconds of the last overlay shown. 0 means no error has happened yet, which
     * stops onLoadFinish from hiding anything.
     */
    private static long lastErrorTime = 0;

    /**
     * Returns true only when it showed the overlay: the config is enabled, the view is a UC web
     * view and there is no network. param must hold the error code, description and failing URL in
     * that order. A short or mistyped array throws inside the try and yields false, as does any
     * other failure.
     */
    public static boolean handleError(final WVEventContext wvEventContext, Object... param) {
        IpChange ipChange = $ipChange;
        // When an installed dispatcher supports this key, the whole call is forwarded to it and
        // the body below is skipped.
        if (AndroidInstantRuntime.support(ipChange, "53741")) {
            return (boolean) ipChange.ipc$dispatch("53741", new Object[]{wvEventContext, param});
        }
        if (!isErrorPageEnabled()) {
            return false;
        }

        if (wvEventContext == null || wvEventContext.webView == null || !(wvEventContext.webView instanceof WVUCWebView)) {
            return false;
        }

        try {
            int errorCode = (int) param[0];
            String description = (String) param[1];
            String failingUrl = (String) param[2];
            TLog.logd(TAG, "errorCode:" + errorCode + " " + description + " " + failingUrl);
            final WVUCWebView webView = (WVUCWebView) wvEventContext.webView;
            Context context = webView.getView().getContext();
            // With a working network nothing is shown and false is returned, leaving the error to
            // other handling.
            if (!isNetworkAvailable(context)) {
                // Captured before the overlay is built, so its retry click reloads the page the
                // view held when the error happened.
                final String url = webView.getUrl();
                H5ErrorOverlay errorOverlay = new H5ErrorOverlay(webView.getView().getContext(), webView.getView(), new View.OnClickListener() {

                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(-673158146);
                        ReportUtil.addClassCallTime(-1201612728);
                    }

                    @Override
                    public void onClick(View v) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "53875")) {
                            ipChange.ipc$dispatch("53875", new Object[]{this, v});
                            return;
                        }
                        webView.loadUrl(url);
                    }
                });
                if (!pendingUrls.contains(wvEventContext.url)) {
                    pendingUrls.add(wvEventContext.url);
                }
                errorOverlay.show();
                lastErrorTime = System.currentTimeMillis();
                // Reports the view's URL when it is known, falling back to the failing URL from
                // param.
                if (WVMonitorService.getErrorMonitor() != null) {
                    WVMonitorService.getErrorMonitor().didOccurNativeError(url != null ? url : failingUrl, errorCode, description);
                }
                return true;
            }
        } catch (Throwable e) {
            TLog.loge(TAG, "exception detail", e);
        }
        return false;
    }

    private static boolean isErrorPageEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53717")) {
            return (boolean) ipChange.ipc$dispatch("53717", new Object[0]);
        }

        // read config, default yes
        final String errorPageConfig = OrangeConfig.getInstance().getConfig("l_river_group", "enableWindVaneError", "");
        // Only the exact value no disables error pages. The empty default and any other value
        // leave them enabled.
        if ("no".equals(errorPageConfig)) {
            return false;
        }
        return true;
    }

    public static void onLoadFinish(WVEventContext wvEventContext, Object... param) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53753")) {
            ipChange.ipc$dispatch("53753", new Object[]{wvEventContext, param});
            return;
        }
        if (wvEventContext == null || wvEventContext.url == null) {
            return;
        }
        if (pendingUrls.contains(wvEventContext.url)) {

            // Loads that finish within 3000 ms of the error count as still offline. With an error
            // at 10000 ms, a finish at 12000 ms goes to the else branch, while one at 14000 ms
            // removes the URL and hides the overlay.
            if (lastErrorTime != 0 && System.currentTimeMillis() - lastErrorTime > 3000) {
                pendingUrls.remove(wvEventContext.url);
                TLog.logd(TAG, "loadFinish:" + wvEventContext.url);
                if (wvEventContext.webView instanceof WVUCWebView) {
                    try {
                        WVUCWebView webView = (WVUCWebView) wvEventContext.webView;
                        // A fresh overlay on the same view is built with no click listener just so
                        // hide can be called on it.
                        H5ErrorOverlay errorOverlay = new H5ErrorOverlay(webView.getView().getContext(), webView.getView(), null);
                        errorOverlay.hide();
                    } catch (Throwable e) {
                        TLog.loge(TAG, "exception detail", e);
                    }
                }
            } else {
                final Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
                if (activity instanceof AppUCWebActivity) {
                    // Posted to the main looper 200 ms later, and skipped if the activity is
                    // finishing by then, so the title change runs on the UI thread.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {

                        private static transient IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(-673158145);
                            ReportUtil.addClassCallTime(-1390502639);
                        }

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "53819")) {
                                ipChange.ipc$dispatch("53819", new Object[]{this});
                                return;
                            }
                            if (activity.isFinishing()) {
                                return;
                            }
                            activity.setTitle("\u6ca1\u6709\u7f51\u7edc");
                        }
                    }, 200);
                }
            }
        }
    }

    /**
     * Returns false for a null context, when there is no active network, or when the system
     * service throws.
     */
    public static boolean isNetworkAvailable(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53726")) {
            return (boolean) ipChange.ipc$dispatch("53726", new Object[]{context});
        }
        boolean available = false;
        try {
            if (context != null) {
                ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
                if (networkInfo != null) {
                    available = networkInfo.isAvailable();
                }
            }
        } catch (Throwable t) {
            RVLogger.e(TAG, t);
        }
        return available;
    }
}
