/*
 * Adapts the underlying web view's client callbacks to a PHA IWebViewClient, handing it the
 * wrapped IWebView and PHA request and response wrappers. Decision callbacks let the host hook and
 * the PHA client decide first and fall back to the base class. Notification callbacks run the base
 * class first and then notify the client. Responses are converted in both directions, so the PHA
 * client never handles the underlying response type.
 */
package me.ele.pha.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.ui.view.IWebResourceRequest;
import com.taobao.pha.core.ui.view.IWebResourceResponse;
import com.taobao.pha.core.ui.view.IWebView;
import com.taobao.pha.core.ui.view.IWebViewClient;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

import java.util.Map;
import java.util.TreeMap;

import me.ele.pha.adapter.PhaHost;

/**
 * 将UC WebView的webViewClient回调转发给PHA的IWebViewClient
 */
public class WebViewClientDelegate extends WVUCWebViewClient {
    public static final String TAG = "b";
    @NonNull
    private final IWebViewClient client;
    @NonNull
    private final IWebView webView;

    public WebViewClientDelegate(@NonNull Context context, @NonNull IWebViewClient client, @NonNull IWebView webView) {
        super(context);
        this.client = client;
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView ucWebView, String url) {
        // The order is the host WebViewHook, then the PHA client, then the base class, and the
        // first true result stops the chain.
        if (PhaHost.getAdapter().getWebViewHook() != null && PhaHost.getAdapter().getWebViewHook().shouldOverrideUrl(ucWebView, url)) {
            return true;
        }
        if (client.shouldOverrideUrlLoading(webView, url)) {
            return true;
        }
        return super.shouldOverrideUrlLoading(ucWebView, url);
    }

    @Override
    public void onPageStarted(WebView ucWebView, String url, Bitmap icon) {
        super.onPageStarted(ucWebView, url, icon);
        client.onPageStarted(webView, url, icon);
    }

    @Override
    public void onPageFinished(WebView ucWebView, String url) {
        super.onPageFinished(ucWebView, url);
        client.onPageFinished(webView, url);
    }

    @Override
    public void onLoadResource(WebView ucWebView, String url) {
        super.onLoadResource(ucWebView, url);
        client.onLoadResource(webView, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView ucWebView, WebResourceRequest request) {
        // A non-null response from the PHA client is converted and served, and the base class is
        // not consulted.
        IWebResourceResponse overrideResp = client.shouldInterceptRequest(webView, wrapRequest(request));
        if (overrideResp != null) {
            return toUcResponse(overrideResp);
        }
        // Errors from the base interception are printed and logged, and null is returned so the
        // callback does not throw.
        try {
            return super.shouldInterceptRequest(ucWebView, request);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            PHASDK.adapter().getLogHandler().loge(TAG, "shouldInterceptRequest Exception:" + throwable.getMessage());
        }
        return null;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView ucWebView, String url) {
        // The URL-only callback is turned into a GET request with an empty header map, so both
        // overloads go through the same interception logic.
        return shouldInterceptRequest(ucWebView, new WebResourceRequest("GET", url, new TreeMap<>()));

    }

    @Override
    public void onReceivedHttpError(WebView ucWebView, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(ucWebView, request, errorResponse);
        client.onReceivedHttpError(webView, wrapRequest(request), wrapResponse(errorResponse));
    }

    @Override
    public void onReceivedSslError(WebView ucWebView, SslErrorHandler handler, SslError error) {
        // The base class alone uses the handler to proceed or cancel. The client is only told that
        // an SSL error happened, without the handler or the error.
        super.onReceivedSslError(ucWebView, handler, error);
        client.onReceivedSslError(webView);
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        // The client may consume the key event. Otherwise the base class decides.
        if (client.shouldOverrideKeyEvent(webView, event)) {
            return true;
        }
        return super.shouldOverrideKeyEvent(view, event);
    }

    @NonNull
    private static IWebResourceRequest wrapRequest(@NonNull final WebResourceRequest request) {
        // The wrapper reads through to the original request on each call rather than taking a
        // snapshot.
        return new IWebResourceRequest() {
            @Override
            public Uri getUrl() {
                return request.getUrl();
            }

            @Override
            public boolean isForMainFrame() {
                return request.isForMainFrame();
            }

            @Override
            public boolean isRedirect() {
                return request.isRedirect();
            }

            @Override
            public boolean hasGesture() {
                return request.hasGesture();
            }

            @Override
            public String getMethod() {
                return request.getMethod();
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return request.getRequestHeaders();
            }
        };
    }

    @NonNull
    private static WebResourceResponse toUcResponse(@NonNull IWebResourceResponse response) {
        // Only the MIME type, encoding, body and headers are carried into the returned response.
        WebResourceResponse ret = new WebResourceResponse(response.getMimeType(), response.getEncoding(), response.getData());
        ret.setResponseHeaders(response.getResponseHeaders());
        return ret;
    }

    @NonNull
    private static IWebResourceResponse wrapResponse(@NonNull final WebResourceResponse response) {
        // The status code and reason phrase are passed along with the other fields, so the
        // client's HTTP error handler can read them.
        return new com.taobao.pha.core.ui.view.WebResourceResponse(response.getMimeType(), response.getEncoding(), response.getStatusCode(),
                response.getReasonPhrase(), response.getResponseHeaders(), response.getData());
    }
}
