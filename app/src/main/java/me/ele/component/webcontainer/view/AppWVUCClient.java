/*
 * Extends the UC web view client so every web view event is first handled by the superclass, then
 * logged when it carries an extra, then routed by code. Code 9 sends an empty-page error report
 * built from the extra and the page URL. Codes 109 and 108 post creation and release of the static
 * web view through SandboxHelper.
 */
package me.ele.component.webcontainer.view;

import android.taobao.windvane.extra.uc.WVUCClient;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import com.uc.webview.export.WebView;

import me.ele.component.webcontainer.monitor.EleWebReporter;
import me.ele.log.LogFacade;

public class AppWVUCClient extends WVUCClient {

    private static final String TAG = "TS.AppWVUCClient";

    public AppWVUCClient(IWVWebView webView) {
        super(webView);
    }

    @Override
    public void onWebViewEvent(WebView webview, int code, Object extra) {
        super.onWebViewEvent(webview, code, extra);

        // Only non-null extras are logged, because the message calls extra.toString().
        if (extra != null) {
            LogFacade.log("EleWebContainer", TAG, 4, "[ onWebViewEvent ] " + code + "_" + extra.toString());
        }
        // Any other code is only logged.
        switch (code) {
            case 9:
                reportWhiteScreen(webview, code, extra);
                break;

            case 109:
                SandboxHelper.StaticWebViewManager.postCreateStaticWebView();
                break;

            case 108:
                SandboxHelper.StaticWebViewManager.postReleaseStaticWebView();
                break;
        }
    }

    private void reportWhiteScreen(WebView webview, int code, Object extra) {
        if (code == 9) {
            try {
                // The extra may be a numeric String or an Integer, so "3" becomes 3. Any other
                // type or a non-numeric string throws into the empty catch, and nothing is
                // reported.
                Integer renderProcessGoneDetail = (extra instanceof String) ? Integer.valueOf((String) extra) : (Integer) extra;
                String url = webview.getUrl();
                if (TextUtils.isEmpty(url)) {
                    // getUrl为空时退回使用WVUCWebView的当前URL上报
                    if (webview instanceof WVUCWebView) {
                        String currentUrl = ((WVUCWebView) webview).getCurrentUrl();
                        if (!TextUtils.isEmpty(currentUrl)) {
                            // The TYPEA_ prefix marks the fallback URL, so detail 3 gives
                            // "TYPEA_3"; TYPEB_ below marks the direct URL.
                            EleWebReporter.reportErrorWithDetails(webview, currentUrl, "EWV_ERROR_emptyPage",
                                    "TYPEA_" + renderProcessGoneDetail.toString(), null, null);
                        }
                    }
                } else {
                    EleWebReporter.reportErrorWithDetails(webview, url, "EWV_ERROR_emptyPage",
                            "TYPEB_" + renderProcessGoneDetail.toString(), null, null);
                }
                // This log is written even when both URLs are empty and no report is sent.
                LogFacade.log("EleWebContainer", TAG, 6, "AppWVUCClient.reportWhiteScreen:" + renderProcessGoneDetail.toString());
            } catch (Throwable e) {
            }
        }
    }
}
