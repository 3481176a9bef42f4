/*
 * Records the URL of the first system or UC WebView seen during analysis that reports one.
 */
package com.taobao.monitor.terminator.ui;

import android.view.View;

public class UrlAnalyzer implements UiAnalysis, UiResult<String> {

    private String url = null;

    @Override
    public void analysis(View view) {
        // Once set, later views are ignored; a null getUrl leaves it open for the next view.
        if (url != null) {
            return;
        }

        if (view instanceof android.webkit.WebView) {
            url = ((android.webkit.WebView) view).getUrl();
        } else if (view instanceof com.uc.webview.export.WebView) {
            url = ((com.uc.webview.export.WebView) view).getUrl();
        }
    }

    @Override
    public String result() {
        return url;
    }
}
