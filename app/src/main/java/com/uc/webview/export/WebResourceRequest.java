/*
 * Holds one request in final fields and implements the platform request interface. The string
 * constructors fill in fixed defaults, the copy constructor reads every field from a platform
 * request, and each getter returns its stored value. The header map is kept by reference, so later
 * changes by the caller show through getRequestHeaders.
 */
package com.uc.webview.export;

import android.net.Uri;

import java.util.Map;

/** A request that the page makes; it is the platform's WebResourceRequest. */
public class WebResourceRequest implements android.webkit.WebResourceRequest {
    private final Uri url;
    private final Map<String, String> requestHeaders;
    private final boolean forMainFrame;
    private final boolean redirect;
    private final boolean gesture;
    private final String method;

    public WebResourceRequest(String url, Map<String, String> requestHeaders) {
        // A null URL string skips Uri.parse and stays null; the request is marked as a GET that is
        // not for the main frame, is not a redirect and has no gesture.
        this(url == null ? null : Uri.parse(url), requestHeaders, false, false, false, "GET");
    }

    /**
     * Same defaults as above, but the method is stored as given, so a null method stays null.
     */
    public WebResourceRequest(String method, String url, Map<String, String> requestHeaders) {
        this(url == null ? null : Uri.parse(url), requestHeaders, false, false, false, method);
    }

    public WebResourceRequest(Uri url, Map<String, String> requestHeaders, boolean forMainFrame,
                              boolean redirect, boolean gesture, String method) {
        this.url = url;
        this.requestHeaders = requestHeaders;
        this.forMainFrame = forMainFrame;
        this.redirect = redirect;
        this.gesture = gesture;
        this.method = method;
    }

    /**
     * The given request is dereferenced at once, so it must not be null.
     */
    public WebResourceRequest(android.webkit.WebResourceRequest request) {
        this(request.getUrl(), request.getRequestHeaders(), request.isForMainFrame(),
                request.isRedirect(), request.hasGesture(), request.getMethod());
    }

    @Override
    public Uri getUrl() {
        return url;
    }

    @Override
    public boolean isForMainFrame() {
        return forMainFrame;
    }

    @Override
    public boolean isRedirect() {
        return redirect;
    }

    @Override
    public boolean hasGesture() {
        return gesture;
    }

    @Override
    public String getMethod() {
        return method;
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        return requestHeaders;
    }
}
