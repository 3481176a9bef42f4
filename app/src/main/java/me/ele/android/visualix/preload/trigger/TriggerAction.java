/*
 * Bridges the page action "visualixTrigger" to a Visualix trigger. It reads the model, biz and biz
 * request fields from the action data and starts the trigger. The trigger's success or failure
 * result is passed to the page callback together with the original page and params.
 */
package me.ele.android.visualix.preload.trigger;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3;
import me.ele.android.visualix.ResultCallback;
import me.ele.android.visualix.Visualix;

/**
 * 触发器
 */
public class TriggerAction implements Action3<Object> {
    public static final String TRIGGER_NAME = "visualixTrigger";

    @Override
    public Object invoke(final PageContext2 page, Object data, final Map<String, Object> params, final ActionCallback callback) {
        // data must be a fastjson JSONObject; any other type throws ClassCastException here.
        JSONObject triggerParams = (JSONObject) data;

        Visualix
                .newTrigger()
                .setModel(triggerParams.getString("model"))
                .setBiz(triggerParams.getString("biz"))
                .setBizParams(triggerParams.getJSONObject("bizParams"))
                .setBizAction(triggerParams.getString("bizAction"))
                .setBizExpectType(triggerParams.getString("bizExpectType"))
                .setSuccessCallback(new ResultCallback<JSONObject>() {
                    @Override
                    public void onResult(JSONObject result) {
                        callback.onComplete(page, result, params);
                    }
                })
                .setFailureCallback(new ResultCallback<JSONObject>() {
                    @Override
                    public void onResult(JSONObject result) {
                        callback.onError(page, result, params);
                    }
                })
                .trigger();

        // The outcome is delivered only through callback; the return value is always null.
        return null;
    }

    @Override
    public String getName() {
        return TRIGGER_NAME;
    }
}
