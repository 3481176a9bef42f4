/*
 * Adapts the platform WebView chrome-client callbacks to the exported WebChromeClient held in the
 * inherited chromeClient field, handing the client the exported WebView from the inherited webView
 * field instead of the platform view each callback receives. Platform callback objects are wrapped
 * before they reach the client: JsResult, JsPromptResult, geolocation, custom-view and
 * permission-request objects each get a small adapter that forwards back to the platform object.
 * onCreateWindow translates window transports in both directions. The legacy openFileChooser
 * overloads are routed into onShowFileChooser. Permission requests are remembered weakly so that a
 * later cancellation reaches the client as the same adapter object it was first given.
 */
package com.uc.webview.internal.android;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebView;
import com.uc.webview.internal.InternalFlags;
import com.uc.webview.internal.interfaces.IOpenFileChooser;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Final, so these callback translations cannot be changed by subclassing; the overridden methods
 * come from ChromeClientAdapter2 and IOpenFileChooser.
 */
public final class ChromeClientAdapter extends ChromeClientAdapter2 implements IOpenFileChooser {
    /**
     * Static hook checked at the top of each overridden method: when AndroidInstantRuntime.support
     * accepts it for that method's key, the call and its arguments go to ipc$dispatch and the
     * local body is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Maps each platform PermissionRequest to a weak reference to the adapter handed to the
     * client; both key and value are weak, so the map keeps neither object alive. It is null until
     * the first request arrives.
     */
    private WeakHashMap<PermissionRequest, WeakReference<PermissionRequestAdapter>> pendingRequests;

    /**
     * Every forwarding method below reads these two inherited fields; nothing here checks them for
     * null, so only onPermissionRequest and onPermissionRequestCanceled handle a null client.
     */
    public ChromeClientAdapter(WebView webView, WebChromeClient webChromeClient) {
        this.webView = webView;
        this.chromeClient = webChromeClient;
    }

    @TargetApi(21)
    public static final class PermissionRequestAdapter extends com.uc.webview.export.PermissionRequest {
        private static transient IpChange $ipChange;
        PermissionRequest delegate;

        PermissionRequestAdapter(PermissionRequest permissionRequest) {
            this.delegate = permissionRequest;
        }

        @Override
        public final Uri getOrigin() {

            IpChange $ipChange = PermissionRequestAdapter.$ipChange;

            // The same support check guards every adapter method in these files; when it is false,
            // the plain delegate call below is the whole behaviour.
            if (!AndroidInstantRuntime.support($ipChange, "236132")) {
                return this.delegate.getOrigin();
            }
            return (Uri) $ipChange.ipc$dispatch("236132", new Object[]{this});

        }

        @Override
        public final String[] getResources() {

            IpChange $ipChange = PermissionRequestAdapter.$ipChange;

            if (!AndroidInstantRuntime.support($ipChange, "236138")) {
                return this.delegate.getResources();
            }
            return (String[]) $ipChange.ipc$dispatch("236138", new Object[]{this});

        }

        @Override
        public final void grant(String[] strArr) {

            IpChange $ipChange = PermissionRequestAdapter.$ipChange;

            if (!AndroidInstantRuntime.support($ipChange, "236143")) {
                this.delegate.grant(strArr);
            } else {

                $ipChange.ipc$dispatch("236143", new Object[]{this, strArr});

            }
        }

        @Override
        public final void deny() {

            IpChange $ipChange = PermissionRequestAdapter.$ipChange;

            if (!AndroidInstantRuntime.support($ipChange, "236126")) {
                this.delegate.deny();
            } else {

                $ipChange.ipc$dispatch("236126", new Object[]{this});

            }
        }
    }

    /**
     * Inner class that forwards the client's geolocation decision (origin, allow, retain) to the
     * platform callback.
     */
    public final class GeolocationCallbackAdapter implements com.uc.webview.export.GeolocationPermissions.Callback {
        private static transient IpChange $ipChange;
        private GeolocationPermissions.Callback callback;

        public GeolocationCallbackAdapter(GeolocationPermissions.Callback geolocationPermissionsCallback) {
            this.callback = geolocationPermissionsCallback;
        }

        @Override
        public final void invoke(String str, boolean z, boolean z2) {

            IpChange $ipChange = GeolocationCallbackAdapter.$ipChange;

            if (!AndroidInstantRuntime.support($ipChange, "236058")) {
                GeolocationPermissions.Callback callback2 = this.callback;
                // A null platform callback makes invoke a no-op instead of throwing.
                if (callback2 != null) {
                    callback2.invoke(str, z, z2);
                }
            } else {

                $ipChange.ipc$dispatch("236058", new Object[]{this, str, Boolean.valueOf(z), Boolean.valueOf(z2)});

            }
        }
    }

    /**
     * Lets the client dismiss a custom view through the platform callback; a null callback is
     * ignored.
     */
    public final class CustomViewCallbackAdapter implements WebChromeClient.CustomViewCallback {
        private static transient IpChange $ipChange;
        private android.webkit.WebChromeClient.CustomViewCallback callback;

        public CustomViewCallbackAdapter(android.webkit.WebChromeClient.CustomViewCallback customViewCallback) {
            this.callback = customViewCallback;
        }

        @Override
        public final void onCustomViewHidden() {

            IpChange $ipChange = CustomViewCallbackAdapter.$ipChange;

            if (!AndroidInstantRuntime.support($ipChange, "236262")) {
                android.webkit.WebChromeClient.CustomViewCallback customViewCallback = this.callback;
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                }
            } else {

                $ipChange.ipc$dispatch("236262", new Object[]{this});

            }
        }
    }

    @Override
    public final void onProgressChanged(android.webkit.WebView webView, int i) {

        IpChange $ipChange = ChromeClientAdapter.$ipChange;

        if (!AndroidInstantRuntime.support($ipChange, "236469")) {
            // The platform webView argument is dropped and this.webView is passed, so the client
            // always sees its exported WebView; the title, icon, touch-icon, focus, close-window
            // and JS-dialog callbacks do the same.
            this.chromeClient.onProgressChanged(this.webView, i);
        } else {

            $ipChange.ipc$dispatch("236469", new Object[]{this, webView, Integer.valueOf(i)});

        }
    }

    @Override
    public final void onReceivedTitle(android.webkit.WebView webView, String str) {

        IpChange $ipChange = ChromeClientAdapter.$ipChange;

        if (!AndroidInstantRuntime.support($ipChange, "236481")) {
            this.chromeClient.onReceivedTitle(this.webView, str);
        } else {

            $ipChange.ipc$dispatch("236481", new Object[]{this, webView, str});

        }
    }

    @Override
    public final void onReceivedIcon(android.webkit.WebView webView, Bitmap bitmap) {

        IpChange $ipChange = ChromeClientAdapter.$ipChange;

        if (!AndroidInstantRuntime.support($ipChange, "236477")) {
            this.chromeClient.onReceivedIcon(this.webView, bitmap);
        } else {

            $ipChange.ipc$dispatch("236477", new Object[]{this, webView, bitmap});

        }
    }

    @Override
    public final void onReceivedTouchIconUrl(android.webkit.WebView webView, String str, boolean z) {

        IpChange $ipChange = ChromeClientAdapter.$ipChange;

        if (!AndroidInstantRuntime.support($ipChange, "236487")) {
            this.chromeClient.onReceivedTouchIconUrl(this.webView, str, z);
        } else {

            $ipChange.ipc$dispatch("236487", new Object[]{this, webView, str, Boolean.valueOf(z)});

        }
    }

    @Override
    public final void onShowCustomView(View view, android.webkit.WebChromeClient.CustomViewCallback customViewCallback) {

        IpChange $ipChange = ChromeClientAdapter.$ipChange;

        if (!AndroidInstantRuntime.support($ipChange, "236499")) {
            // A new wrapper is made on each call, so the client gets a different callback object
            // every time a custom view is shown.
            this.chromeClient.onShowCustomView(view, new CustomViewCallbackAdapter(customViewCallback));
        } else {

            $ipChange.ipc$dispatch("236499", new Object[]{this, view, customViewCallback});

        }
    }

    @Override
    public final void onHideCustomView() {

        IpChange $ipChange = ChromeClientAdapter.$ipChange;

        if (!AndroidInstantRuntime.support($ipChange, "236411")) {
            this.chromeClient.onHideCustomView();
        } else {

            $ipChange.ipc$dispatch("236411", new Object[]{this});

        }
    }

    @Override
    public final boolean onCreateWindow(android.webkit.WebView webView, boolean z, boolean z2, Message message) {

        IpChange $ipChange = ChromeClientAdapter.$ipChange;

        if (!AndroidInstantRuntime.support($ipChange, "236380")) {
            // The platform puts its own WebViewTransport in message.obj; the result chosen by the
            // client is written back into it below.
            android.webkit.WebView.WebViewTransport webViewTransport = (android.webkit.WebView.WebViewTransport) message.obj;
            // The exported transport is created through this.webView because it is an inner class
            // of the exported WebView.
            WebView.WebViewTransport webViewTransport2 = this.webView.new WebViewTransport();
            // The client receives this substitute message rather than the platform one; its
            // handler runs on the main looper and does nothing unless the hook is active, so the
            // window hand-off happens below, not when the client sends it.
            Message obtain = Message.obtain(new Handler(Looper.getMainLooper()) {
                private static transient IpChange $ipChange;

                @Override
                public final void handleMessage(Message message) {

                    IpChange change = $ipChange;

                    if (AndroidInstantRuntime.support(change, "236188")) {

                        change.ipc$dispatch("236188", new Object[]{this, message});

                    }
                }
            });
            obtain.obj = webViewTransport2;
            // Flag that the client is handling a window creation request
            InternalFlags.setCreatingWindow(true);
            // The client is expected to put its new exported WebView into webViewTransport2 during
            // this call; the creating-window flag is set only for the length of this call.
            boolean onCreateWindow = this.chromeClient.onCreateWindow(this.webView, z, z2, obtain);
            InternalFlags.setCreatingWindow(false);
            // Translates back: no exported view gives the platform a null view, otherwise the
            // platform gets the core view under the exported one, cast to a platform WebView.
            if (webViewTransport2.getWebView() == null) {
                webViewTransport.setWebView(null);
            } else {
                webViewTransport.setWebView((android.webkit.WebView) webViewTransport2.getWebView().getCoreView());
            }
            // The platform message is sent only when a view was actually set, so the client
            // returning true without supplying a view sends nothing.
            if (webViewTransport.getWebView() != null) {
                message.sendToTarget();
            }
            return onCreateWindow;
        }


        return ((Boolean) $ipChange.ipc$dispatch("236380", new Object[]{this, webView, Boolean.valueOf(z), Boolean.valueOf(z2), message})).booleanValue();

    }

    @Override
    public final void onRequestFocus(android.webkit.WebView webView) {

        IpChange $ipChange = ChromeClientAdapter.$ipChange;

        if (!AndroidInstantRuntime.support($ipChange, "236494")) {
            this.chromeClient.onRequestFocus(this.webView);
        } else {

            $ipChange.ipc$dispatch("236494", new Object[]{this, webView});

        }
    }

    @Override
    public final void onCloseWindow(android.webkit.WebView webView) {

        IpChange $ipChange = ChromeClientAdapter.$ipChange;

        if (!AndroidInstantRuntime.support($ipChange, "236360")) {
            this.chromeClient.onCloseWindow(this.webView);
        } else {

            $ipChange.ipc$dispatch("236360", new Object[]{this, webView});

        }
    }

    @Override
    public final boolean onJsAlert(android.webkit.WebView webView, String str, String str2, JsResult jsResult) {

        IpChange $ipChange = ChromeClientAdapter.$ipChange;

        if (!AndroidInstantRuntime.support($ipChange, "236415")) {
            // The platform JsResult is wrapped so the client can confirm or cancel; the client's
            // boolean is returned unchanged, and onJsConfirm and onJsBeforeUnload follow the same
            // pattern.
            return this.chromeClient.onJsAlert(this.webView, str, str2, new JsResultAdapter(jsResult));
        }
        return ((Boolean) $ipChange.ipc$dispatch("236415", new Object[]{this, webView, str, str2, jsResult})).booleanValue();

    }

    @Override
    public final boolean onJsConfirm(android.webkit.WebView webView, String str, String str2, JsResult jsResult) {

        IpChange $ipChange = ChromeClientAdapter.$ipChange;

        if (!AndroidInstantRuntime.support($ipChange, "236433")) {
            return this.chromeClient.onJsConfirm(this.webView, str, str2, new JsResultAdapter(jsResult));
        }
        return ((Boolean) $ipChange.ipc$dispatch("236433", new Object[]{this, webView, str, str2, jsResult})).booleanValue();

    }

    @Override
    public final boolean onJsPrompt(android.webkit.WebView webView, String str, String str2, String str3, JsPromptResult jsPromptResult) {

        IpChange $ipChange = ChromeClientAdapter.$ipChange;

        if (!AndroidInstantRuntime.support($ipChange, "236441")) {
            // Prompt dialogs need JsPromptResultAdapter, whose confirm can carry the text the user
            // entered.
            return this.chromeClient.onJsPrompt(this.webView, str, str2, str3, new JsPromptResultAdapter(jsPromptResult));
        }
        return ((Boolean) $ipChange.ipc$dispatch("236441", new Object[]{this, webView, str, str2, str3, jsPromptResult})).booleanValue();

    }

    @Override
    public final boolean onJsBeforeUnload(android.webkit.WebView webView, String str, String str2, JsResult jsResult) {

        IpChange $ipChange = ChromeClientAdapter.$ipChange;

        if (!AndroidInstantRuntime.support($ipChange, "236426")) {
            return this.chromeClient.onJsBeforeUnload(this.webView, str, str2, new JsResultAdapter(jsResult));
        }
        return ((Boolean) $ipChange.ipc$dispatch("236426", new Object[]{this, webView, str, str2, jsResult})).booleanValue();

    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(String str, GeolocationPermissions.Callback callback) {

        IpChange $ipChange = ChromeClientAdapter.$ipChange;

        if (!AndroidInstantRuntime.support($ipChange, "236404")) {
            // Wraps the platform callback so the client's answer for this origin reaches the
            // platform.
            this.chromeClient.onGeolocationPermissionsShowPrompt(str, new GeolocationCallbackAdapter(callback));
        } else {

            $ipChange.ipc$dispatch("236404", new Object[]{this, str, callback});

        }
    }

    @Override
    public final void onGeolocationPermissionsHidePrompt() {

        IpChange $ipChange = ChromeClientAdapter.$ipChange;

        if (!AndroidInstantRuntime.support($ipChange, "236393")) {
            this.chromeClient.onGeolocationPermissionsHidePrompt();
        } else {

            $ipChange.ipc$dispatch("236393", new Object[]{this});

        }
    }

    @Override
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {

        IpChange $ipChange = ChromeClientAdapter.$ipChange;

        if (!AndroidInstantRuntime.support($ipChange, "236366")) {
            // Unlike the dialog callbacks, the ConsoleMessage goes through unwrapped, as do the
            // ValueCallback in getVisitedHistory and the values returned by the two video methods.
            return this.chromeClient.onConsoleMessage(consoleMessage);
        }
        return ((Boolean) $ipChange.ipc$dispatch("236366", new Object[]{this, consoleMessage})).booleanValue();

    }

    @Override
    public final Bitmap getDefaultVideoPoster() {

        IpChange $ipChange = ChromeClientAdapter.$ipChange;

        if (!AndroidInstantRuntime.support($ipChange, "236332")) {
            return this.chromeClient.getDefaultVideoPoster();
        }
        return (Bitmap) $ipChange.ipc$dispatch("236332", new Object[]{this});

    }

    @Override
    public final View getVideoLoadingProgressView() {

        IpChange $ipChange = ChromeClientAdapter.$ipChange;

        if (!AndroidInstantRuntime.support($ipChange, "236340")) {
            return this.chromeClient.getVideoLoadingProgressView();
        }
        return (View) $ipChange.ipc$dispatch("236340", new Object[]{this});

    }

    @Override
    public final void getVisitedHistory(ValueCallback<String[]> valueCallback) {

        IpChange $ipChange = ChromeClientAdapter.$ipChange;

        if (!AndroidInstantRuntime.support($ipChange, "236349")) {
            this.chromeClient.getVisitedHistory(valueCallback);
        } else {

            $ipChange.ipc$dispatch("236349", new Object[]{this, valueCallback});

        }
    }

    @Override
    public final void openFileChooser(ValueCallback<Uri> valueCallback, String str, String str2) {

        IpChange $ipChange = ChromeClientAdapter.$ipChange;

        if (!AndroidInstantRuntime.support($ipChange, "236506")) {
            // All three openFileChooser overloads end in showFileChooser, with null for any
            // argument the overload lacks.
            showFileChooser(valueCallback, str, str2);
        } else {

            $ipChange.ipc$dispatch("236506", new Object[]{this, valueCallback, str, str2});

        }
    }

    @Override
    public final void openFileChooser(ValueCallback<Uri> valueCallback, String str) {

        IpChange $ipChange = ChromeClientAdapter.$ipChange;

        if (!AndroidInstantRuntime.support($ipChange, "236510")) {
            showFileChooser(valueCallback, str, null);
        } else {

            $ipChange.ipc$dispatch("236510", new Object[]{this, valueCallback, str});

        }
    }

    @Override
    public final void openFileChooser(ValueCallback<Uri> valueCallback) {

        IpChange $ipChange = ChromeClientAdapter.$ipChange;

        if (!AndroidInstantRuntime.support($ipChange, "236515")) {
            showFileChooser(valueCallback, null, null);
        } else {

            $ipChange.ipc$dispatch("236515", new Object[]{this, valueCallback});

        }
    }

    /**
     * Gives the client the newer onShowFileChooser call with synthesized parameters, converting
     * its Uri[] answer back into the single Uri the legacy callback expects.
     */
    private void showFileChooser(ValueCallback<Uri> valueCallback, String str, String str2) {

        IpChange $ipChange = ChromeClientAdapter.$ipChange;

        if (AndroidInstantRuntime.support($ipChange, "236323")) {
            $ipChange.ipc$dispatch("236323", new Object[]{this, valueCallback, str, str2});
        } else {
            // The client returns false when it does not handle the chooser, and then the legacy
            // openFileChooser path is used instead.
            if (!this.chromeClient.onShowFileChooser(this.webView, new ValueCallback<Uri[]>() {
                @Override
                public final void onReceiveValue(Uri[] uriArr) {
                    // A null array becomes a null Uri; otherwise only the first Uri is passed on,
                    // so choosing several files keeps just one.
                    valueCallback.onReceiveValue(uriArr == null ? null : uriArr[0]);
                }
            }, new WebChromeClient.FileChooserParams() {
                private static transient IpChange $ipChange;

                @Override
                public final String[] getAcceptTypes() {

                    IpChange change = $ipChange;

                    if (!AndroidInstantRuntime.support(change, "236214")) {
                        return new String[]{TextUtils.isEmpty(str) ? "*/*" : str};
                    }
                    return (String[]) change.ipc$dispatch("236214", new Object[]{this});

                }

                @Override
                public final boolean isCaptureEnabled() {

                    IpChange change = $ipChange;

                    if (!AndroidInstantRuntime.support(change, "236233")) {
                        // Capture is reported enabled for any non-empty str2, whatever its text;
                        // null or "" gives false.
                        return !TextUtils.isEmpty(str2);
                    }
                    return ((Boolean) change.ipc$dispatch("236233", new Object[]{this})).booleanValue();

                }

                @Override
                public final Intent createIntent() {

                    IpChange change = $ipChange;

                    if (!AndroidInstantRuntime.support(change, "236209")) {
                        Intent intent = new Intent("android.intent.action.GET_CONTENT");
                        intent.addCategory("android.intent.category.OPENABLE");
                        // From API 16 setTypeAndNormalize is used, which normalizes the MIME type,
                        // for example lower-casing it; older levels set the type as given.
                        if (Build.VERSION.SDK_INT >= 16) {
                            intent.setTypeAndNormalize(getAcceptTypes()[0]);
                        } else {
                            intent.setType(getAcceptTypes()[0]);
                        }
                        return intent;
                    }
                    return (Intent) change.ipc$dispatch("236209", new Object[]{this});

                }

                @Override
                public final String getFilenameHint() {

                    IpChange change = $ipChange;

                    if (!AndroidInstantRuntime.support(change, "236221")) {
                        // Filename hint, mode and title are fixed: an empty hint, mode 0 and an
                        // empty title.
                        return "";
                    }
                    return (String) change.ipc$dispatch("236221", new Object[]{this});

                }

                @Override
                public final int getMode() {

                    IpChange change = $ipChange;

                    if (!AndroidInstantRuntime.support(change, "236224")) {
                        return 0;
                    }
                    return ((Integer) change.ipc$dispatch("236224", new Object[]{this})).intValue();

                }

                @Override
                public final CharSequence getTitle() {

                    IpChange change = $ipChange;

                    if (!AndroidInstantRuntime.support(change, "236229")) {
                        return "";
                    }
                    return (CharSequence) change.ipc$dispatch("236229", new Object[]{this});

                }
            })) {
                // Fallback when the client declined onShowFileChooser: the original single-Uri
                // callback goes to the client's legacy method.
                this.chromeClient.openFileChooser(valueCallback);
            }
        }
    }

    @Override
    public final void onPermissionRequest(PermissionRequest permissionRequest) {

        IpChange $ipChange = ChromeClientAdapter.$ipChange;

        if (AndroidInstantRuntime.support($ipChange, "236446")) {
            $ipChange.ipc$dispatch("236446", new Object[]{this, permissionRequest});
        } else if (Build.VERSION.SDK_INT < 21) {
        } else {
            // With no client to ask, the request is denied at once instead of being left
            // unanswered; below API 21 the method does nothing at all.
            if (this.chromeClient == null) {
                permissionRequest.deny();
                return;
            }
            // The map is created lazily on the first request after API 21 is confirmed.
            if (this.pendingRequests == null) {
                this.pendingRequests = new WeakHashMap<>();
            }
            PermissionRequestAdapter permissionRequestAdapter = new PermissionRequestAdapter(permissionRequest);
            // Recorded before the client is called, so a cancellation arriving during or after
            // onPermissionRequest can still find the adapter.
            this.pendingRequests.put(permissionRequest, new WeakReference<>(permissionRequestAdapter));
            this.chromeClient.onPermissionRequest(permissionRequestAdapter);
        }
    }

    @Override
    public final void onPermissionRequestCanceled(PermissionRequest permissionRequest) {

        IpChange $ipChange = ChromeClientAdapter.$ipChange;

        if (AndroidInstantRuntime.support($ipChange, "236460")) {
            $ipChange.ipc$dispatch("236460", new Object[]{this, permissionRequest});
        } else if (this.chromeClient == null || this.pendingRequests == null) {
        } else {
            // The lookup uses the platform request as key; a request never seen, or whose entry
            // has been cleared, gives null and nothing is forwarded.
            WeakReference<PermissionRequestAdapter> weakReference = this.pendingRequests.get(permissionRequest);
            if (weakReference != null) {
                PermissionRequestAdapter permissionRequestAdapter = weakReference.get();
                // The adapter can already have been collected if nothing else held it, and in that
                // case the cancellation is dropped.
                if (permissionRequestAdapter != null) {
                    this.chromeClient.onPermissionRequestCanceled(permissionRequestAdapter);
                }
            }
        }
    }
}
