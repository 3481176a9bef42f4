/*
 * Remembers in private shared preferences which engine last backed a WebView, and clears the
 * view's cache when that engine differs from the previous call.
 */
package me.ele.component.web;

import android.content.Context;
import android.content.SharedPreferences;

import com.uc.webview.export.WebView;

public final class WebViewKernelManager {
    private static final String PREFS_NAME = "web_view_kernel";

    private static final String KEY_KERNEL_TYPE = "kernel_type";

    private static final String KERNEL_U4 = "u4";
    private static final String KERNEL_SYS = "sys";

    private final SharedPreferences prefs;

    public static WebViewKernelManager create(Context context) {
        return new WebViewKernelManager(context);
    }

    private WebViewKernelManager(Context context) {
        prefs = context.getSharedPreferences("web_view_kernel", Context.MODE_PRIVATE);
    }

    public void applyKernel(WebView webView) {
        String previousType = prefs.getString(KEY_KERNEL_TYPE, null);
        // A non-null UC extension selects the u4 value; otherwise sys is recorded.
        String currentType = webView.getUCExtension() != null ? KERNEL_U4 : KERNEL_SYS;

        // previousType has already been read, so storing now sets the baseline for the next call.
        prefs.edit().putString(KEY_KERNEL_TYPE, currentType).apply();

        // The cache of one kernel is not valid for the other one
        if (previousType != null && !previousType.equals(currentType)) {
            // On the first call previousType is null, so nothing is cleared.
            webView.clearCache(true);
        }
    }
}
