/*
 * Holds the page name, event and bridge context of one jarvisTrigger call, and turns the Jarvis
 * engine's later outcome into the page's reply. onSuccess returns the output map as result data,
 * and onFailure returns an error that names the page, the event and the failure. Each method logs
 * these details before replying.
 */
package me.ele.warlock.walle.jsbridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import java.util.Map;
import java.util.Set;

import me.ele.base.ElemLogger;
import me.ele.warlock.walle.ElemeJarvis;
import me.ele.warlock.walle.util.Utils;

/**
 * Callback for jarvis trigger action.
 */
public class JarvisCallback implements ElemeJarvis.Callback {
    private static final String TAG = "JarvisCallback";

    private final String pageName;
    private final String event;
    private final WVCallBackContext callbackContext;

    public JarvisCallback(String pageName, String event, WVCallBackContext callbackContext) {
        this.pageName = pageName;
        this.event = event;
        this.callbackContext = callbackContext;
    }

    @Override
    public void onSuccess(Map map) {
        String info = String.format("pageName: %s, event: %s, output: %s",
                pageName, event, map);
        // The Throwable only carries the text for the logger; it is never thrown.
        ElemLogger.b("eleme_walle", TAG, new Throwable(info));

        WVResult jsResult = new WVResult();

        // A null or empty output still produces a success reply, just with no data.
        if (map != null && map.size() > 0) {
            Set<Map.Entry> set = map.entrySet();
            for (Map.Entry entry : set) {
                jsResult.addData((String)entry.getKey(), entry.getValue());
            }
        }

        Utils.jsSuccess(jsResult, callbackContext);
    }

    @Override
    public void onFailure(String type, String message) {
        String info = String.format("pageName: %s, event: %s, type: %s, message: %s",
                pageName, event, type, message);
        ElemLogger.b("eleme_walle", TAG, new Throwable(info));

        WVResult jsResult = new WVResult();
        jsResult.addData("pageName", pageName);
        jsResult.addData("event", event);
        // Uses EWVEdgeCompute's keys so pages read errors from both classes the same way.
        jsResult.addData(EWVEdgeCompute.ERROR_TYPE, type);
        jsResult.addData(EWVEdgeCompute.ERROR_MSG, message);

        Utils.jsError(jsResult, callbackContext);
    }
}
