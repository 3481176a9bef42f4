/*
 * Snapshots a system WebView only when JavaScript is enabled. The javascript: URL defines the page
 * functions, then evaluateJavascript calls dom2UiDescription and forwards the returned string to
 * setValue. With scripting off nothing is delivered and the snapshot stays empty.
 */
package com.taobao.monitor.terminator.ui.h5;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

public class SysWebSnapshot extends AbsWebViewSnapshot {


    private static final String TAG = "WebUiSnapshot";

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void doTakeSnapshot(View view) {
        if (view instanceof WebView) {
            WebView webView = (WebView) view;
            if (webView.getSettings().getJavaScriptEnabled()) {
                webView.loadUrl(DOM_2_UI_DESCRIPTION_JS);
                webView.evaluateJavascript("dom2UiDescription()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        SysWebSnapshot.this.setValue(value);
                    }
                });
            }
        }
    }
}
