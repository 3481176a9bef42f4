/*
 * Adapts Android's file-chooser callback to com.uc.webview.export.WebChromeClient.
 * onShowFileChooser wraps the platform FileChooserParams in FileChooserParamsWrapper and forwards
 * the request, with the stored webView, to the delegate. Each overriding or accessor method first
 * checks $ipChange; if AndroidInstantRuntime.support accepts it for that method's string key, the
 * dispatched result is cast and returned instead. Otherwise the wrapper's getters read straight
 * through to the wrapped platform object.
 */
package com.uc.webview.export.internal.android;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.uc.webview.export.WebView;
import com.uc.webview.export.annotations.Jni;

public class WebChromeClientCompatibility extends WebChromeClient {
    // Hot-patch hook; when a patch is installed, calls are dispatched to it instead.
    private static transient IpChange $ipChange;
    /**
     * Passed to the delegate in place of the platform WebView. It is not assigned in this class,
     * so it must be set before file-chooser calls arrive.
     */
    protected WebView webView;
    /**
     * Receives every file-chooser request. If it is still null when onShowFileChooser runs, the
     * call throws NullPointerException.
     */
    protected com.uc.webview.export.WebChromeClient delegate;

    @Jni
    @Override
    public boolean onShowFileChooser(android.webkit.WebView webview, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        IpChange change = $ipChange;
        // The argument array lists the receiver first, then the parameters in order. The boxed
        // Boolean result is unboxed on return.
        if (AndroidInstantRuntime.support(change, "154765")) {
            return (Boolean) change.ipc$dispatch("154765", new Object[]{this, webview, filePathCallback, fileChooserParams});
        }
        // A null platform params stays null rather than being wrapped, so the delegate must accept
        // a null params argument.
        FileChooserParamsWrapper params = (fileChooserParams == null ? null : new FileChooserParamsWrapper(fileChooserParams));
        // The platform webview argument is dropped in favour of the stored webView. The delegate's
        // boolean is returned to the platform unchanged.
        return delegate.onShowFileChooser(webView, filePathCallback, params);
    }

    /**
     * Non-static inner class, so each instance keeps a reference to its enclosing client.
     */
    public final class FileChooserParamsWrapper extends com.uc.webview.export.WebChromeClient.FileChooserParams {
        private static transient IpChange $ipChange;

        FileChooserParamsWrapper(FileChooserParams params) {
            // The getters query this object on every call instead of copying its values here.
            this.params = params;
        }
        public final int getMode() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "154690")) {
                return (Integer) change.ipc$dispatch("154690", new Object[]{this});
            }
            return params.getMode();
        }
        public final String[] getAcceptTypes() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "154677")) {
                return (String[]) change.ipc$dispatch("154677", new Object[]{this});
            }
            return params.getAcceptTypes();
        }
        public final boolean isCaptureEnabled() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "154708")) {
                return (Boolean) change.ipc$dispatch("154708", new Object[]{this});
            }
            return params.isCaptureEnabled();
        }
        public final CharSequence getTitle() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "154701")) {
                return (CharSequence) change.ipc$dispatch("154701", new Object[]{this});
            }
            return params.getTitle();
        }
        public final String getFilenameHint() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "154684")) {
                return (String) change.ipc$dispatch("154684", new Object[]{this});
            }
            return params.getFilenameHint();
        }
        public final Intent createIntent() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "154669")) {
                return (Intent) change.ipc$dispatch("154669", new Object[]{this});
            }
            return params.createIntent();
        }
        private FileChooserParams params;
    }
}
