/*
 * Exposes showprivacy to page JavaScript under both the platform and the UC WebView annotations;
 * calling it starts an activity that views the app's home deep link.
 */
package me.ele.component.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

public class NativeJsBridge {

    Context context;

    public NativeJsBridge(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    @com.uc.webview.export.JavascriptInterface
    public void showprivacy() {
        Intent privacyIntent = new Intent();
        privacyIntent.setData(Uri.parse("eleme://home"));
        privacyIntent.setAction(Intent.ACTION_VIEW);
        privacyIntent.addCategory(Intent.CATEGORY_DEFAULT);
        privacyIntent.addCategory(Intent.CATEGORY_BROWSABLE);
        // No new-task flag is set, so this call expects the stored context to be an Activity.
        context.startActivity(privacyIntent);
    }
}
