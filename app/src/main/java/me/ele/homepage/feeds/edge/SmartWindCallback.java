/*
 * Receives the result of one smart wind PageEventTrigger call. When the on-device result says to
 * trigger, it passes the result's edgeInfo to the host's windvane bridge, together with a
 * SmartWindResultListener that finishes the work. Failure paths call the inherited onFailure, and
 * handleResult clears the running flag for the request kind, reports to the host and clears the
 * trigger's pending callback. It reads and writes the EdgeFeedTrigger's package-visible fields
 * directly.
 */
package me.ele.homepage.feeds.edge;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import me.ele.homepage.edgelog.EdgeEventRecord;
import me.ele.homepage.edgelog.EdgeLog;
import me.ele.homepage.feeds.edge.insert.BaseWind;
import me.ele.homepage.feeds.edge.trigger.EdgeFeedInfo;
import me.ele.homepage.feeds.edge.trigger.EdgeLoadCallback;

/**
 * Keeps the request's model, action, start time and event key so later stages can report and
 * record against them.
 */
public class SmartWindCallback extends EdgeLoadCallback {
    final EdgeFeedTrigger trigger;
    final EdgeFeedInfo feedInfo;
    final String action;
    final long startTime;
    /**
     * The event string given to triggerSmartWind. It is used as the bridge request key and is
     * later added to the clicked or scrolled key set.
     */
    final String key;

    SmartWindCallback(EdgeFeedTrigger trigger,EdgeFeedInfo feedInfo, final String action, final long startTime, String key) {
        super();
        this.trigger = trigger;
        this.feedInfo = feedInfo;
        this.action = action;
        this.startTime = startTime;
        this.key = key;
    }

    @Override
    public void handleSuccess(final EdgeLoadCallback loadCallback, java.util.Map map) {
        // If the load callback already reports success, its stored error code and message are
        // forwarded to onFailure and the result map is not read.
        if (loadCallback.isSuccess()) {
            onFailure(loadCallback.getErrorCode(), loadCallback.getErrorMessage());
        } else {
            long now = System.currentTimeMillis();
            Object result = map.get("result");
            if (result instanceof String || result instanceof com.alibaba.fastjson.JSON) {
                final String resultJson = result.toString();
                EdgeLog.debugAndLog(EdgeFeedTrigger.TAG_SMART_WIND, "edge smart wind,trigger notify event:windvane_scrollEnd, result:" + resultJson);
                EdgeEventRecord record = new EdgeEventRecord(feedInfo, resultJson, action, startTime);

                try {
                    // The record's name is what gets parsed as JSON. An empty one fails with
                    // EMPTY_RESULT.
                    String triggerResult = record.name;
                    if (TextUtils.isEmpty(triggerResult)) {
                        onFailure("EMPTY_RESULT", "edge result empty");
                        return;
                    }
                    // With fastjson, a missing trigger reads as false and a missing maxScrollCnt
                    // reads as 0, which the listener replaces with the configured drop count.
                    JSONObject triggerResultObj = JSON.parseObject(triggerResult);
                    boolean trigger = triggerResultObj.getBooleanValue("trigger");
                    String edgeInfo = triggerResultObj.getString("edgeInfo");
                    int maxScrollCnt=triggerResultObj.getIntValue("maxScrollCnt");
                    if (trigger){
                        BaseWind bridge=this.trigger.host.getWindvaneBridge();
                        bridge.setEdgeInfo(this.trigger.getAdapter());
                        // now becomes the listener's start time, so its time-cost log gives both
                        // the full duration and the time since this result arrived.
                        bridge.setListener(new SmartWindResultListener(this,loadCallback,maxScrollCnt,now));
                        bridge.startRequest(completed,key,edgeInfo);
                    }else {
                        onFailure("SM_TRIGGER_FALSE", "result trigger empty");
                    }


                } catch (Throwable t) {
                    // Any throw, such as a parse error or a null bridge, is reported as
                    // RESULT_EXCEPTION_HANDLE_RESULT.
                    EdgeLog.error(EdgeFeedTrigger.TAG_SMART_WIND, "edge smart wind, throw exception:", t);
                    onFailure("RESULT_EXCEPTION_HANDLE_RESULT", t.getLocalizedMessage());
                }
            } else {
                onFailure("ResultFormat", "The result is error, must be a String or JSON");
            }

        }
    }

    @Override
    public void handleResult(EdgeLoadCallback loadCallback, boolean success, String errorCode, String errorMessage) {
        // completed selects the flag: when true the click flag is cleared, otherwise the scroll
        // flag.
        if (completed){
            this.trigger.smartWindClickRunning = false;
        }else {
            this.trigger.smartWindRunning = false;
        }
        EdgeLog.logError(EdgeFeedTrigger.TAG_SMART_WIND, "edge smart wind,errorReport:" + "windvane_scrollEnd" + ", errType:" + errorCode + ",errMsg:" + errorMessage);
        this.trigger.host.onSmartWindReport(false,success,this.feedInfo.getAction(), this.startTime, errorCode, errorMessage);
        this.trigger.pendingClickCallback = null;
    }


}
