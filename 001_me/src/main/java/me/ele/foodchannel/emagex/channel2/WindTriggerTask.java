/*
 * Serves as the JarvisTrigger callback and result holder for one windvane request started by
 * ChannelEdgeController.triggerWindvane. On success it parses the trigger result, and when that
 * result asks to trigger, it has the host create a VaneController and request vane cards with a
 * WindModelCallback built from this task. Every other outcome goes to onFailure. handleFailure
 * releases the controller's pending flag, chosen by whether the task came from a click, clears the
 * active task and reports the failure.
 */
package me.ele.foodchannel.emagex.channel2;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.foodchannel.emagex.edgechannel.callback.VaneController;
import me.ele.foodchannel.emagex.edgechannel.model.EdgeResult;
import me.ele.foodchannel.emagex.edgechannel.model.ExposureState;
import me.ele.foodchannel.emagex.edgechannel.model.ResultCallback;

public class WindTriggerTask extends ResultCallback {
    final ChannelEdgeController controller;
    final ExposureState exposure;
    final String action;
    final long startTime;
    final String shopId;

    WindTriggerTask(ChannelEdgeController controller, ExposureState model, String action, long startTime, String shopId) {
        this.controller = controller;
        this.exposure = model;
        this.action = action;
        this.startTime = startTime;
        this.shopId = shopId;
    }

    @Override
    public void handleSuccess(ResultCallback task, Map data) {
        ChannelFeedsUtil.logSmaetWind("触发端刷新模型");
        // A task that is already finished is not processed; its stored error code and message are
        // passed to onFailure instead.
        if (task.isFinished()) {
            onFailure(task.getErrorCode(), task.getErrorMessage());
            return;
        }
        // Start time of the native vane request, handed to WindModelCallback for its second
        // time-cost figure.
        long time_invoke_native = System.currentTimeMillis();
        Object result = data.get("result");
        if (result instanceof String || result instanceof JSON) {
            String res = result.toString();
            ChannelEdgeLog.logDebug(ChannelEdgeController.CHANNEL_SMART_WIND, "edge smart wind,trigger notify event:" + "windvane_scrollEnd"
                    + ", result:" + res);
            EdgeResult windResult = new EdgeResult(exposure, res, action, startTime);
            try {
                String triggerResult = windResult.result;
                if (!TextUtils.isEmpty(triggerResult)) {
                    boolean trigger;
                    // A malformed string throws here; the exception is caught below and reported
                    // as RESULT_EXCEPTION_HANDLE_RESULT.
                    JSONObject resultJson = JSONObject.parseObject(triggerResult);
                    // getBooleanValue and getIntValue give false and 0 for missing keys. So a
                    // result without trigger fails as SM_TRIGGER_FALSE, and a missing maxScrollCnt
                    // leaves WindModelCallback to use the configured count.
                    trigger = resultJson.getBooleanValue("trigger");
                    String edgeInfo = resultJson.getString("edgeInfo");
                    int maxScrollCount = resultJson.getIntValue("maxScrollCnt");
                    String errorCode = resultJson.getString("error_code");
                    if (trigger) {
                        VaneController modelParams = controller.host.createCardState();
                        modelParams.setCallback(new WindModelCallback(WindTriggerTask.this, task, maxScrollCount, errorCode, time_invoke_native));
                        // The reported flag passes along whether this request came from a click.
                        modelParams.requestVane(reported, shopId, edgeInfo, controller.host);
                    } else {
                        ChannelFeedsUtil.logSmaetWind("触发风向标模型算法失败");
                        onFailure("SM_TRIGGER_FALSE", "result trigger empty");// 失败
                    }
                } else {
                    onFailure("EMPTY_RESULT", "edge result empty");
                }
            } catch (Exception e) {
                ChannelEdgeLog.logError(ChannelEdgeController.CHANNEL_SMART_WIND, "edge smart wind, throw exception:", e);
                onFailure("RESULT_EXCEPTION_HANDLE_RESULT", e.getLocalizedMessage());
            }

        } else {
            String errorType = "ResultFormat";
            String errorMessage = "The result is error, must be a String or JSON";
            onFailure(errorType, errorMessage);  //计算结果错误
        }

    }

    @Override
    public void handleFailure(ResultCallback task, boolean timeout, String errorType, String errorMessage) {
        // reported is true only for click-triggered tasks, so it selects which pending flag to
        // release.
        if (reported) {
            controller.clickWindPending = false;
        } else {
            controller.scrollWindPending = false;
        }
        controller.activeWindTask = null;

        ChannelEdgeLog.logErrorMessage(ChannelEdgeController.CHANNEL_SMART_WIND,
                "edge smart wind,errorReport:"
                        + "windvane_scrollEnd" + ", errType:"
                        + errorType + ",errMsg:" + errorMessage
        );
        ChannelEdgeLog.reportSmartWind(false, timeout, exposure.getAction(), startTime, "", errorType, errorMessage);
    }
}
