// Stand-in for the mini-app kernel's app helpers (com.alibaba.ariver.app): the kernel is not had here.
package com.alibaba.ariver.app;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.model.SendToRenderCallback;
import com.alibaba.fastjson.JSONObject;

/** Sends an event to an app's page. */
public class AppUtils {

    /**
     * No page script runs here, so none can prevent the event: the callback hears at once the
     * empty answer of a page that lets it through.
     */
    public static void sendToApp(App app, String event, JSONObject data, SendToRenderCallback callback) {
        if (callback != null) {
            callback.onCallBack(new JSONObject());
        }
    }
}
