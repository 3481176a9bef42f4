/*
 * Keeps http, https and file links inside the web view and hands every other parsed scheme, such
 * as tel or sms, to the system with ACTION_VIEW. The page is then closed through the closeWebView
 * hook.
 */
package com.ali.user.mobile.ability.webview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;

public class HtmlActivity extends WebViewActivity {

    @SuppressLint("NewApi")
    @Override
    public boolean shouldOverrideUrlLoading(String url) {
        Uri uri = Uri.parse(url);
        if (uri != null && !uri.getScheme().equals("http") && !uri.getScheme().equals("https") && !uri.getScheme().equals("file")) {
            // 遇到其他协议如： tel:110 sms 等信息，交由系统处理掉
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                closeWebView();
                // Returning true marks the URL as handled. If no app accepts the intent, the
                // exception is swallowed and false lets the web view continue.
                return true;
            } catch (Exception e) {
            }
        }
        return false;
    }

    protected void closeWebView() {
        finish();
    }
}
