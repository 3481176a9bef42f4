/*
 * Adapts platform android.webkit.WebChromeClient callbacks to an export WebChromeClient delegate.
 * Each override forwards to the delegate, passing the export WebView given at construction instead
 * of the platform view, and wraps platform callback objects in export adapters. Every method first
 * checks the static IpChange hook; when the hook supports that method's key, the method hands its
 * arguments to the hook and skips its own body. onCreateWindow bridges window creation between the
 * two WebView types through a substitute Message. The three openFileChooser overloads all meet in
 * showFileChooser, which offers the onShowFileChooser path before the older openFileChooser one.
 */
package com.uc.webview.export.internal.android;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.ValueCallback;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebView;
import com.uc.webview.export.internal.interfaces.CommonDef;
import com.uc.webview.export.internal.interfaces.IOpenFileChooser;

public final class WebChromeClientAdapter extends WebChromeClientCompatibility implements IOpenFileChooser {
    /**
     * When this static hook is non-null and AndroidInstantRuntime.support accepts a method's key,
     * that method returns whatever ipc$dispatch yields, cast to its return type, instead of
     * running its own body; void methods return right after dispatching.
     */
    private static transient IpChange $ipChange;

    /**
     * webView and delegate are fields inherited from WebChromeClientCompatibility. webView is what
     * the delegate receives as the view in every callback, so the platform view argument of each
     * override is never forwarded.
     */
    public WebChromeClientAdapter(WebView webView, WebChromeClient delegate) {
        this.webView = webView;
        this.delegate = delegate;
    }

    @Override
    public final void onProgressChanged(android.webkit.WebView view, int newProgress){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158457")) {
            change.ipc$dispatch("158457", new Object[]{this, view, newProgress});
            return;
        }
        delegate.onProgressChanged(webView, newProgress);
    }

    @Override
    public final void onReceivedTitle(android.webkit.WebView view, String title) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158475")) {
            change.ipc$dispatch("158475", new Object[]{this, view, title});
            return;
        }
        delegate.onReceivedTitle(webView, title);
    }

    @Override
    public final void onReceivedIcon(android.webkit.WebView view, Bitmap icon) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158472")) {
            change.ipc$dispatch("158472", new Object[]{this, view, icon});
            return;
        }
        delegate.onReceivedIcon(webView, icon);
    }

    @Override
    public final void onReceivedTouchIconUrl(android.webkit.WebView view, String url,
            boolean precomposed) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158486")) {
            change.ipc$dispatch("158486", new Object[]{this, view, url, precomposed});
            return;
        }
        delegate.onReceivedTouchIconUrl(webView, url, precomposed);
    }

    @Override
    public final void onShowCustomView(View view, android.webkit.WebChromeClient.CustomViewCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158507")) {
            change.ipc$dispatch("158507", new Object[]{this, view, callback});
            return;
        }
        // The platform view is passed through as is, but the platform callback is wrapped so the
        // delegate gets the export CustomViewCallback type; the wrapper tolerates a null callback.
        delegate.onShowCustomView(view, new CustomViewCallbackAdapter(callback));
    }

    @Override
    public final void onHideCustomView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158391")) {
            change.ipc$dispatch("158391", new Object[]{this});
            return;
        }
        delegate.onHideCustomView();
    }

    @Override
    public final boolean onCreateWindow(android.webkit.WebView view, boolean isDialog,
            boolean isUserGesture, Message resultMsg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158342")) {
            return (Boolean) change.ipc$dispatch("158342", new Object[]{this, view, isDialog, isUserGesture, resultMsg});
        }

        // Precondition: resultMsg is non-null and its obj is a platform WebViewTransport;
        // otherwise this cast or the field read throws.
        android.webkit.WebView.WebViewTransport nTransport = (android.webkit.WebView.WebViewTransport) resultMsg.obj;
        // The export transport is an inner-class instance created through webView, so it is bound
        // to this adapter's export WebView.
        WebView.WebViewTransport uTransport = webView.new WebViewTransport();

        // The delegate never sees the platform message. It gets a fresh message targeted at a
        // CreateWindowHandler on the main looper, whose obj is the export transport, and any
        // WebView the delegate stores there is read back below.
        Message resultMsgEx = Message.obtain(new CreateWindowHandler(this, Looper.getMainLooper()));
        resultMsgEx.obj = uTransport;

        // the flag is set only while the delegate's onCreateWindow runs
        CommonDef.sOnCreateWindowType = 1;
        boolean handled = delegate.onCreateWindow(webView, isDialog, isUserGesture, resultMsgEx);
        CommonDef.sOnCreateWindowType = 0;

        // Copies the delegate's choice back. If no export WebView is on the transport, the
        // platform transport is cleared. Otherwise the export view's getCoreView() is cast to a
        // platform WebView and set, which throws ClassCastException if the core view is some other
        // type.
        if(uTransport.getWebView() == null) {
            nTransport.setWebView(null);
        } else {
            nTransport.setWebView((android.webkit.WebView) uTransport.getWebView().getCoreView());
        }
        // The platform message is sent only when a view was attached, while handled is returned
        // either way. For example, a delegate that returns true but sets no WebView yields true,
        // and nothing is sent.
        if (nTransport.getWebView() != null) {
            resultMsg.sendToTarget();
        }
        return handled;
    }

    @Override
    public final void onRequestFocus(android.webkit.WebView view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158498")) {
            change.ipc$dispatch("158498", new Object[]{this, view});
            return;
        }
        delegate.onRequestFocus(webView);
    }

    @Override
    public final void onCloseWindow(android.webkit.WebView view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158308")) {
            change.ipc$dispatch("158308", new Object[]{this, view});
            return;
        }
        delegate.onCloseWindow(webView);
    }

    @Override
    public final boolean onJsAlert(android.webkit.WebView view, String url, String message,
            android.webkit.JsResult result) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158399")) {
            return (Boolean) change.ipc$dispatch("158399", new Object[]{this, view, url, message, result});
        }
        // The platform JsResult is wrapped in a JsResultAdapter for the export API, and the
        // delegate's boolean is returned unchanged; onJsConfirm and onJsBeforeUnload follow the
        // same pattern.
        return delegate.onJsAlert(webView, url, message, new JsResultAdapter(result));
    }

    @Override
    public final boolean onJsConfirm(android.webkit.WebView view, String url, String message,
            android.webkit.JsResult result) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158417")) {
            return (Boolean) change.ipc$dispatch("158417", new Object[]{this, view, url, message, result});
        }
        return delegate.onJsConfirm(webView, url, message, new JsResultAdapter(result));
    }

    @Override
    public final boolean onJsPrompt(android.webkit.WebView view, String url, String message,
            String defaultValue, android.webkit.JsPromptResult result) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158429")) {
            return (Boolean) change.ipc$dispatch("158429", new Object[]{this, view, url, message, defaultValue, result});
        }
        // The prompt result gets its own wrapper type, JsPromptResultAdapter, rather than
        // JsResultAdapter.
        return delegate.onJsPrompt(webView, url, message, defaultValue, new JsPromptResultAdapter(result));
    }

    @Override
    public final boolean onJsBeforeUnload(android.webkit.WebView view, String url, String message,
            android.webkit.JsResult result) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158408")) {
            return (Boolean) change.ipc$dispatch("158408", new Object[]{this, view, url, message, result});
        }
        return delegate.onJsBeforeUnload(webView, url, message, new JsResultAdapter(result));
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(String origin,
            android.webkit.GeolocationPermissions.Callback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158379")) {
            change.ipc$dispatch("158379", new Object[]{this, origin, callback});
            return;
        }
        // origin passes through unchanged, and the platform callback is wrapped in the inner
        // GeolocationCallbackAdapter.
        delegate.onGeolocationPermissionsShowPrompt(origin, new GeolocationCallbackAdapter(callback));
    }

    @Override
    public final void onGeolocationPermissionsHidePrompt() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158371")) {
            change.ipc$dispatch("158371", new Object[]{this});
            return;
        }
        delegate.onGeolocationPermissionsHidePrompt();
    }

    @Override
    public final void onPermissionRequest(android.webkit.PermissionRequest request) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158441")) {
            change.ipc$dispatch("158441", new Object[]{this, request});
            return;
        }
        // A new PermissionRequestAdapter is built on every call. The request and its later
        // cancellation therefore reach the delegate as two distinct wrapper objects around one
        // platform request, and == between them is false.
        delegate.onPermissionRequest(new PermissionRequestAdapter(request));
    }

    @Override
    public final void onPermissionRequestCanceled(android.webkit.PermissionRequest request) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158452")) {
            change.ipc$dispatch("158452", new Object[]{this, request});
            return;
        }
        delegate.onPermissionRequestCanceled(new PermissionRequestAdapter(request));
    }

    @Override
    @Deprecated
    public final void onConsoleMessage(String message, int lineNumber, String sourceID) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158314")) {
            change.ipc$dispatch("158314", new Object[]{this, message, lineNumber, sourceID});
            return;
        }
        // The deprecated overload carries no view, so the delegate is called without the export
        // WebView as well.
        delegate.onConsoleMessage(message, lineNumber, sourceID);
    }

    @Override
    public final boolean onConsoleMessage(android.webkit.ConsoleMessage consoleMessage) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158330")) {
            return (Boolean) change.ipc$dispatch("158330", new Object[]{this, consoleMessage});
        }
        return delegate.onConsoleMessage(consoleMessage);
    }

    @Override
    public final Bitmap getDefaultVideoPoster() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158265")) {
            return (Bitmap) change.ipc$dispatch("158265", new Object[]{this});
        }
        // The bitmap here and the loading view below come straight from the delegate with no
        // wrapping, so a null from the delegate reaches the platform as null.
        return delegate.getDefaultVideoPoster();
    }

    @Override
    public final View getVideoLoadingProgressView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158277")) {
            return (View) change.ipc$dispatch("158277", new Object[]{this});
        }
        return delegate.getVideoLoadingProgressView();
    }

    @Override
    public final void getVisitedHistory(ValueCallback<String[]> callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158290")) {
            change.ipc$dispatch("158290", new Object[]{this, callback});
            return;
        }
        // The platform ValueCallback is handed to the delegate as is, not wrapped.
        delegate.getVisitedHistory(callback);
    }

    @Override
    public final void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
            String capture) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158517")) {
            change.ipc$dispatch("158517", new Object[]{this, uploadMsg, acceptType, capture});
            return;
        }
        // All three openFileChooser overloads end in showFileChooser. This one passes every
        // argument; the two shorter ones pass null for the acceptType and capture they lack.
        showFileChooser(uploadMsg, acceptType, capture);
    }

    @Override
    public final void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158530")) {
            change.ipc$dispatch("158530", new Object[]{this, uploadMsg, acceptType});
            return;
        }
        showFileChooser(uploadMsg, acceptType, null);
    }

    @Override
    public final void openFileChooser(ValueCallback<Uri> uploadMsg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158537")) {
            change.ipc$dispatch("158537", new Object[]{this, uploadMsg});
            return;
        }
        showFileChooser(uploadMsg, null, null);
    }

    /**
     * Tries the delegate's onShowFileChooser first, with a FileChooserCallback and a
     * FileChooserParamsImpl built around this adapter and the raw arguments. Only when that call
     * returns false does it fall back to the delegate's openFileChooser with the same uploadMsg.
     * Trace: openFileChooser(msg) runs showFileChooser(msg, null, null), and a false from
     * onShowFileChooser then calls delegate.openFileChooser(msg).
     */
    private void showFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158256")) {
            change.ipc$dispatch("158256", new Object[]{this, uploadMsg, acceptType, capture});
            return;
        }
        boolean handled = delegate.onShowFileChooser(webView, new FileChooserCallback(this, uploadMsg),
                new FileChooserParamsImpl(this, acceptType, capture));
        if (!handled) {
            delegate.openFileChooser(uploadMsg);
        }
    }

    /**
     * Inner class, so each instance keeps a reference to the enclosing adapter. It forwards
     * onCustomViewHidden to the platform callback and does nothing when that callback is null.
     */
    public final class CustomViewCallbackAdapter implements WebChromeClient.CustomViewCallback {
        /**
         * Each nested class has its own static hook, separate from the enclosing class's, and
         * consults it the same way.
         */
        private static transient IpChange $ipChange;

        private android.webkit.WebChromeClient.CustomViewCallback callback;

        public CustomViewCallbackAdapter(android.webkit.WebChromeClient.CustomViewCallback callback) {
            this.callback = callback;
        }

        @Override
        public final void onCustomViewHidden() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "158721")) {
                change.ipc$dispatch("158721", new Object[]{this});
                return;
            }
            if (callback != null)
                callback.onCustomViewHidden();
        }
    }

    /**
     * Forwards the export geolocation decision to the platform callback with origin, allow and
     * remember unchanged; a null platform callback makes invoke a no-op.
     */
    public final class GeolocationCallbackAdapter implements com.uc.webview.export.GeolocationPermissions.Callback {
        private static transient IpChange $ipChange;

        private android.webkit.GeolocationPermissions.Callback callback;

        public GeolocationCallbackAdapter(android.webkit.GeolocationPermissions.Callback callback) {
            this.callback = callback;
        }

        @Override
        public final void invoke(String origin, boolean allow, boolean remember) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "158647")) {
                change.ipc$dispatch("158647", new Object[]{this, origin, allow, remember});
                return;
            }
            if (callback != null)
                callback.invoke(origin, allow, remember);
        }
    }

    /**
     * Static nested class, so it holds no adapter reference. Unlike the two callback wrappers
     * above it has no null check, so every method throws NullPointerException when the wrapper is
     * built with a null request.
     */
    public final static class PermissionRequestAdapter extends com.uc.webview.export.PermissionRequest {
        private static transient IpChange $ipChange;

        private android.webkit.PermissionRequest request;

        public PermissionRequestAdapter(android.webkit.PermissionRequest request) {
            this.request = request;
        }

        @Override
        public final Uri getOrigin() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "158602")) {
                return (Uri) change.ipc$dispatch("158602", new Object[]{this});
            }
            return request.getOrigin();
        }

        @Override
        public final String[] getResources() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "158610")) {
                return (String[]) change.ipc$dispatch("158610", new Object[]{this});
            }
            return request.getResources();
        }

        @Override
        public final void grant(String[] resources) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "158617")) {
                change.ipc$dispatch("158617", new Object[]{this, resources});
                return;
            }
            // grant and deny forward straight to the platform request, with the resources array
            // passed unchanged.
            request.grant(resources);
        }

        @Override
        public final void deny() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "158594")) {
                change.ipc$dispatch("158594", new Object[]{this});
                return;
            }
            request.deny();
        }
    }
}
