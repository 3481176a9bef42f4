/*
 * Remembers, in the "web_view_kernel" shared preferences, which web view kernel was last used. The
 * value is "u4" when the UC WebView exposes a UC extension and "sys" otherwise. When the kernel
 * differs from the stored one, the web view's cache is cleared. Instances come only from create().
 */
package me.ele.component.web;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.uc.webview.export.WebView;

public final class WebKernelPreferences {
    private static transient IpChange $ipChange;
    private static final String KERNEL_SYS = "sys";
    private static final String KERNEL_TYPE = "kernel_type";
    private static final String KERNEL_U4 = "u4";
    private static final String PREFS_NAME = "web_view_kernel";
    private final SharedPreferences prefs;

    public static WebKernelPreferences create(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67242")) {
            return (WebKernelPreferences) ipChange.ipc$dispatch("67242", new Object[]{context});
        }
        return new WebKernelPreferences(context);
    }

    private WebKernelPreferences(Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        this.prefs = context.getSharedPreferences(PREFS_NAME, 0);
    }

    /** Stores the current kernel type and clears the cache when it differs from the stored one. */
    public void updateKernelType(WebView webView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67235")) {
            ipChange.ipc$dispatch("67235", new Object[]{this, webView});
            return;
        }
        String prevKernelType = this.prefs.getString("kernel_type", null);
        String currentKernelType = webView.getUCExtension() != null ? "u4" : "sys";
        // The old value was read beforehand, so storing the new one here does not affect the
        // comparison below. apply() writes asynchronously.
        this.prefs.edit().putString("kernel_type", currentKernelType).apply();
        // The first call, with nothing stored, never clears the cache. Example: stored "sys" and
        // now "u4" clears it (including disk files); stored "u4" and now "u4" leaves it.
        if (!(prevKernelType == null || prevKernelType.equals(currentKernelType))) {
            webView.clearCache(true);
        }
    }
}
