/*
 * Extends WVUCClient to log each web view event that has a non-null parameter and to report an
 * empty page for event code 9. Superclass handling runs first. A report goes to MonitorReporter as
 * "EWV_ERROR_emptyPage" and then to ELETraceMonitor with the page URL.
 */
package me.ele.component.webcontainer.view;

import android.taobao.windvane.extra.uc.WVUCClient;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.uc.webview.export.WebView;

import java.util.HashMap;

import me.ele.component.webcontainer.logging.MonitorReporter;
import me.ele.log.LogUtil2;
import me.ele.performance.util.ELETraceMonitor;

public class WhiteScreenClient extends WVUCClient {
    private static transient IpChange $ipChange;
    private static final String TAG = "TS.AppWVUCClient";

    public WhiteScreenClient(IWVWebView webView) {
        super(webView);
    }

    @Override
    public void onWebViewEvent(WebView webView, int eventCode, Object param) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67092")) {
            ipChange.ipc$dispatch("67092", new Object[]{this, webView, Integer.valueOf(eventCode), param});
            return;
        }
        // Calling the superclass first keeps the standard event handling in place; logging and
        // reporting only add to it.
        super.onWebViewEvent(webView, eventCode, param);
        if (param != null) {
            LogUtil2.log("EleWebContainer", "TS.AppWVUCClient", 4, "[ onWebViewEvent ] " + eventCode + "_" + param.toString());
        }
        if (eventCode == 9) {
            reportWhiteScreen(webView, eventCode, param);
        }
    }

    private void reportWhiteScreen(WebView webView, int eventCode, Object param) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67095")) {
            ipChange.ipc$dispatch("67095", new Object[]{this, webView, Integer.valueOf(eventCode), param});
        } else if (eventCode == 9) {
            try {
                // The parameter must be a numeric String or an Integer. Any other type, a
                // non-numeric string or a null parameter throws, and the empty catch below drops
                // the whole report, including the log line.
                Integer emptyType = param instanceof String ? Integer.valueOf((String) param) : (Integer) param;
                String nowUrl = webView.getUrl();
                // getUrl is tried first and tagged TYPEB_. Only when it is empty and the view is a
                // WVUCWebView is getCurrentUrl tried, tagged TYPEA_. For example, param "2" with
                // an empty getUrl and a non-empty current URL reports "TYPEA_2"; if both are empty
                // nothing is reported, but the log line still runs.
                if (!TextUtils.isEmpty(nowUrl)) {
                    MonitorReporter.reportErrorWithData(webView, nowUrl, "EWV_ERROR_emptyPage", "TYPEB_" + emptyType.toString(), null, null);
                    traceUrl(nowUrl);
                } else if (webView instanceof WVUCWebView) {
                    nowUrl = ((WVUCWebView) webView).getCurrentUrl();
                    if (!TextUtils.isEmpty(nowUrl)) {
                        MonitorReporter.reportErrorWithData(webView, nowUrl, "EWV_ERROR_emptyPage", "TYPEA_" + emptyType.toString(), null, null);
                        traceUrl(nowUrl);
                    }
                }
                LogUtil2.log("EleWebContainer", "TS.AppWVUCClient", 6, "AppWVUCClient.reportWhiteScreen:" + emptyType.toString());
            } catch (Throwable th) {
            }
        }
    }

    private void traceUrl(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67099")) {
            ipChange.ipc$dispatch("67099", new Object[]{this, url});
            return;
        }
        // Each reported empty page adds one trace entry under "WVUCWebView" whose only parameter
        // is the URL.
        HashMap<String, Object> params = new HashMap<>();
        params.put("url", url);
        ELETraceMonitor.traceMonitor(3, 0, "WVUCWebView", params);
    }
}
