/*
 * Responds to the webViewLifeCycle event by acknowledging it through the callback with a null
 * result and reporting it handled.
 */
package com.lorradex.webview3;

import com.lorradex.event.GestureHandler;
import com.lorradex.event2.ActionCallback;
import com.lorradex.annotation.VersionInfo;

import java.util.Map;

@VersionInfo(value = {0,1,968,39})
public class WebViewCallback implements GestureHandler {
    @Override
    public boolean canHandle(String eventName) {
        return "webViewLifeCycle".equals(eventName);
    }

    @Override
    public boolean handle(String eventName, String componentId, int componentRootId, Map<String, Object> behaviors, Map<String, Object> action, ActionCallback callback) {
        // All other arguments are ignored; a null callback is skipped, but the event is still
        // reported as handled.
        if (callback != null) {
            callback.onAction(null);
        }
        return true;
    }
}
