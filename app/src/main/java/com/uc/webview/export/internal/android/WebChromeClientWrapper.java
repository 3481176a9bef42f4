/*
 * Bridges android.webkit.WebChromeClient callbacks to an export WebChromeClient delegate. Each
 * override first checks AndroidInstantRuntime for its own key and, if supported, lets ipc$dispatch
 * handle the call; otherwise it puts the stored export webView in place of the platform WebView
 * argument and wraps platform results, callbacks and requests where the export API has its own
 * types, then forwards. onCreateWindow translates window transports in both directions through a
 * handler-targeted Message, and the three openFileChooser overloads meet in chooseFile, which
 * prefers the delegate's onShowFileChooser. Both fields must be set by the constructor before
 * callbacks arrive, since every forwarding path dereferences delegate.
 */
package com.uc.webview.export.internal.android;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebView;
import com.uc.webview.export.internal.interfaces.CommonDef;
import com.uc.webview.export.internal.interfaces.IOpenFileChooser;

public final class WebChromeClientWrapper extends WebChromeClientCompatibility implements IOpenFileChooser {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1093013463);
        ReportUtil.addClassCallTime(1743542881);
    }

    /**
     * webView is the export view handed to the delegate in place of the platform view, and
     * delegate receives the forwarded callbacks; both fields are inherited from
     * WebChromeClientCompatibility.
     */
    public WebChromeClientWrapper(final WebView webView, final WebChromeClient webChromeClient) {
        this.webView = webView;
        this.delegate = webChromeClient;
    }

    //----- android.webkit.WebChromeClient -----
    /**
     * 显示进度
     */
    @Override
    public final void onProgressChanged(final android.webkit.WebView view, final int newProgress) {
        IpChange change = $ipChange;
        // Dispatch pattern repeated in every method here: when AndroidInstantRuntime supports this
        // key on $ipChange, ipc$dispatch receives this plus the arguments and the normal body is
        // skipped; methods with a result cast and return the dispatched value.
        if (AndroidInstantRuntime.support(change, "152934")) {
            change.ipc$dispatch("152934", new Object[]{this, view, newProgress});
            return;
        }
        // The platform view argument is ignored; the delegate sees the export webView, and
        // newProgress passes through unchanged.
        delegate.onProgressChanged(webView, newProgress);
    }

    /**
     * 收到标题
     */
    @Override
    public final void onReceivedTitle(final android.webkit.WebView view, final String title) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152951")) {
            change.ipc$dispatch("152951", new Object[]{this, view, title});
            return;
        }
        delegate.onReceivedTitle(webView, title);
    }

    /**
     * 收到图标
     */
    @Override
    public final void onReceivedIcon(final android.webkit.WebView view, final Bitmap icon) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152945")) {
            change.ipc$dispatch("152945", new Object[]{this, view, icon});
            return;
        }
        delegate.onReceivedIcon(webView, icon);
    }

    @Override
    public final void onReceivedTouchIconUrl(
            final android.webkit.WebView view, final String url, final boolean precomposed) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152959")) {
            change.ipc$dispatch("152959", new Object[]{this, view, url, precomposed});
            return;
        }
        // url and precomposed are forwarded as received; only the view is replaced.
        delegate.onReceivedTouchIconUrl(webView, url, precomposed);
    }

    /**
     * 显示视频框
     */
    @Override
    public final void onShowCustomView(final View view, final android.webkit.WebChromeClient.CustomViewCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152972")) {
            change.ipc$dispatch("152972", new Object[]{this, view, callback});
            return;
        }
        // The custom View is not a WebView, so it passes through as is; only the platform
        // CustomViewCallback is wrapped, so the delegate can report when the view is hidden.
        delegate.onShowCustomView(view, new CustomViewCallbackWrapper(callback));
    }

    /**
     * 关闭视频框
     */
    @Override
    public final void onHideCustomView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152848")) {
            change.ipc$dispatch("152848", new Object[]{this});
            return;
        }
        delegate.onHideCustomView();
    }

    /**
     * 创建第二个窗口
     */
    @Override
    public final boolean onCreateWindow(final android.webkit.WebView view, final boolean dialog, final boolean userGesture, final Message msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152800")) {
            return (Boolean) change.ipc$dispatch("152800", new Object[]{this, view, dialog, userGesture, msg});
        }
        // The platform caller supplies its WebViewTransport in msg.obj, and the cast relies on
        // that type being there.
        android.webkit.WebView.WebViewTransport
                transport = (android.webkit.WebView.WebViewTransport) msg.obj;
        // A fresh export transport, created as an inner instance of webView, is what the delegate
        // fills with the new export WebView.
        WebView.WebViewTransport ucViewTranport = webView.new WebViewTransport();
        // The delegate gets its own Message, targeted at a WindowCreateHandler on the main looper
        // and carrying the export transport; the platform msg is held back until the outcome is
        // known.
        Message ucMsg = Message.obtain(new WindowCreateHandler(this, Looper.getMainLooper()));
        ucMsg.obj = ucViewTranport;

        // CommonDef.sOnCreateWindowType is a shared static set to 1 just for the delegate call and
        // put back to 0 once it returns, so code reading it while the delegate runs sees 1 and
        // afterwards sees 0.
        CommonDef.sOnCreateWindowType = 1;

        boolean ret = delegate.onCreateWindow(webView, dialog, userGesture, ucMsg);
        CommonDef.sOnCreateWindowType = 0;
        // Copies the result back: with no export WebView the platform transport is left empty,
        // otherwise the export view's core view, cast to android.webkit.WebView, is installed;
        // e.g. if the delegate stores view V, transport receives V.getCoreView().
        if (ucViewTranport.getWebView() == null)
            transport.setWebView(null);
        else
            transport.setWebView((android.webkit.WebView) ucViewTranport.getWebView().getCoreView());

        // The original message goes to its platform target only when a view was installed; if the
        // delegate supplied none, or the core view is null, msg is never sent and only ret reports
        // the outcome.
        if (transport.getWebView() != null) {
            msg.sendToTarget();
        }
        // ret is the delegate's own answer and is returned even when no view was delivered.
        return ret;
    }

    @Override
    public final void onRequestFocus(final android.webkit.WebView view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152969")) {
            change.ipc$dispatch("152969", new Object[]{this, view});
            return;
        }
        // Focus and close requests reach the delegate with the export view in place of the
        // platform one.
        delegate.onRequestFocus(webView);
    }

    @Override
    public final void onCloseWindow(final android.webkit.WebView view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152773")) {
            change.ipc$dispatch("152773", new Object[]{this, view});
            return;
        }
        delegate.onCloseWindow(webView);
    }

    @Override
    public final boolean onJsAlert(final android.webkit.WebView view, final String url, final String message, final JsResult result) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152855")) {
            return (Boolean) change.ipc$dispatch("152855", new Object[]{this, view, url, message, result});
        }
        // The platform JsResult is wrapped in JsResultWrapper before the delegate sees it, and the
        // delegate's boolean goes back to the platform unchanged; onJsConfirm and onJsBeforeUnload
        // follow the same path.
        return delegate.onJsAlert(webView, url, message, new JsResultWrapper(result));
    }

    @Override
    public final boolean onJsConfirm(final android.webkit.WebView view, final String url, final String message, final JsResult result) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152892")) {
            return (Boolean) change.ipc$dispatch("152892", new Object[]{this, view, url, message, result});
        }
        return delegate.onJsConfirm(webView, url, message, new JsResultWrapper(result));
    }

    @Override
    public final boolean onJsPrompt(final android.webkit.WebView view, final String url, final String message, final String defaultValue, final JsPromptResult result) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152901")) {
            return (Boolean) change.ipc$dispatch("152901", new Object[]{this, view, url, message, defaultValue, result});
        }
        // Prompts use JsPromptResultWrapper instead, and defaultValue is forwarded along with the
        // message.
        return delegate.onJsPrompt(webView, url, message, defaultValue, new JsPromptResultWrapper(result));
    }

    @Override
    public final boolean onJsBeforeUnload(final android.webkit.WebView view, final String url, final String message, final JsResult result) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152866")) {
            return (Boolean) change.ipc$dispatch("152866", new Object[]{this, view, url, message, result});
        }
        return delegate.onJsBeforeUnload(webView, url, message, new JsResultWrapper(result));
    }

    /**
     * 定位服务
     */
    @Override
    public final void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152837")) {
            change.ipc$dispatch("152837", new Object[]{this, origin, callback});
            return;
        }
        // origin passes unchanged; the platform callback is wrapped, and the wrapper ignores
        // invoke when the wrapped callback is null.
        delegate.onGeolocationPermissionsShowPrompt(origin, new GeolocationCallbackWrapper(callback));
    }

    @Override
    public final void onGeolocationPermissionsHidePrompt() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152828")) {
            change.ipc$dispatch("152828", new Object[]{this});
            return;
        }
        delegate.onGeolocationPermissionsHidePrompt();
    }

    @Override
    public final void onPermissionRequest(final android.webkit.PermissionRequest request) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152919")) {
            change.ipc$dispatch("152919", new Object[]{this, request});
            return;
        }
        // A new PermissionRequestWrapper is built on each call, so the request and cancel
        // notifications for one platform request reach the delegate as distinct wrapper objects.
        delegate.onPermissionRequest(new PermissionRequestWrapper(request));
    }

    @Override
    public final void onPermissionRequestCanceled(final android.webkit.PermissionRequest request) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152924")) {
            change.ipc$dispatch("152924", new Object[]{this, request});
            return;
        }
        delegate.onPermissionRequestCanceled(new PermissionRequestWrapper(request));
    }

    @Override
    @Deprecated
    public final void onConsoleMessage(final String message, final int lineNumber, final String sourceID) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152777")) {
            change.ipc$dispatch("152777", new Object[]{this, message, lineNumber, sourceID});
            return;
        }
        // Both console overloads forward their arguments untouched to the matching delegate
        // method; neither calls the other.
        delegate.onConsoleMessage(message, lineNumber, sourceID);
    }

    @Override
    public final boolean onConsoleMessage(final android.webkit.ConsoleMessage consoleMessage) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152795")) {
            return (Boolean) change.ipc$dispatch("152795", new Object[]{this, consoleMessage});
        }
        return delegate.onConsoleMessage(consoleMessage);
    }

    @Override
    public final Bitmap getDefaultVideoPoster() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152744")) {
            return (Bitmap) change.ipc$dispatch("152744", new Object[]{this});
        }
        // The video poster and the loading view come straight from the delegate, with no wrapping
        // in either direction.
        return delegate.getDefaultVideoPoster();
    }

    @Override
    public final View getVideoLoadingProgressView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152752")) {
            return (View) change.ipc$dispatch("152752", new Object[]{this});
        }
        return delegate.getVideoLoadingProgressView();
    }

    @Override
    public final void getVisitedHistory(final ValueCallback<String[]> callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152757")) {
            change.ipc$dispatch("152757", new Object[]{this, callback});
            return;
        }
        // The ValueCallback<String[]> is passed through as is, so the delegate answers the
        // platform directly.
        delegate.getVisitedHistory(callback);
    }

    @Override
    public final void openFileChooser(
            final ValueCallback<Uri> uploadFile, final String acceptType, final String capture) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152978")) {
            change.ipc$dispatch("152978", new Object[]{this, uploadFile, acceptType, capture});
            return;
        }
        // All three openFileChooser overloads funnel into chooseFile, which holds the real logic.
        chooseFile(uploadFile, acceptType, capture);
    }

    @Override
    public final void openFileChooser(final ValueCallback<Uri> uploadFile, final String acceptType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152983")) {
            change.ipc$dispatch("152983", new Object[]{this, uploadFile, acceptType});
            return;
        }
        chooseFile(uploadFile, acceptType, null);
    }

    @Override
    public final void openFileChooser(final ValueCallback<Uri> uploadFile) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "153000")) {
            change.ipc$dispatch("153000", new Object[]{this, uploadFile});
            return;
        }
        // Missing arguments become null: openFileChooser(cb) turns into chooseFile(cb, null,
        // null), and the two-argument form passes null only for capture.
        chooseFile(uploadFile, null, null);
    }

    private void chooseFile(
            final ValueCallback<Uri> uploadFile, final String acceptType, final String capture) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152737")) {
            change.ipc$dispatch("152737", new Object[]{this, uploadFile, acceptType, capture});
            return;
        }
        // The delegate is first offered the array-style onShowFileChooser: FileChooserCallback
        // narrows its Uri[] answer to the single Uri uploadFile takes, and FileChooserParamsImpl
        // is built from acceptType and capture.
        if (!delegate.onShowFileChooser(webView, new FileChooserCallback(this, uploadFile),
                new FileChooserParamsImpl(this, acceptType, capture))) {
            // Only when onShowFileChooser returns false is the older single-Uri openFileChooser
            // tried, with the same uploadFile; acceptType and capture are not passed on this path.
            delegate.openFileChooser(uploadFile);
        }
    }

    /**
     * Static nested adapter exposing a platform PermissionRequest through the export
     * PermissionRequest type; each method forwards straight to the wrapped request.
     */
    public static final class PermissionRequestWrapper extends com.uc.webview.export.PermissionRequest {
        private static transient IpChange $ipChange;

        private android.webkit.PermissionRequest request;

        static {
            ReportUtil.addClassCallTime(1881050792);
        }

        public PermissionRequestWrapper(final android.webkit.PermissionRequest request) {
            this.request = request;
        }

        @Override
        public final Uri getOrigin() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "153079")) {
                return (Uri) change.ipc$dispatch("153079", new Object[]{this});
            }
            // Origin and resources are read from the platform request on each call rather than
            // kept in the wrapper.
            return request.getOrigin();
        }

        @Override
        public final String[] getResources() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "153086")) {
                return (String[]) change.ipc$dispatch("153086", new Object[]{this});
            }
            return request.getResources();
        }

        @Override
        public final void grant(final String[] resources) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "153092")) {
                change.ipc$dispatch("153092", new Object[]{this, resources});
                return;
            }
            // resources is handed to the platform request as given; the wrapper keeps no record of
            // what was granted or denied.
            request.grant(resources);
        }

        @Override
        public final void deny() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "153071")) {
                change.ipc$dispatch("153071", new Object[]{this});
                return;
            }
            request.deny();
        }
    }

    /**
     * Inner class, so each instance also holds a reference to its enclosing
     * WebChromeClientWrapper; it exposes the platform geolocation callback through the export
     * Callback interface.
     */
    public final class GeolocationCallbackWrapper implements com.uc.webview.export.GeolocationPermissions.Callback {
        private static transient IpChange $ipChange;
        private android.webkit.GeolocationPermissions.Callback callback;

        static {
            ReportUtil.addClassCallTime(1881050791);
            ReportUtil.addClassCallTime(451284121);
        }

        public GeolocationCallbackWrapper(final android.webkit.GeolocationPermissions.Callback callback) {
            this.callback = callback;
        }

        @Override
        public final void invoke(final String origin, final boolean allow, final boolean retain) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "153042")) {
                change.ipc$dispatch("153042", new Object[]{this, origin, allow, retain});
                return;
            }
            // With a null wrapped callback invoke does nothing, so the delegate's answer is
            // dropped instead of raising an exception.
            if (callback != null) callback.invoke(origin, allow, retain);
        }
    }

    /**
     * Inner adapter letting the delegate report the end of a custom view through the export
     * CustomViewCallback interface.
     */
    public final class CustomViewCallbackWrapper implements WebChromeClient.CustomViewCallback {
        private static transient IpChange $ipChange;
        private android.webkit.WebChromeClient.CustomViewCallback callback;

        static {
            ReportUtil.addClassCallTime(1881050790);
            ReportUtil.addClassCallTime(-1417166152);
        }

        public CustomViewCallbackWrapper(final android.webkit.WebChromeClient.CustomViewCallback callback) {
            this.callback = callback;
        }

        @Override
        public final void onCustomViewHidden() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "153168")) {
                change.ipc$dispatch("153168", new Object[]{this});
                return;
            }
            // Guarded the same way as GeolocationCallbackWrapper.invoke: without a platform
            // callback nobody is notified.
            if (callback != null) callback.onCustomViewHidden();
        }
    }
}
