/*
 * Contract for reaching the WebView, sending named events with parameter maps, and running script.
 */
package me.ele.component.web.api.internal;

import com.uc.webview.export.WebView;

import java.util.Map;

public interface WebBridge {

    WebView getUCWebView();

    void sendEvent(String eventName, Map<String, Object> params);

    void callJsFunction(String script);

}
