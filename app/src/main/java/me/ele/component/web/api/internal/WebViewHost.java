/*
 * A web container that can run JavaScript and send events, and that exposes its WindVane and UC
 * web views.
 */
package me.ele.component.web.api.internal;

import android.taobao.windvane.webview.IWVWebView;

import com.uc.webview.export.WebView;

import java.util.Map;

public interface WebViewHost {

    void callJsFunction(String function);

    void sendEvent(String event, Map<String, Object> params);

    IWVWebView getWVWebView();

    WebView getUCWebView();
}
