/*
 * Handles the Jarvis result of one smart wind request. It checks the result, and when the model
 * answers trigger it starts a VaneController request whose outcome goes to
 * SmartWindTriggerListener. On failure it clears the controller's pending flag for its source and
 * the pending callback, then reports the error. The inherited needRetry flag, set for click
 * requests, decides which of the two pending flags is cleared.
 */
package me.ele.foodchannel.emagex.channel2;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.foodchannel.emagex.exposure.ExposeRecord;
import me.ele.foodchannel.emagex.exposure.ExposureContext;
import me.ele.foodchannel.emagex.exposure.ResultCallback;
import me.ele.foodchannel.emagex.vane.VaneCallback;
import me.ele.foodchannel.emagex.vane.VaneController;

/**
 * Holds the controller, request context, action, start time and shop id that the result handlers
 * and the trigger listener read.
 */
public class SmartWindCallback extends ResultCallback {
    final ChannelScrollController controller;
    final ExposureContext exposureContext;
    final String action;
    final long startTime;
    final String shopId;

    SmartWindCallback(ChannelScrollController controller, ExposureContext exposureContext, String action, long startTime, String shopId) {
        this.controller = controller;
        this.exposureContext = exposureContext;
        this.action = action;
        this.startTime = startTime;
        this.shopId = shopId;
    }

    @Override
    public void dispatchSuccess(ResultCallback model, Map map) {
        FeedUniqueIdUtil.logSmartWind("触发端刷新模型");

        // If the request was already finished, for example by a reset or a click cancel, the
        // result is ignored and the stored error code and message are passed on as a failure.
        if (model.isDone()) {
            onFailure(model.getErrorCode(), model.getErrorMessage());
            return;
        }
        long callStartTime = System.currentTimeMillis();
        Object resultVal = map.get("result");
        if (!(resultVal instanceof String || resultVal instanceof JSON)) {
            onFailure("ResultFormat", "The result is error, must be a String or JSON");
            return;
        }
        String result = resultVal.toString();
        ChannelTracker.logDebug(ChannelScrollController.CHANNEL_SMART_WIND_TAG, "edge smart wind,trigger notify event:windvane_scrollEnd, result:" + result);
        ExposeRecord tmpModel = new ExposeRecord(exposureContext, result, action, startTime);
        try {
            // The model output is read back from ExposeRecord.key; an empty value fails with
            // EMPTY_RESULT.
            String value = tmpModel.key;
            if (TextUtils.isEmpty(value)) {
                onFailure("EMPTY_RESULT", "edge result empty");
                return;
            }
            JSONObject json = JSON.parseObject(value);
            boolean trigger = json.getBooleanValue("trigger");
            String edgeInfo = json.getString("edgeInfo");
            int maxScrollCnt = json.getIntValue("maxScrollCnt");
            String errCode = json.getString("error_code");
            // When trigger is true, the host creates a VaneController request with needRetry as
            // the first argument, plus the shop id and edgeInfo; maxScrollCnt and error_code are
            // handed to the listener. Otherwise the request fails with SM_TRIGGER_FALSE.
            if (trigger) {
                VaneController vaneController = controller.host.newDataSource();
                VaneCallback callback = new SmartWindTriggerListener(this, model, maxScrollCnt, errCode, callStartTime);
                vaneController.setCallback(callback);
                vaneController.requestVane(needRetry, shopId, edgeInfo, controller.host);
            } else {
                FeedUniqueIdUtil.logSmartWind("触发风向标模型算法失败");

                onFailure("SM_TRIGGER_FALSE", "result trigger empty");
            }
        } catch (Exception ex) {
            ChannelTracker.logError(ChannelScrollController.CHANNEL_SMART_WIND_TAG, "edge smart wind, throw exception:", ex);
            onFailure("RESULT_EXCEPTION_HANDLE_RESULT", ex.getLocalizedMessage());
        }
    }

    @Override
    public void dispatchFailure(ResultCallback model, boolean finished, String code, String message) {
        // needRetry is true only for click requests, so this clears the pending flag for the same
        // source that triggerSmartWind set.
        if (needRetry) {
            controller.clickWindPending = false;
        } else {
            controller.edgeWindPending = false;
        }
        controller.pendingCallback = null;
        ChannelTracker.logErrorText(ChannelScrollController.CHANNEL_SMART_WIND_TAG, "edge smart wind,errorReport:windvane_scrollEnd, errType:" + code + ",errMsg:" + message);
        ChannelTracker.reportSmartWind(false, finished, exposureContext.getAction(), startTime, "", code, message);
    }
}
