/*
 * Reacts to WindVane web view events to show, and later remove, a native no-network error view.
 * handleNativeError runs on a load error: when the feature is enabled and no usable network is
 * reported, it covers the web view with an ErrorViewHelper whose retry reloads the URL captured at
 * failure, records the event URL and stamps the time. handleLoadFinish checks that record: a
 * finish more than 3 seconds after the last error removes the URL and hides the view, while an
 * earlier finish only retitles the current web activity. Both share the static errorUrls and
 * lastErrorTime.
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
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.log.TLog;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.ActivityTracker;
import me.ele.component.webcontainer.view.AppUCWebActivity;

public class H5ErrorHandler {
    private static final String TAG = "H5ErrorView";

    /**
     * Shared by every web view in the process; each event URL is held at most once.
     */
    private static List<String> errorUrls = new ArrayList<>();
    /**
     * Stays 0 until the first shown error; with 0, handleLoadFinish takes the title branch instead
     * of hiding.
     */
    private static long lastErrorTime = 0;

    /**
     * Expects params as error code, description and failing URL, in that order; a short array or
     * wrong types throws, is caught and logged, and false is returned. It returns true only when
     * the error view was shown.
     */
    public static boolean handleNativeError(WVEventContext context, Object... params) {
        if (isErrorViewEnabled() && context != null && context.webView != null && context.webView instanceof WVUCWebView) {
            try {
                int errorCode = (int) params[0];
                String description = (String) params[1];
                String failingUrl = (String) params[2];
                TLog.logd(TAG, "errorCode:" + errorCode + " " + description + " " + failingUrl);
                final WVUCWebView webView = (WVUCWebView) context.webView;
                // With a usable network nothing is shown and false is returned.
                if (!isNetworkAvailable(webView.getView().getContext())) {
                    // The page URL is captured before the error view appears so retry reloads it;
                    // the failing URL is reported to the monitor only when this is null.
                    final String originUrl = webView.getUrl();
                    ErrorViewHelper helper = new ErrorViewHelper(webView.getView().getContext(), webView.getView(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            webView.loadUrl(originUrl);
                        }
                    });
                    if (!errorUrls.contains(context.url)) {
                        errorUrls.add(context.url);
                    }
                    helper.showErrorView();
                    lastErrorTime = System.currentTimeMillis();
                    if (WVMonitorService.getErrorMonitor() != null) {
                        WVMonitorService.getErrorMonitor().didOccurNativeError(originUrl != null ? originUrl : failingUrl, errorCode, description);
                    }
                    return true;
                }
            } catch (Throwable e) {
                TLog.loge(TAG, "exception detail", e);
            }
        }
        return false;
    }

    public static void handleLoadFinish(WVEventContext context, Object... params) {
        if (context != null && context.url != null && errorUrls.contains(context.url)) {
            // Example: error at 10000 ms, finish at 12000 ms gives 2000, not over 3000, so only
            // the title changes and the URL stays listed; a finish at 14000 ms gives 4000, so the
            // URL is removed and the view hidden.
            if (lastErrorTime != 0 && (System.currentTimeMillis() - lastErrorTime) > 3000) {
                errorUrls.remove(context.url);
                TLog.logd(TAG, "loadFinish:" + context.url);
                if (context.webView instanceof WVUCWebView) {
                    try {
                        WVUCWebView webView = (WVUCWebView) context.webView;
                        // A new helper with no retry listener is built only to call hideErrorView
                        // on the same web view.
                        ErrorViewHelper helper = new ErrorViewHelper(webView.getView().getContext(), webView.getView(), null);
                        helper.hideErrorView();
                    } catch (Throwable e) {
                        TLog.loge(TAG, "exception detail", e);
                    }
                }
            } else {
                // 有页面加载完成记录在3秒之内，则改变标题展示，为加载兜底
                final Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
                if (activity instanceof AppUCWebActivity) {
                    // Runs on the main looper after 200 ms, on the activity captured now; the
                    // isFinishing check skips the title if that activity is closing by then.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!activity.isFinishing()) {
                                activity.setTitle("没有网络");
                            }
                        }
                    }, 200);
                }
            }
        }
    }

    private static boolean isErrorViewEnabled() {
        // Only the exact value "no" disables it; a missing key reads as an empty string and keeps
        // it enabled.
        return !"no".equals(OrangeConfig.getInstance().getConfig("l_river_group", "enableWindVaneError", ""));
    }

    /**
     * Returns false for a null context, no active network, or any exception while querying the
     * connectivity service.
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            if (context != null) {
                ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                if (info != null) {
                    return info.isAvailable();
                }
            }
        } catch (Throwable e) {
            RVLogger.e(TAG, e);
        }
        return false;
    }
}
