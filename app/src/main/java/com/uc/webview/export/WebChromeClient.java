/*
 * Supplies default browser-chrome callbacks for this package's WebView API by extending the
 * platform android.webkit.WebChromeClient, so a subclass overrides only the events it needs. Each
 * method first checks AndroidInstantRuntime for its key and, if the key is supported, returns what
 * ipc$dispatch gives back. Otherwise the method falls to a fixed default: notifications do
 * nothing, boolean hooks return false, video helpers return null, permission requests are denied
 * and the legacy file chooser gets null. FileChooserParams describes a picker request and turns an
 * activity result into URIs.
 */
package com.uc.webview.export;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.webview.export.annotations.Api;

@Api
@SuppressLint(value={"HandlerLeak"})
public class WebChromeClient extends android.webkit.WebChromeClient {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(94934343);
    }

    // With no override and no runtime dispatch, no poster bitmap is supplied.
    public Bitmap getDefaultVideoPoster() {
        if (AndroidInstantRuntime.support((IpChange)this.$ipChange, (String)"151891")) {
            return (Bitmap)((IpChange)this.$ipChange).ipc$dispatch("151891", new Object[]{this});
        }
        return null;
    }

    public View getVideoLoadingProgressView() {
        if (AndroidInstantRuntime.support((IpChange)this.$ipChange, (String)"151897")) {
            return (View)((IpChange)this.$ipChange).ipc$dispatch("151897", new Object[]{this});
        }
        return null;
    }

    // The default never calls valueCallback. A subclass that reports visited URLs must call
    // onReceiveValue on it itself.
    public void getVisitedHistory(ValueCallback<String[]> valueCallback) {
        if (AndroidInstantRuntime.support((IpChange)this.$ipChange, (String)"151905")) {
            ((IpChange)this.$ipChange).ipc$dispatch("151905", new Object[]{this, valueCallback});
            return;
        }
    }

    public void onCloseWindow(WebView webView) {
        if (AndroidInstantRuntime.support((IpChange)this.$ipChange, (String)"151921")) {
            ((IpChange)this.$ipChange).ipc$dispatch("151921", new Object[]{this, webView});
            return;
        }
    }

    // Legacy three-argument console hook whose default ignores the message. The ConsoleMessage
    // overload below is the one that returns a handled flag.
    @Deprecated
    public void onConsoleMessage(String message, int lineNumber, String sourceId) {
        if (AndroidInstantRuntime.support((IpChange)this.$ipChange, (String)"151926")) {
            ((IpChange)this.$ipChange).ipc$dispatch("151926", new Object[]{this, message, Integer.valueOf(lineNumber), sourceId});
            return;
        }
    }

    // Returning false reports that this client did not handle the message.
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (AndroidInstantRuntime.support((IpChange)this.$ipChange, (String)"151937")) {
            return (Boolean)((IpChange)this.$ipChange).ipc$dispatch("151937", new Object[]{this, consoleMessage});
        }
        return false;
    }

    // Returning false declines the new window. Neither webView nor message is used by the default.
    public boolean onCreateWindow(WebView webView, boolean dialog, boolean userGesture, Message message) {
        if (AndroidInstantRuntime.support((IpChange)this.$ipChange, (String)"151944")) {
            return (Boolean)((IpChange)this.$ipChange).ipc$dispatch("151944", new Object[]{this, webView, Boolean.valueOf(dialog), Boolean.valueOf(userGesture), message});
        }
        return false;
    }

    public void onGeolocationPermissionsHidePrompt() {
        if (AndroidInstantRuntime.support((IpChange)this.$ipChange, (String)"151956")) {
            ((IpChange)this.$ipChange).ipc$dispatch("151956", new Object[]{this});
            return;
        }
    }

    public void onGeolocationPermissionsShowPrompt(String string, GeolocationPermissions.Callback callback) {
        if (AndroidInstantRuntime.support((IpChange)this.$ipChange, (String)"151962")) {
            ((IpChange)this.$ipChange).ipc$dispatch("151962", new Object[]{this, string, callback});
            return;
        }
    }

    public void onHideCustomView() {
        if (AndroidInstantRuntime.support((IpChange)this.$ipChange, (String)"151976")) {
            ((IpChange)this.$ipChange).ipc$dispatch("151976", new Object[]{this});
            return;
        }
    }

    // The alert, beforeunload and confirm hooks all return false by default. This class leaves
    // jsResult untouched, neither confirming nor cancelling it.
    public boolean onJsAlert(WebView webView, String string, String string2, JsResult jsResult) {
        if (AndroidInstantRuntime.support((IpChange)this.$ipChange, (String)"151981")) {
            return (Boolean)((IpChange)this.$ipChange).ipc$dispatch("151981", new Object[]{this, webView, string, string2, jsResult});
        }
        return false;
    }

    public boolean onJsBeforeUnload(WebView webView, String string, String string2, JsResult jsResult) {
        if (AndroidInstantRuntime.support((IpChange)this.$ipChange, (String)"151991")) {
            return (Boolean)((IpChange)this.$ipChange).ipc$dispatch("151991", new Object[]{this, webView, string, string2, jsResult});
        }
        return false;
    }

    public boolean onJsConfirm(WebView webView, String string, String string2, JsResult jsResult) {
        if (AndroidInstantRuntime.support((IpChange)this.$ipChange, (String)"152001")) {
            return (Boolean)((IpChange)this.$ipChange).ipc$dispatch("152001", new Object[]{this, webView, string, string2, jsResult});
        }
        return false;
    }

    // Same default as the other dialog hooks, now with a third string argument; jsPromptResult is
    // left untouched.
    public boolean onJsPrompt(WebView webView, String string, String string2, String string3, JsPromptResult jsPromptResult) {
        if (AndroidInstantRuntime.support((IpChange)this.$ipChange, (String)"152014")) {
            return (Boolean)((IpChange)this.$ipChange).ipc$dispatch("152014", new Object[]{this, webView, string, string2, string3, jsPromptResult});
        }
        return false;
    }

    // By default every request is denied immediately. Access is granted only if a subclass or the
    // runtime dispatch handles the request another way.
    public void onPermissionRequest(PermissionRequest permissionRequest) {
        if (AndroidInstantRuntime.support((IpChange)this.$ipChange, (String)"152022")) {
            ((IpChange)this.$ipChange).ipc$dispatch("152022", new Object[]{this, permissionRequest});
            return;
        }
        permissionRequest.deny();
    }

    // There is nothing to undo by default, because the default onPermissionRequest has already
    // denied the request.
    public void onPermissionRequestCanceled(PermissionRequest permissionRequest) {
        if (AndroidInstantRuntime.support((IpChange)this.$ipChange, (String)"152035")) {
            ((IpChange)this.$ipChange).ipc$dispatch("152035", new Object[]{this, permissionRequest});
            return;
        }
    }

    public void onProgressChanged(WebView webView, int n) {
        if (AndroidInstantRuntime.support((IpChange)this.$ipChange, (String)"152043")) {
            ((IpChange)this.$ipChange).ipc$dispatch("152043", new Object[]{this, webView, Integer.valueOf(n)});
            return;
        }
    }

    public void onReceivedIcon(WebView webView, Bitmap bitmap) {
        if (AndroidInstantRuntime.support((IpChange)this.$ipChange, (String)"152056")) {
            ((IpChange)this.$ipChange).ipc$dispatch("152056", new Object[]{this, webView, bitmap});
            return;
        }
    }

    public void onReceivedTitle(WebView webView, String string) {
        if (AndroidInstantRuntime.support((IpChange)this.$ipChange, (String)"152066")) {
            ((IpChange)this.$ipChange).ipc$dispatch("152066", new Object[]{this, webView, string});
            return;
        }
    }

    public void onReceivedTouchIconUrl(WebView webView, String string, boolean precomposed) {
        if (AndroidInstantRuntime.support((IpChange)this.$ipChange, (String)"152076")) {
            ((IpChange)this.$ipChange).ipc$dispatch("152076", new Object[]{this, webView, string, Boolean.valueOf(precomposed)});
            return;
        }
    }

    public void onRequestFocus(WebView webView) {
        if (AndroidInstantRuntime.support((IpChange)this.$ipChange, (String)"152088")) {
            ((IpChange)this.$ipChange).ipc$dispatch("152088", new Object[]{this, webView});
            return;
        }
    }

    // The default ignores view and never calls customViewCallback.
    public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
        if (AndroidInstantRuntime.support((IpChange)this.$ipChange, (String)"152097")) {
            ((IpChange)this.$ipChange).ipc$dispatch("152097", new Object[]{this, view, customViewCallback});
            return;
        }
    }

    // Returning false means this client does not take the request, so valueCallback is not called
    // here. A subclass that returns true must deliver a Uri array, or null to cancel, to the
    // callback.
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
        if (AndroidInstantRuntime.support((IpChange)this.$ipChange, (String)"152104")) {
            return (Boolean)((IpChange)this.$ipChange).ipc$dispatch("152104", new Object[]{this, webView, valueCallback, fileChooserParams});
        }
        return false;
    }

    // Legacy chooser entry point. It answers at once with null, the same value as a cancelled
    // pick, so the caller is not left waiting on the callback.
    @Deprecated
    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        if (AndroidInstantRuntime.support((IpChange)this.$ipChange, (String)"152113")) {
            ((IpChange)this.$ipChange).ipc$dispatch("152113", new Object[]{this, valueCallback});
            return;
        }
        valueCallback.onReceiveValue(null);
    }

    // Describes one file-chooser request through abstract accessors that concrete subclasses
    // implement. parseResult is the static helper that reads the chooser activity's result.
    @Api
    public static abstract class FileChooserParams {
        private static transient IpChange $ipChange;
        /**
         * Mode values that getMode can return: 0 opens one file, 1 several files, 2 a folder, and
         * 3 saves.
         */
        public static final int MODE_OPEN = 0;
        public static final int MODE_OPEN_FOLDER = 2;
        public static final int MODE_OPEN_MULTIPLE = 1;
        public static final int MODE_SAVE = 3;

        static {
            ReportUtil.addClassCallTime(407673928);
        }

        public abstract Intent createIntent();

        public abstract String[] getAcceptTypes();

        public abstract String getFilenameHint();

        public abstract int getMode();

        public abstract CharSequence getTitle();

        public abstract boolean isCaptureEnabled();

        /**
         * n is an activity result code. A code of 0, or any code other than -1
         * (Activity.RESULT_OK), yields null; only -1 goes on to read intent.
         */
        public static Uri[] parseResult(int n, Intent intent) {
            if (AndroidInstantRuntime.support((IpChange)FileChooserParams.$ipChange, (String)"151827")) {
                return (Uri[])((IpChange)FileChooserParams.$ipChange).ipc$dispatch("151827", new Object[]{Integer.valueOf(n), intent});
            }
            if (n == 0) {
                return null;
            }
            // The switch has one case, -1, that falls out of it, so the code after the switch runs
            // only when n is -1.
            switch (n) {
                default: {
                    return null;
                }
                case -1: 
            }
            Uri[] uris = null;
            // A URI from getData comes first. ClipData is read only when getData is null and the
            // API level is 18 or higher, where Intent.getClipData exists. If neither source has
            // anything, the result is null rather than an empty array.
            Uri uri = intent.getData();
            if (uri != null) {
                uris = new Uri[]{uri};
            } else if (Build.VERSION.SDK_INT >= 18) {
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    // The array is sized from getItemCount so each ClipData item fills one slot in
                    // order: for example, 3 items give a 3-element array. An item that has no URI
                    // leaves null in its slot.
                    uris = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); ++i) {
                        uris[i] = clipData.getItemAt(i).getUri();
                    }
                }
            }
            return uris;
        }
    }

    // Single-method callback handed to onShowCustomView alongside the view.
    @Api
    public static interface CustomViewCallback {
        public void onCustomViewHidden();
    }

}
