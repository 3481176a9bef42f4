package com.uc.webview.export;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.InputEvent;
import android.view.KeyEvent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.webview.export.annotations.Api;
import com.uc.webview.export.extension.RenderProcessGoneDetail;

/**
 * Receives notifications and requests about content loading in a WebView.
 * The default implementations do nothing, or cancel where a handler is given.
 */
@Api
public class WebViewClient extends android.webkit.WebViewClient {
    /**
     * Static and transient, so one value serves every instance and serialization leaves it out.
     * Each method first asks AndroidInstantRuntime whether this field supports the method's string
     * id. If it does, ipc$dispatch receives this and the arguments, boxed in order. Where the
     * method has its own body, a return follows the dispatch so that body is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * The generic error code indicating that an error of indeterminate type has
     * occurred.
     */
    public static final int ERROR_UNKNOWN = -1;

    /**
     * The host lookup error code indicating that the host address supplied is
     * invalid. Unfortunately, this error code is also used to report other
     * connectivity errors which are actually unrelated to host lookup.
     */
    public static final int ERROR_HOST_LOOKUP = -2;

    /**
     * The unsupported auth scheme error code indicating that the client could
     * not handle the authentication scheme advertised by the server.
     */
    public static final int ERROR_UNSUPPORTED_AUTH_SCHEME = -3;

    /**
     * The authentication failed error code indicating that the authentication
     * negotiation with the server failed multiple times and no further
     * authentication attempts will be made.
     */
    public static final int ERROR_AUTHENTICATION = -4;

    /**
     * The proxy authentication failed error code indicating that the proxy
     * requested authentication but either no credentials were supplied or
     * authentication negotiation with the proxy server failed.
     */
    public static final int ERROR_PROXY_AUTHENTICATION = -5;

    /**
     * The connection failed error code indicating that an attempt by the client
     * to establish a connection failed.
     */
    public static final int ERROR_CONNECT = -6;

    /**
     * The read or write operation failed.
     */
    public static final int ERROR_IO = -7;

    /**
     * The connection timed out.
     */
    public static final int ERROR_TIMEOUT = -8;

    /**
     * The request contained a redirect loop and was cancelled.
     */
    public static final int ERROR_REDIRECT_LOOP = -9;

    /**
     * The request contained an unsupported scheme.
     */
    public static final int ERROR_UNSUPPORTED_SCHEME = -10;

    /**
     * The request was unable to negotiate a SSL connection.
     */
    public static final int ERROR_FAILED_SSL_HANDSHAKE = -11;

    /**
     * The request contained bad URL
     */
    public static final int ERROR_BAD_URL = -12;

    /**
     * A generic file error.
     */
    public static final int ERROR_FILE = -13;

    /**
     * Tthe requested file was not found.
     */
    public static final int ERROR_FILE_NOT_FOUND = -14;

    /**
     * Too many requests have been made to a server.
     */
    public static final int ERROR_TOO_MANY_REQUESTS = -15;

    static {
        ReportUtil.addClassCallTime(1488527794);
    }

    /**
     * Give the host application a chance to take over the control when a new
     * url is about to be loaded in the current WebView.
     *
     * @param view    The WebView that is initiating the callback.
     * @param request Object containing the details of the request.
     * @return True if WebView should not load the url. Otherwise, return false.
     */
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152274")) {
            // The cast unboxes the dispatched result, so a null result throws NullPointerException
            // here.
            return (Boolean) change.ipc$dispatch("152274", new Object[]{this, view, request});
        }
        // Forwards to the deprecated String overload so subclasses that override only that one
        // still see every request. request and its URL must be non-null.
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    /**
     * Give the host application a chance to take over the control when a new
     * url is about to be loaded in the current WebView.
     *
     * @param view The WebView that is initiating the callback.
     * @param url  The url to be loaded.
     * @return True if WebView should not load the url. Otherwise, return false.
     * @deprecated use WebViewClient.shouldOverrideUrlLoading(WebView, WebResourceRequest) instead.
     */
    @Deprecated
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152253")) {
            return (Boolean) change.ipc$dispatch("152253", new Object[]{this, view, url});
        }
        // false lets the WebView load the URL itself.
        return false;
    }

    /**
     * Notify the host application that a page has started loading.
     *
     * @param view    The WebView that is initiating the callback.
     * @param url     The url to be loaded.
     * @param favicon The favicon for this page if it already exists in the web
     *                engine's database.
     */
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152081")) {
            change.ipc$dispatch("152081", new Object[]{this, view, url, favicon});
        }
    }

    /**
     * Notify the host application that a page has finished loading.
     *
     * @param view The WebView that is initiating the callback.
     * @param url  The url of the page.
     */
    public void onPageFinished(WebView view, String url) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152071")) {
            change.ipc$dispatch("152071", new Object[]{this, view, url});
        }
    }

    /**
     * Notify the host application that the WebView will load the resource
     * specified by the given url.
     *
     * @param view The WebView that is initiating the callback.
     * @param url  The url of the resource.
     */
    public void onLoadResource(WebView view, String url) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152060")) {
            change.ipc$dispatch("152060", new Object[]{this, view, url});
        }
    }

    /**
     * Notify the host application to handle the control to its own error page.
     *
     * @param view        The WebView that is initiating the callback.
     * @param request     Object containing the details of the request.
     * @param errorResponse Information about the error occurred.
     */
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError errorResponse) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152101")) {
            change.ipc$dispatch("152101", new Object[]{this, view, request, errorResponse});
            // Returning here keeps a dispatched call from also reaching the legacy overload below.
            return;
        }
        // Only main-frame failures are forwarded to the deprecated overload, so by default errors
        // for subresources reach nothing. getDescription() must be non-null because toString() is
        // called on it.
        if (request.isForMainFrame()) {
            onReceivedError(view, errorResponse.getErrorCode(),
                    errorResponse.getDescription().toString(), request.getUrl().toString());
        }
    }

    /**
     * Notify the host application to handle the control to its own error page.
     *
     * @param view        The WebView that is initiating the callback.
     * @param errorCode   The error code corresponding to WebViewClient.ERROR_*.
     * @param description A description of error.
     * @param failingUrl  The url that failed to load.
     * @deprecated use WebViewClient.onReceivedError(WebView, WebResourceRequest, WebResourceError) instead.
     */
    @Deprecated
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152091")) {
            change.ipc$dispatch("152091", new Object[]{this, view, errorCode, description, failingUrl});
        }
    }

    /**
     * As the host application if the browser should resend data as the
     * requested page was a result of a POST. The default is to not resend the
     * data.
     *
     * @param view           The WebView that is initiating the callback.
     * @param dontResend     The message to send if the browser should not resend.
     * @param resend         The message to send if the browser should resend data.
     */
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152046")) {
            change.ipc$dispatch("152046", new Object[]{this, view, dontResend, resend});
            // Returning here keeps the default dontResend from being sent after dispatched
            // handling has already answered.
            return;
        }
        // The default answer tells the browser not to resend the POST data.
        dontResend.sendToTarget();
    }

    /**
     * Notify the host application that a request to automatically log in the
     * user has been processed.
     *
     * @param view   The WebView requesting the login.
     * @param realm  The account realm used to look up accounts.
     * @param account The user's account or null if none.
     * @param args    Authenticator specific arguments used to log in the user.
     */
    public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152125")) {
            change.ipc$dispatch("152125", new Object[]{this, view, realm, account, args});
        }
    }

    /**
     * Notify the host application that an SSL error occurred while loading a
     * resource. If the host application needs to handle the error, it should
     * call the handler's proceed() or cancel() method. The default behavior is
     * to cancel the load.
     *
     * @param view        The WebView that is initiating the callback.
     * @param handler       The SslErrorHandler object that will handle the user's
     *                      response.
     * @param error       The SslError object that contains the error information.
     */
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152130")) {
            change.ipc$dispatch("152130", new Object[]{this, view, handler, error});
            // Returning here keeps the default cancel from running after dispatched handling has
            // already answered the handler.
            return;
        }
        // Cancel is the default, so a load with an SSL error fails unless a subclass calls
        // proceed() instead.
        handler.cancel();
    }

    /**
     * Notify the host application to handle an authentication request
     * (displaying the alert dialog, etc.). The default behavior is to cancel
     * the request.
     *
     * @param view       The WebView that is initiating the callback.
     * @param handler      The HttpAuthHandler object that is used to respond to
     *                     the request.
     * @param host         The host name that is associated with the request.
     * @param realm        The realm value that uniquely identifies the server.
     *                     Used by the app to determine which credentials to use.
     */
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152114")) {
            change.ipc$dispatch("152114", new Object[]{this, view, handler, host, realm});
            // Returning here keeps the default cancel from running after dispatched handling has
            // answered the handler.
            return;
        }
        // Cancel is the default, so the request gets no credentials unless a subclass supplies
        // them.
        handler.cancel();
    }

    /**
     * Ask the host application if the given key event should be dispatched
     * to the WebView, or intercepted, or trigger default logic.
     * By default returns <code>false</code>. If the client returns <code>true</code>,
     * no further default handling is performed. Note that <code>onKeyDown</code>
     * and <code>onKeyUp</code> of <code>View</code> will still be triggered even if
     * this method returns <code>true</code>.
     *
     * @param view     The WebView that is initiating the callback.
     * @param event    The key event.
     * @return Whether the key should be intercepted.
     */
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152246")) {
            return (Boolean) change.ipc$dispatch("152246", new Object[]{this, view, event});
        }
        // false leaves the event to the WebView's default key handling.
        return false;
    }

    /**
     * Notify the host application to update its visited links database.
     *
     * @param view      The WebView that is initiating the callback.
     * @param url       The url being visited.
     * @param isReload  True if this url is being reloaded.
     */
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152038")) {
            // isReload is boxed to Boolean for the dispatch array.
            change.ipc$dispatch("152038", new Object[]{this, view, url, isReload});
        }
    }

    /**
     * Notify the host application of a resource request and allow the
     * application to return the data.  If the return value is null, the WebView
     * will continue to load the resource as usual.  Otherwise, the return
     * response and data will be used.
     *
     * @param view The WebView that is requesting the resource.
     * @param url     The raw url of the resource.
     * @return A {@link WebResourceResponse} containing the response data. If
     * null is returned, load the resources from the network normally.
     */
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152213")) {
            return (WebResourceResponse) change.ipc$dispatch("152213", new Object[]{this, view, url});
        }
        // null lets the WebView fetch the resource itself. This overload and the
        // WebResourceRequest one do not call each other, so each returns null on its own.
        return null;
    }

    /**
     * Report an error to the host application. (For example, rendering responsibilities
     * crashed or hanged.) These errors are unrecoverable (i.e. the renderer side can never
     * return). A WebView must be destroyed. A crash of one WebView should not impact other WebViews.
     *
     * @param view The WebView that is initiating the callback.
     * @param detail the object containing detailed information about the error.
     *
     * @return true if the host application handled the error, false if the error should be handled by the WebView.
     *
     */
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152140")) {
            return (Boolean) change.ipc$dispatch("152140", new Object[]{this, view, detail});
        }
        // false reports that the host did not handle the crash and the WebView must handle it.
        return false;
    }

    /**
     * @deprecated this API will soon be deprecated.
     */
    @Deprecated
    public void onRestoreSnapshotFileCompleted() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152147")) {
            change.ipc$dispatch("152147", new Object[]{this});
        }
    }

    /**
     * Notify the host application that an HTTP error was received from the server
     * while loading a resource.
     *
     * @param view          The WebView that is initiating the callback.
     * @param request       Object containing the details of the request.
     * @param errorResponse Information about the error occurred.
     */
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152120")) {
            change.ipc$dispatch("152120", new Object[]{this, view, request, errorResponse});
        }
    }
    /**
     * Notify the host application that the scale applied to the WebView has changed.
     *
     * @param view     The WebView that is initiating the callback.
     * @param oldScale The old scale factor
     * @param newScale The new scale factor
     */
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152152")) {
            // Both scale floats are boxed to Float for the dispatch array.
            change.ipc$dispatch("152152", new Object[]{this, view, oldScale, newScale});
        }
    }

    /**
     * Notify the host application of a resource request and allow the
     * application to return the data.  If the return value is null, the WebView
     * will continue to load the resource as usual.  Otherwise, the return
     * response and data will be used.
     *
     * @param view    The WebView that is requesting the resource.
     * @param request Object containing the details of the request.
     * @return A {@link WebResourceResponse} containing the response data. If
     * null is returned, load the resources from the network normally.
     */
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152223")) {
            return (WebResourceResponse) change.ipc$dispatch("152223", new Object[]{this, view, request});
        }
        // null lets the WebView fetch the resource itself. Unlike shouldOverrideUrlLoading, this
        // overload does not forward to the String one, so overriding only the String version does
        // not change what this returns.
        return null;
    }


    /**
     * Notify the host application that a key was not handled by the WebView.
     * <p>Except system keys, WebView always consumes the keys in the normal flow or if
     * <code>shouldOverrideKeyEvent</code> returns <code>true</code>. Called asynchronously
     * from the event queue.
     *
     * @param view  The WebView that is initiating the callback.
     * @param event The key event.
     */
    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152204")) {
            change.ipc$dispatch("152204", new Object[]{this, view, event});
        }
    }


    /**
     * Notify the host application that an input event was not handled by the
     * WebView.
     *
     * @param view          The WebView that is initiating the callback.
     * @param event         The input event.
     * @deprecated use {@link WebViewClient#onUnhandledKeyEvent(WebView, KeyEvent)} instead.
     */
    @Deprecated
    public void onUnhandledInputEvent(WebView view, InputEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152181")) {
            change.ipc$dispatch("152181", new Object[]{this, view, event});
        }
    }

}
