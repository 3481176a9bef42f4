/*
 * Adapts a trigger outcome to a bridge reply. Either the result map or the failure type and
 * message is turned into a WVResult and sent through the BridgeCallback2, and each outcome is also
 * tracked with its page, event, success flag and timing. EWVEdgeCompute builds one instance per
 * jarvisTrigger call, just before handing it to trigger2.
 */
package me.ele.android.lwalle.jsbridge;

import android.taobao.windvane.jsbridge.WVResult;

import java.util.Map;
import java.util.Set;

import me.ele.android.lwalle.JarvisTrigger;
import me.ele.android.lwalle.util.Tracker;
import me.ele.android.lwalle.util.WalleLog;
import me.ele.android.lwalle.util.WalleUtils;

public class JarvisTriggerCallback implements JarvisTrigger.TriggerCallback {

    private final String pageName;
    private final String event;
    private final BridgeCallback2 callback;
    /**
     * Set in the constructor, so timing covers the span from just before trigger2 until the
     * outcome callback.
     */
    private long startTime;

    private static final String LOG_TAG = "JarvisCallback";

    public JarvisTriggerCallback(String pageName, String event, BridgeCallback2 callback) {
        this.startTime = System.currentTimeMillis();
        this.pageName = pageName;
        this.event = event;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Map result) {
        WalleLog.infoFormat(LOG_TAG, "onSuccess, %s#%s", pageName, event);
        Tracker.getInstance().trackJSTrigger(true, WalleUtils.consume(startTime), pageName, event);
        WVResult r = new WVResult();
        // A null or empty map still produces a success reply, with an empty payload.
        if (result != null && result.size() > 0) {
            Set<Map.Entry<String, Object>> entries = result.entrySet();
            for (Map.Entry<String, Object> entry : entries) {
                r.addData(entry.getKey(), entry.getValue());
            }
        }
        callback.replySuccess(r);
    }

    @Override
    public void onFailure(String type, String message) {
        WalleLog.warn(LOG_TAG, "onFailure, %s#%s, type: %s, message: %s", pageName, event, type, message);
        Tracker.getInstance().trackJSTrigger(false, WalleUtils.consume(startTime), pageName, event);
        WVResult result = new WVResult();
        // pageName and event are echoed back so the page can tell which trigger failed.
        result.addData("pageName", pageName);
        result.addData("event", event);
        result.addData(EWVEdgeCompute.ERROR_TYPE, type);
        result.addData(EWVEdgeCompute.ERROR_MSG, message);
        callback.replyError(result);
    }

}
