/*
 * Drives a UC WebView's page lifecycle for the app. It shows and hides a loading indicator around
 * each page, decides which navigations the WebView handles itself, and lets an optional
 * interceptor answer resource requests. Load failures become an error type plus logs and
 * monitoring reports. The errorTypes map is shared with the creator: a failed main load stores its
 * mapped type under the failing URL, and the next start of that URL clears it. An optional
 * WebViewCallback receives start, finish, title and error events, and may claim a navigation
 * before routing runs.
 */
package me.ele.component.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.Log;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebResourceError;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

import java.util.Map;

import me.ele.base.AppState;
import me.ele.base.utils.AnalyticsTracker;
import me.ele.base.utils.NetworkUtils2;
import me.ele.component.webcontainer.WebContainerMonitor;
import me.ele.component.webcontainer.monitor.EleWebReporter;
import me.ele.log.LogFacade;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.Router;

/**
 * WebViewClient that reports error to receiver.
 */
public class AppWebViewClient extends WebViewClient {

    /**
     * Used both as the Android log tag and as the prefix of every error message built below.
     */
    private static final String logTag = "AppBizWebViewClient";
    /**
     * Only mapErrorType reads this field, for its network check; shouldOverrideUrlLoading uses the
     * WebView's own context instead.
     */
    private Context context;

    private ProgressController loadingTracker;
    /**
     * Keyed by URL; written by reportLoadError and cleared in onPageStarted, so a retry of the
     * same URL starts with no recorded error.
     */
    private Map<String, AppWebView.ErrorType> errorTypes;

    /**
     * Optional; every callback site checks it for null first.
     */
    private WebViewCallback pageListener;
    /**
     * Optional; when it is null or returns null, requests fall through to the default WebView
     * handling.
     */
    private WebRequestInterceptor resourceInterceptor;

    public AppWebViewClient(Context context, ProgressController loadingTracker,
                            Map<String, AppWebView.ErrorType> errorTypes) {
        this.context = context;
        this.loadingTracker = loadingTracker;
        this.errorTypes = errorTypes;
    }

    public void setPageListener(WebViewCallback pageListener) {
        this.pageListener = pageListener;
    }

    public void setResourceInterceptor(WebRequestInterceptor resourceInterceptor) {
        this.resourceInterceptor = resourceInterceptor;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        loadingTracker.show();
        errorTypes.remove(url);
        // Undoes the GONE set by reportLoadError, so a reload after a failure is visible again.
        view.setVisibility(View.VISIBLE);
        super.onPageStarted(view, url, favicon);
        if (pageListener != null) {
            pageListener.onPageStarted(view, url);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        Context context = view.getContext();
        if (WebResourceUtils.isExternalFileUrl(context, url)) {
            NaiveToast.makeText(context, "非法访问 " + url, 1500).show();
            return true;
        }
        if (pageListener != null) {
            if (pageListener.shouldOverrideUrlLoading(view, url)) {
                return true;
            }
        }
        if (Router.canOpen(context, url)) {
            Router.open(context, url);
            return true;
        }

        // Reached only when the Router could not open the link, so it is recorded to Crashlytics
        // and swallowed rather than handed to the system.
        if (url.startsWith("eleme://")) {
            Crashlytics.logException(new RuntimeException(String.format("cannot process scheme: %s", url)));

            return true;
        }

        if (!isHttpUrl(url)) {
            AppWebViewHelper.handleUrlBySystem(context, url);
            return true;
        }

        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        loadingTracker.hide();
        // The destroyed check keeps listener callbacks off a WebView torn down during loading; the
        // title is delivered before the finish event.
        if (pageListener != null && !view.isDestroied()) {
            pageListener.onReceivedTitle(view, view.getTitle());
            pageListener.onPageFinished(view, url);
        }
    }

    /**
     * A non-null response from the interceptor is served as is; a null answer falls through to the
     * default handling.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        WebResourceResponse remuseResponse = null;
        if (resourceInterceptor != null) {
            remuseResponse = resourceInterceptor.interceptRequest(view, request);
            if (remuseResponse != null) {
                return remuseResponse;
            }
        }

        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

        if (resourceInterceptor != null) {
            // The URL-only overload wraps the URL in a request, so the interceptor has one entry
            // point for both overloads.
            WebResourceRequest request = new WebResourceRequest(url, null);
            WebResourceResponse remuseResponse = resourceInterceptor.interceptRequest(view, request);
            if (remuseResponse != null) {
                return remuseResponse;
            }
        }
        return super.shouldInterceptRequest(view, url);
    }

    /**
     * Stops the load and hides the WebView, records the mapped error type for the URL, and
     * notifies the listener. It then logs a network entry with HTTP code 0 and the load error code
     * as its error text. Only the URL-based onReceivedError calls it.
     */
    private void reportLoadError(final WebView view,
                                 final int errorCode,
                                 final String description,
                                 final String failingUrl) {
        view.stopLoading();
        view.setVisibility(View.GONE);
        AppWebView.ErrorType errorType = mapErrorType(errorCode);
        errorTypes.put(failingUrl, errorType);
        if (pageListener != null) {
            pageListener.onReceivedError(view, errorType, description, failingUrl);
        }

        AnalyticsTracker.attachServerIp(new AnalyticsTracker.NetworkLog.NetworkLogBuilder(failingUrl)
                .setHttpCode(0)
                .setError(String.valueOf(errorCode))
                .setContainer("eleme")
                .build());
    }

    /**
     * Lack of connectivity wins over the code, so offline even -10 maps to network. Online, a code
     * such as -2 matches neither branch and maps to notfound.
     */
    AppWebView.ErrorType mapErrorType(int errorCode) {
        if (!NetworkUtils2.isNetworkAvailable(context) ||
                errorCode == -6 || errorCode == -8 || errorCode == -7) {
            // no network, or a connect, I/O or timeout error
            return AppWebView.ErrorType.network;
        } else if (errorCode == -3 || errorCode == -10) {
            // unsupported scheme or auth scheme
            return AppWebView.ErrorType.unsupported;
        }
        return AppWebView.ErrorType.notfound;
    }

    public static boolean isHttpUrl(String url0) {
        return url0.toLowerCase().startsWith("http://") || (url0.toLowerCase().startsWith("https://"));
    }


    /**
     * Handles the UI side through reportLoadError first. It then sends the code and description,
     * joined as code_description, to the log facade and both reporters.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        reportLoadError(view, errorCode, description, failingUrl);

        String webUrl = view == null ? "" : view.getUrl();
        String errUrl = failingUrl;
        String errDesc = errorCode + "_" + description;
        String msg = logTag + " [onReceivedError] webUrl = " + webUrl + ", errorUrl = " + errUrl + ", description = " + errDesc;
        LogFacade.logLong("EleWebContainer", logTag, Log.ERROR, msg);

        EleWebReporter.reportErrorWithMessage(view, "EWV_ERROR_onReceived", msg, errorCode + "");

        WebContainerMonitor.getInstance().reportReceivedError("AppWeb", webUrl, errUrl, errDesc);
    }

    /**
     * Unlike the URL-based overload, this one only logs and reports: it does not hide the WebView,
     * record an error type or notify the listener. The reporter gets the error code, or null when
     * no error object is given.
     */
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        String webUrl = view == null ? "" : view.getUrl();
        String errUrl = request != null && request.getUrl() != null ? request.getUrl().toString() : "";
        String errDesc = error == null ? "" : error.getErrorCode() + "_" + error.getDescription();
        String msg = logTag + " [onReceivedError_2] webUrl = " + webUrl + ", errorUrl = " + errUrl + ", description = " + errDesc;
        LogFacade.logLong("EleWebContainer", logTag, Log.ERROR, msg);

        EleWebReporter.reportErrorWithMessage(view, "EWV_ERROR_onReceived_2", msg, error != null ? (error.getErrorCode() + "") : null);

        WebContainerMonitor.getInstance().reportReceivedError2("AppWeb", webUrl, errUrl, errDesc);
    }

    /**
     * Reports HTTP failures as status_reason, for example 404_Not Found, with the status code as
     * the reporter's code; the page itself is left untouched.
     */
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        String webUrl = view == null ? "" : view.getUrl();
        String errUrl = request != null && request.getUrl() != null ? request.getUrl().toString() : "";
        String errDesc = errorResponse == null ? "" : errorResponse.getStatusCode() + "_" + errorResponse.getReasonPhrase();
        String msg = logTag + " [onReceivedHttpError Resource] webUrl = " + webUrl + ", errorUrl = " + errUrl + ", description = " + errDesc;
        LogFacade.logLong("EleWebContainer", logTag, Log.ERROR, msg);
        EleWebReporter.reportErrorWithMessage(view, "EWV_ERROR_onReceived_Http", msg, errorResponse != null ? (errorResponse.getStatusCode() + "") : null);

        WebContainerMonitor.getInstance().reportHttpError("AppWeb", webUrl, errUrl, errDesc);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (AppState.isDebugMode) {
            handler.proceed();
        }

        // Logged and reported in every mode; unlike the other error paths, no code is passed to
        // EleWebReporter.
        String webUrl = view == null ? "" : view.getUrl();
        String errUrl = error == null ? "" : error.getUrl();
        String errDesc = error == null ? "" : error.toString();
        String msg = logTag + " [onReceivedSslError] webUrl = " + webUrl + ", errorUrl = " + errUrl + ", description = " + errDesc;
        LogFacade.logLong("EleWebContainer", logTag, Log.ERROR, msg);

        EleWebReporter.reportError(view, "EWV_ERROR_onReceived_SSL", msg);

        WebContainerMonitor.getInstance().reportSslError("AppWeb", webUrl, errUrl, errDesc);
    }
}
