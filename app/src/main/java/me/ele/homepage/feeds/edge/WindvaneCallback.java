/*
 * Handles the model answer for one smart-wind request, using the request context that doSmartWind
 * captured when it built the callback. A JSON result with trigger true leads to a call to the
 * host's SmartWindBase report for cards to insert. A WindvaneTaskCallback is set as its listener,
 * and that callback continues the flow. Any other outcome ends in handleFailure, which lowers the
 * controller flag this request owned, reports the failure and clears pendingWindTask.
 */
package me.ele.homepage.feeds.edge;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.homepage.feeds.edge.smartwind.SmartWindBase;
import me.ele.homepage.feeds.edge.windvane.EdgeResultCallback;
import me.ele.homepage.feeds.edge.windvane.FeedEdgeInfo;
import me.ele.homepage.feeds.config.EdgeHomeReporter;
import me.ele.homepage.shoplist.ExposureRecord;

public class WindvaneCallback extends EdgeResultCallback {
    final EdgeTriggerController controller;
    final FeedEdgeInfo feedInfo;
    final String action;
    final long startTime;
    final String key;
    /**
     * True for requests from triggerSmartWindWithArgs; forwarded to insertItems.
     */
    final boolean withArgs;
    /**
     * Set for a request sent for a click on the same screen; its failure then clears clickBlocked.
     */
    boolean clickSameScreen;

    WindvaneCallback(EdgeTriggerController controller, FeedEdgeInfo info, String action,
                     long startTime, String key, boolean withArgs) {
        super();
        this.controller = controller;
        this.feedInfo = info;
        this.action = action;
        this.startTime = startTime;
        this.key = key;
        this.withArgs = withArgs;
    }

    /**
     * Called by doSmartWind after construction but before the request is sent, so the value is in
     * place before any handler runs.
     */
    void setClickSameScreen(boolean clickSameScreen) {
        this.clickSameScreen = clickSameScreen;
    }

    @Override
    public void handleSuccess(EdgeResultCallback result, Map mapResult) {
        if (result.isSuccess()) {
            onFailure(result.getErrorCode(), result.getErrorMessage());
            return;
        }

        long jsonParseStart = System.currentTimeMillis();
        Object resultObj = mapResult.get("result");

        if (!(resultObj instanceof String) && !(resultObj instanceof JSON)) {
            onFailure("ResultFormat", "The result is error, must be a String or JSON");
            return;
        }
        String jsonResult = resultObj.toString();
        EdgeHomeReporter.logDebug(EdgeTriggerController.TAG_SMART_WIND, "edge smart wind,trigger notify event:windvane_scrollEnd, result:" + jsonResult);
        ExposureRecord record = new ExposureRecord(feedInfo, jsonResult, action, startTime);
        try {
            // The JSON is read from the record's sourceKey, and an empty value fails with
            // EMPTY_RESULT.
            String jsonStr = record.sourceKey;
            if (TextUtils.isEmpty(jsonStr)) {
                onFailure("EMPTY_RESULT", "edge result empty");
                return;
            }
            JSONObject obj = JSON.parseObject(jsonStr);
            boolean isTrigger = obj.getBooleanValue("trigger");
            String edgeInfo = obj.getString("edgeInfo");
            // A missing maxScrollCnt reads as 0, which WindvaneTaskCallback replaces with the
            // configured drop count.
            int maxScrollCount = obj.getIntValue("maxScrollCnt");
            String errorCode = obj.getString("error_code");
            if (isTrigger) {
                // The report is given the adapter and the controller's last shop click time and
                // entity id. The wind key decides which handled-key set the result later goes
                // into.
                SmartWindBase report = controller.host.getReport();
                report.setEdgeInfo(controller.getAdapter());
                report.setListener(new WindvaneTaskCallback(this, result, maxScrollCount, errorCode, jsonParseStart));
                report.requestWindWithTime(clickSameScreen, key, edgeInfo, controller.shopClickTime, controller.lastEntityId);
            } else {
                onFailure("SM_TRIGGER_FALSE", "result trigger empty");
            }
        } catch (Throwable e) {
            EdgeHomeReporter.logErrorWithThrowable(EdgeTriggerController.TAG_SMART_WIND, "edge smart wind, throw exception:", e);
            onFailure("RESULT_EXCEPTION_HANDLE_RESULT", e.getLocalizedMessage());
        }
    }

    @Override
    public void handleFailure(EdgeResultCallback result, boolean isFromSmartWind, String errorCode, String errorMsg) {

        // Lowers only the flag this request raised: clickBlocked for a same-screen click,
        // windScrolling otherwise.
        if (clickSameScreen) {
            controller.clickBlocked = false;
        } else {
            controller.windScrolling = false;
        }
        EdgeHomeReporter.logError(EdgeTriggerController.TAG_SMART_WIND, "edge smart wind,errorReport:windvane_scrollEnd, errType:" + errorCode + ",errMsg:" + errorMsg);
        // 上报失败数据
        controller.host.reportSmartWindDetail(false, isFromSmartWind, feedInfo.getAction(), controller.lastBehaviorType, startTime, "", errorCode, errorMsg);
        // Clearing the pending task lets onPageAppear and reset skip this finished request.
        controller.pendingWindTask = null;
    }
}
