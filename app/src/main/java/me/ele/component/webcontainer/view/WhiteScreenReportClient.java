/*
 * Extends the engine's WVUCClient to log every event that carries info and to act on three event
 * codes: one reports a white screen, and two release or warm the static WebView held by
 * WebViewProcessHelper. A white-screen event turns its info into an integer, picks a URL, and
 * sends a report through EWebReporter tagged TYPEA or TYPEB. The chosen URL is then recorded with
 * ELETraceMonitor.
 */
package me.ele.component.webcontainer.view;

import android.taobao.windvane.extra.uc.WVUCClient;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.uc.webview.export.WebView;

import java.util.HashMap;

import me.ele.component.webcontainer.log.EWebReporter;
import me.ele.log.LogFacade;
import me.ele.performance.util.ELETraceMonitor;

public class WhiteScreenReportClient extends WVUCClient {
  private static transient IpChange $ipChange;
  private static final String TAG = "TS.AppWVUCClient";

  public WhiteScreenReportClient(IWVWebView webView) {
    super(webView);
  }

  @Override
  public void onWebViewEvent(WebView webView, int eventType, Object info) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change,"52243")) {
      change.ipc$dispatch("52243", new Object[]{this,webView,eventType,info});
      return;
    }
    // The base client's handling runs first, before this class logs or dispatches the event.
    super.onWebViewEvent(webView, eventType, info);

    if (info != null) {
      LogFacade.logMessage("EleWebContainer", TAG, Log.INFO,
          "[ onWebViewEvent ] " + eventType + "_" + info.toString());
    }

    // 9：白屏上报；108：释放 static webview；109：预热 static webview
    switch (eventType) {
      case 9:
        reportWhiteScreen(webView, eventType, info);
        break;
      // Both helper calls only post a task and return at once; the actual create or destroy
      // happens later on the holder's handler thread.
      case 108:
        WebViewProcessHelper.StaticWebViewWarmer.releaseStaticWebView();
        break;
      case 109:
        WebViewProcessHelper.StaticWebViewWarmer.warmUpStaticWebView();
        break;
      default:
        break;
    }
  }

  private void reportWhiteScreen(WebView webview, int eventType, Object info) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "52260")) {
      change.ipc$dispatch("52260", new Object[]{this, webview, eventType, info});
      return;
    }
    if (eventType == 9) {
      // Any exception here, such as a non-numeric string, an info of another type, or a null
      // webview, drops the whole report without logging.
      try {
        Integer unNormalType;
        // A String such as "3" is parsed to 3; any other object is cast to Integer.
        if (info instanceof String) {
          String strType = (String) info;
          unNormalType = Integer.valueOf(strType);
        } else {
          unNormalType = (Integer) info;
        }
        String url = webview.getUrl();
        // If getUrl is empty, the WVUCWebView current URL is tried instead, and a hit is tagged
        // TYPEA, for example "TYPEA_3". If both URLs are empty, no report is sent.
        if (TextUtils.isEmpty(url)) {
          if (webview instanceof WVUCWebView) {
            WVUCWebView ucWebview = (WVUCWebView) webview;
            url = ucWebview.getCurrentUrl();
            if (!TextUtils.isEmpty(url)) {
              EWebReporter.reportWithExtras(webview, url, "EWV_ERROR_emptyPage", "TYPEA_" + unNormalType.toString(), null, null);
              traceWhiteScreenUrl(url);
            }
          }
        } else {
          // A non-empty getUrl result is tagged TYPEB.
          EWebReporter.reportWithExtras(webview, url, "EWV_ERROR_emptyPage", "TYPEB_" + unNormalType.toString(), null, null);
          traceWhiteScreenUrl(url);
        }

        // This error line is written whenever parsing succeeded, even if no report was sent.
        LogFacade.logMessage("EleWebContainer", TAG, Log.ERROR,
            "AppWVUCClient.reportWhiteScreen:" + unNormalType.toString());
      } catch (Throwable e) {
      }
    }
  }

  private void traceWhiteScreenUrl(String url) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change,"52273")) {
      change.ipc$dispatch("52273", new Object[]{this,url});

      return;
    }
    // The trace carries a single entry, the URL under the key "url".
    HashMap<String,Object> map = new HashMap<String,Object>();
    map.put("url",url);
    ELETraceMonitor.traceMonitor(3, 0, "WVUCWebView",map);
  }
}
