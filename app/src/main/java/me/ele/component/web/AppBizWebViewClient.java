/*
 * Connects a web view to the app's loading indicator, navigation routing and error reporting. Page
 * starts show the progress controller and clear any error recorded for that URL, and page finishes
 * hide it and pass the title to the optional listener. Navigation runs through an ordered chain
 * that can block, hand off or route a URL before the web view loads it. Failures are logged and
 * sent to two monitors, and the code-based error callback also hides the view and records an error
 * type in the shared errorPages map, keyed by URL.
 */
package me.ele.component.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebResourceError;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

import java.util.Map;

import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.NetworkUtils2;
import me.ele.component.webcontainer.WebContainerMonitor;
import me.ele.component.webcontainer.logging.MonitorReporter;
import me.ele.log.LogUtil2;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.Router;

/**
 * Base web view client with error handling and reporting.
 */
public class AppBizWebViewClient extends WebViewClient {

    private static final String logTag = "AppBizWebViewClient";

    /**
     * Optional; each callback checks it for null, so it may be set late or never.
     */
    private WebViewListener listener;

    private ProgressController loadingHandler;

    /**
     * Shared with the caller: handleError adds an entry for the failing URL and onPageStarted
     * removes it, so an entry lasts only until that URL loads again.
     */
    private Map<String, AppWebView.ErrorType> errorPages;

    private Context context;

    /**
     * Optional; when it is unset or returns null, requests fall through to the web view's default
     * handling.
     */
    private ResourceInterceptor resourceInterceptor;

    public AppBizWebViewClient(Context context, ProgressController loadingHandler,
                               Map<String, AppWebView.ErrorType> errorPages) {
        this.context = context;
        this.loadingHandler = loadingHandler;
        this.errorPages = errorPages;
    }

    public void setListener(WebViewListener listener) {
        this.listener = listener;
    }

    public void setResourceInterceptor(ResourceInterceptor resourceInterceptor) {
        this.resourceInterceptor = resourceInterceptor;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Removing the entry and restoring visibility undo what handleError did on an earlier
        // failure of the same URL, so a retry shows the page again.
        loadingHandler.show();
        errorPages.remove(url);
        view.setVisibility(View.VISIBLE);
        super.onPageStarted(view, url, favicon);
        if (listener != null) {
            listener.onPageStarted(view, url);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Checks run in order and the first match wins; returning true stops the web view from
        // loading the URL, and false lets it load normally. For example, an https link that the
        // listener declines and the router cannot open passes every check and returns false.
        Context context = webView.getContext();

        if (WebUtils.isExternalFileUrl(context, url)) {
            NaiveToast.makeText(context, "非法访问 " + url, 1500).cancel();
            return true;
        }

        if (listener != null && listener.shouldOverrideUrlLoading(webView, url)) {
            return true;
        }

        // Reached only for URLs that were not blocked and that the listener did not take; the
        // router opens in-app pages itself.
        if (Router.canOpen(context, url)) {
            Router.open(context, url);
            return true;
        }

        // An app-scheme URL that the router could not open is logged as a non-fatal exception and
        // swallowed rather than passed to the system.
        if (url.startsWith("eleme://")) {
            Crashlytics.logException(new RuntimeException(String.format("cannot process scheme: %s", url)));
            return true;
        }

        // Any remaining non-http scheme, such as tel: or mailto:, goes to the system, while plain
        // http and https stay in the web view.
        if (!isHttpUrl(url)) {
            AppWebViewHelper.handleUrlBySystem(context, url);
            return true;
        }

        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        loadingHandler.hide();

        // Skipped for a destroyed view so the title is not read from it after teardown.
        if (listener != null && !view.isDestroied()) {
            listener.onReceivedTitle(view, view.getTitle());
            listener.onPageFinished(view, url);
        }

    }

    @Override
    public WebResourceResponse shouldInterceptRequest(final WebView webView, WebResourceRequest request) {
        if (resourceInterceptor != null) {
            WebResourceResponse response = resourceInterceptor.intercept(webView, request);
            if (response != null) {
                return response;
            }
        }
        return super.shouldInterceptRequest(webView, request);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

        if (resourceInterceptor != null) {
            // The string-based callback wraps the URL in a request so one interceptor serves both
            // callbacks.
            WebResourceRequest request = new WebResourceRequest(url, null);
            WebResourceResponse response = resourceInterceptor.intercept(view, request);
            if (response != null) {
                return response;
            }
        }

        return super.shouldInterceptRequest(view, url);
    }

    /**
     * Called only from the code-based onReceivedError; the request-based, HTTP and SSL callbacks
     * log and report but leave the view visible and errorPages untouched.
     */
    private void handleError(WebView webView, int errorCode, String description, String failingUrl) {
        webView.stopLoading();
        webView.setVisibility(View.GONE);

        AppWebView.ErrorType errorType = toErrorType(errorCode);

        // A later error for the same URL overwrites the earlier type.
        errorPages.put(failingUrl, errorType);

        if (listener != null) {
            listener.onReceivedError(webView, errorType, description, failingUrl);
        }

        // HTTP code 0 marks a failure with no HTTP response, and the web view error code goes into
        // the error field.
        EventTracker2.reportRequest(new EventTracker2.RequestLog.Builder(failingUrl)
                .setHttpCode(0)
                .setError(String.valueOf(errorCode))
                .setContainer("eleme")
                .build());
    }

    /**
     * With no network, every code maps to network. So -3 offline gives network, -3 online gives
     * unsupported, and an unlisted code online, such as -2, gives notfound.
     */
    AppWebView.ErrorType toErrorType(int error) {
        // -6 connect, -8 timeout, -7 io failures count as network errors
        if (!NetworkUtils2.isNetworkAvailable(context) || (error == -6
                || error == -8
                || error == -7)) {
            return AppWebView.ErrorType.network;
        } else if (error == -3
                || error == -10) {
            // -3 unsupported auth scheme, -10 unsupported scheme
            return AppWebView.ErrorType.unsupported;
        }
        return AppWebView.ErrorType.notfound;
    }

    public static boolean isHttpUrl(String url) {
        return url.toLowerCase().startsWith("http://")
                || url.toLowerCase().startsWith("https://");
    }


    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
                                String failingUrl) {
        // Runs first, so the view is hidden and the listener told before the report strings are
        // built; webUrl stays empty when view is null.
        handleError(view, errorCode, description, failingUrl);
        String webUrl = "";
        if (view != null) {
            webUrl = view.getUrl();
        }
        String desc = errorCode + "_" + description;
        String url = "AppBizWebViewClient [onReceivedError] webUrl = " + webUrl + ", errorUrl = " + failingUrl + ", description = " + desc;
        LogUtil2.log("EleWebContainer", logTag, 6, url);
        MonitorReporter.reportErrorWithUrl(view, "EWV_ERROR_onReceived", url, errorCode + "");
        WebContainerMonitor.getInstance().reportReceivedError("AppWeb", webUrl, failingUrl, desc);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Each field defaults to an empty string when its source is null, so the log line and
        // reports are always built; the code sent to MonitorReporter is null when error is null.
        super.onReceivedError(view, request, error);

        String webUrl = "";
        if (view != null) {
            webUrl = view.getUrl();
        }
        String errorUrl = "";
        if (request != null && request.getUrl() != null) {
            errorUrl = request.getUrl().toString();
        }
        String description = "";
        if (error != null) {
            description = error.getErrorCode() + "_" + error.getDescription();
        }
        String url = "AppBizWebViewClient [onReceivedError_2] webUrl = " + webUrl + ", errorUrl = " + errorUrl + ", description = " + description;
        LogUtil2.log("EleWebContainer", logTag, 6, url);
        MonitorReporter.reportErrorWithUrl(view, "EWV_ERROR_onReceived_2", url, error != null ? error.getErrorCode() + "" : null);
        WebContainerMonitor.getInstance().reportReceivedError2("AppWeb", webUrl, errorUrl, description);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
        super.onReceivedHttpError(view, request, response);

        String webUrl = "";
        if (view != null) {
            webUrl = view.getUrl();
        }
        String errorUrl = "";
        if (request != null && request.getUrl() != null) {
            errorUrl = request.getUrl().toString();
        }
        String description = "";
        // The description pairs status code and reason phrase, for example "404_Not Found".
        if (response != null) {
            description = response.getStatusCode() + "_" + response.getReasonPhrase();
        }
        String url = "AppBizWebViewClient [onReceivedHttpError Resource] webUrl = " + webUrl + ", errorUrl = " + errorUrl + ", description = " + description;
        LogUtil2.log("EleWebContainer", logTag, 6, url);
        MonitorReporter.reportErrorWithUrl(view, "EWV_ERROR_onReceived_Http", url, response != null ? response.getStatusCode() + "" : null);
        WebContainerMonitor.getInstance().reportHttpError("AppWeb", webUrl, errorUrl, description);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

        if (handler != null) {
            // Cancelling the handler stops the load instead of proceeding past the certificate
            // error.
            handler.cancel();
        }

        String webUrl = "";
        if (view != null) {
            webUrl = view.getUrl();
        }
        String errorUrl = "";
        if (error != null) {
            errorUrl = error.getUrl();
        }
        String description = "";
        if (error != null) {
            description = error.toString();
        }

        String url = "AppBizWebViewClient [onReceivedSslError] webUrl = " + webUrl + ", errorUrl = " + errorUrl + ", description = " + description;
        LogUtil2.log("EleWebContainer", logTag, 6, url);
        MonitorReporter.reportError(view, "EWV_ERROR_onReceived_SSL", url);
        WebContainerMonitor.getInstance().reportSslError("AppWeb", webUrl, errorUrl, description);
    }

}
