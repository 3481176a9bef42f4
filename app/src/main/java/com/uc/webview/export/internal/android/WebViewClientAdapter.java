/*
 * Bridges the platform WebView's loading callbacks to the engine's own WebViewClient. Each
 * override calls the engine client with the engine WebView given at construction, not the platform
 * view it receives. Platform requests, errors, handlers and responses are wrapped in engine types
 * on the way in. Whatever the client returns goes straight back to the platform, and an
 * intercepted response is turned back into a platform one by toPlatform.
 */
package com.uc.webview.export.internal.android;

import android.graphics.Bitmap;
import android.net.http.SslError;

import com.uc.webview.export.WebResourceError;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

import java.util.Map;

/** Passes the platform's loading callbacks on to the engine's WebViewClient. */
public final class WebViewClientAdapter extends android.webkit.WebViewClient {
    /**
     * The engine view passed to every client call; no override uses the platform view argument v,
     * so the client only ever sees this wrapper view.
     */
    private final WebView view;
    /**
     * Receives every callback; no call checks it for null, so it has to be set.
     */
    private final WebViewClient client;

    public WebViewClientAdapter(WebView view, WebViewClient client) {
        this.view = view;
        this.client = client;
    }

    @Override
    public boolean shouldOverrideUrlLoading(android.webkit.WebView v, String url) {
        return client.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(android.webkit.WebView v, android.webkit.WebResourceRequest request) {
        // The platform request is wrapped in the engine's WebResourceRequest, so the client
        // handles only engine types.
        return client.shouldOverrideUrlLoading(view, new WebResourceRequest(request));
    }

    @Override
    public void onPageStarted(android.webkit.WebView v, String url, Bitmap favicon) {
        client.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(android.webkit.WebView v, String url) {
        client.onPageFinished(view, url);
    }

    @Override
    public void onLoadResource(android.webkit.WebView v, String url) {
        client.onLoadResource(view, url);
    }

    @Override
    public void onReceivedError(android.webkit.WebView v, int errorCode, String description, String failingUrl) {
        client.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedError(android.webkit.WebView v, android.webkit.WebResourceRequest request,
                                final android.webkit.WebResourceError error) {
        // The anonymous engine error reads description and code from the platform error on each
        // call instead of copying them, so it keeps a reference to the platform object.
        client.onReceivedError(view, new WebResourceRequest(request), new WebResourceError() {
            @Override
            public CharSequence getDescription() {
                return error.getDescription();
            }

            @Override
            public int getErrorCode() {
                return error.getErrorCode();
            }
        });
    }

    @Override
    public void onReceivedHttpError(android.webkit.WebView v, android.webkit.WebResourceRequest request,
                                    android.webkit.WebResourceResponse response) {
        // The platform response is rebuilt field by field: mime type, encoding and body stream go
        // through the constructor, then status with reason phrase and headers through setters.
        WebResourceResponse r = new WebResourceResponse(response.getMimeType(), response.getEncoding(), response.getData());
        r.setStatusCodeAndReasonPhrase(response.getStatusCode(), response.getReasonPhrase());
        r.setResponseHeaders(response.getResponseHeaders());
        client.onReceivedHttpError(view, new WebResourceRequest(request), r);
    }

    @Override
    public void onReceivedSslError(android.webkit.WebView v, android.webkit.SslErrorHandler handler, SslError error) {
        client.onReceivedSslError(view, new SslErrorHandlerWrapper(handler), error);
    }

    @Override
    public void onReceivedHttpAuthRequest(android.webkit.WebView v, android.webkit.HttpAuthHandler handler, String host, String realm) {
        client.onReceivedHttpAuthRequest(view, new AndroidHttpAuthHandler(handler), host, realm);
    }

    @Override
    public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView v, String url) {
        return toPlatform(client.shouldInterceptRequest(view, url));
    }

    @Override
    public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView v, android.webkit.WebResourceRequest request) {
        return toPlatform(client.shouldInterceptRequest(view, new WebResourceRequest(request)));
    }

    @Override
    public void doUpdateVisitedHistory(android.webkit.WebView v, String url, boolean isReload) {
        client.doUpdateVisitedHistory(view, url, isReload);
    }

    @Override
    public boolean onRenderProcessGone(android.webkit.WebView v, android.webkit.RenderProcessGoneDetail detail) {
        // The adapter itself goes into the detail wrapper with the platform detail. The client's
        // boolean goes back unchanged as the answer to whether the loss of the render process was
        // handled.
        return client.onRenderProcessGone(view, new RenderProcessGoneDetailAdapter(this, detail));
    }

    @Override
    public void onScaleChanged(android.webkit.WebView v, float oldScale, float newScale) {
        client.onScaleChanged(view, oldScale, newScale);
    }

    /**
     * Turns the client's response back into a platform one; null means the client did not
     * intercept, and the platform loads the resource itself.
     */
    private static android.webkit.WebResourceResponse toPlatform(WebResourceResponse r) {
        if (r == null) {
            return null;
        }
        android.webkit.WebResourceResponse p = new android.webkit.WebResourceResponse(r.getMimeType(), r.getEncoding(), r.getData());
        Map<String, String> headers = r.getResponseHeaders();
        // Headers are copied only when present, so a response without headers keeps the platform's
        // own default.
        if (headers != null) {
            p.setResponseHeaders(headers);
        }
        // Status is copied only together with a reason phrase, since the platform setter rejects a
        // null phrase. For example, 404 with "Not Found" is carried over, while 404 with a null
        // phrase keeps only the body.
        if (r.getReasonPhrase() != null) {
            p.setStatusCodeAndReasonPhrase(r.getStatusCode(), r.getReasonPhrase());
        }
        return p;
    }
}
