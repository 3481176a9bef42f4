/*
 * Bridges the platform WebChromeClient to an exported com.uc.webview.export.WebChromeClient. The
 * platform calls onShowFileChooser here, and the call is forwarded to the chromeClient field with
 * the exported webView field in place of the platform view it received. The platform
 * FileChooserParams are wrapped in the inner FileChooserParamsAdapter, whose getters each read
 * straight from the wrapped object. Every method first hands the call to the static $ipChange hook
 * when AndroidInstantRuntime reports support for its key.
 */
package com.uc.webview.internal.android;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.uc.webview.export.WebView;

public class ChromeClientAdapter2 extends WebChromeClient {
    private static transient IpChange $ipChange;

    /**
     * Exported view passed to chromeClient in place of the platform view argument; chromeClient is
     * dereferenced without a null check, so both fields must be set before the platform calls
     * onShowFileChooser.
     */
    protected WebView webView;
    protected com.uc.webview.export.WebChromeClient chromeClient;

    @Override
    public boolean onShowFileChooser(android.webkit.WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        IpChange $ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support($ipChange2, "236171")) {
            return ((Boolean) $ipChange2.ipc$dispatch("236171", new Object[]{this, webView, filePathCallback, fileChooserParams})).booleanValue();
        }
        // A null params argument is passed on as null rather than wrapped, so the exported client
        // must accept null; filePathCallback is passed unchanged and the exported client's boolean
        // is returned as is.
        FileChooserParamsAdapter fcpa = null;
        if (fileChooserParams != null) {
            fcpa = new FileChooserParamsAdapter(fileChooserParams);
        }
        return this.chromeClient.onShowFileChooser(this.webView, filePathCallback, fcpa);
    }

    /**
     * Inner, non-static class, so each instance is created through an enclosing
     * ChromeClientAdapter2; it holds no state beyond params and only reads from it.
     */
    public final class FileChooserParamsAdapter extends com.uc.webview.export.WebChromeClient.FileChooserParams {
        private static transient IpChange $ipChange;

        /**
         * Never null when built by onShowFileChooser, which skips wrapping when the params are
         * null.
         */
        private WebChromeClient.FileChooserParams params;

        FileChooserParamsAdapter(WebChromeClient.FileChooserParams params2) {
            this.params = params2;
        }

        @Override
        public final int getMode() {
            IpChange $ipChange2 = $ipChange;
            if (AndroidInstantRuntime.support($ipChange2, "236061")) {
                return ((Integer) $ipChange2.ipc$dispatch("236061", new Object[]{this})).intValue();
            }
            return this.params.getMode();
        }

        @Override
        public final String[] getAcceptTypes() {
            IpChange $ipChange2 = $ipChange;
            if (AndroidInstantRuntime.support($ipChange2, "236049")) {
                return (String[]) $ipChange2.ipc$dispatch("236049", new Object[]{this});
            }
            return this.params.getAcceptTypes();
        }

        @Override
        public final boolean isCaptureEnabled() {
            IpChange $ipChange2 = $ipChange;
            if (AndroidInstantRuntime.support($ipChange2, "236078")) {
                return ((Boolean) $ipChange2.ipc$dispatch("236078", new Object[]{this})).booleanValue();
            }
            return this.params.isCaptureEnabled();
        }

        @Override
        public final CharSequence getTitle() {
            IpChange $ipChange2 = $ipChange;
            if (AndroidInstantRuntime.support($ipChange2, "236065")) {
                return (CharSequence) $ipChange2.ipc$dispatch("236065", new Object[]{this});
            }
            return this.params.getTitle();
        }

        @Override
        public final String getFilenameHint() {
            IpChange $ipChange2 = $ipChange;
            if (AndroidInstantRuntime.support($ipChange2, "236054")) {
                return (String) $ipChange2.ipc$dispatch("236054", new Object[]{this});
            }
            return this.params.getFilenameHint();
        }

        @Override
        public final Intent createIntent() {
            IpChange $ipChange2 = $ipChange;
            if (AndroidInstantRuntime.support($ipChange2, "236040")) {
                return (Intent) $ipChange2.ipc$dispatch("236040", new Object[]{this});
            }
            return this.params.createIntent();
        }
    }
}
