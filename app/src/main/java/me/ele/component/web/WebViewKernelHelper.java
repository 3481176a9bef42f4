/*
 * Remembers in private shared preferences which web view kernel was last seen, and clears the web
 * view cache when that kernel changes. updateKernel reads the stored type before it overwrites it,
 * so the comparison is always against the previous call.
 */
package me.ele.component.web;

import android.content.Context;
import android.content.SharedPreferences;

import com.uc.webview.export.WebView;

public final class WebViewKernelHelper {

  private static final String PREFS_NAME = "web_view_kernel";
  private static final String KEY_KERNEL_TYPE = "kernel_type";
  private static final String KERNEL_U4 = "u4";
  private static final String KERNEL_SYS = "sys";

  public static WebViewKernelHelper create(Context context) {
    return new WebViewKernelHelper(context);
  }

  private final SharedPreferences preferences;

  private WebViewKernelHelper(Context context) {
    preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
  }

  public void updateKernel(WebView webView) {
    String oldType = preferences.getString(KEY_KERNEL_TYPE, null);
    // A non-null getUCExtension result is recorded as u4, and anything else as sys.
    String newType = webView.getUCExtension() != null ? KERNEL_U4 : KERNEL_SYS;
    preferences.edit().putString(KEY_KERNEL_TYPE, newType).apply();
    // The cache of one kernel is not usable by the other, so drop it after a switch.
    if (oldType != null && !oldType.equals(newType)) {
      // On the first run nothing is stored, so the cache is kept. For example, a stored sys
      // followed by a detected u4 clears it.
      webView.clearCache(true);
    }
  }

}
