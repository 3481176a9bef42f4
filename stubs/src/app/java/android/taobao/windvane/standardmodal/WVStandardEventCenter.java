// Stand-in for the web container's standard event center (android.taobao.windvane.standardmodal): the container SDK is not had here.
package android.taobao.windvane.standardmodal;

import android.taobao.windvane.service.WVEventService;
import android.taobao.windvane.webview.IWVWebView;

/**
 * Posts a named event with its JSON data into pages. With a web view it fires there; without one
 * it goes to the container's event listeners as NOTIFICATION_TO_JS (event name, data), for those
 * that hold pages to fire it in theirs.
 */
public class WVStandardEventCenter {
    public static final int NOTIFICATION_TO_JS = 3013;

    public static void postNotificationToJS(IWVWebView webView, String event, String data) {
        if (webView != null) webView.fireEvent(event, data);
    }

    public static void postNotificationToJS(String event, String data) {
        WVEventService.getInstance().onEvent(NOTIFICATION_TO_JS, event, data);
    }
}
