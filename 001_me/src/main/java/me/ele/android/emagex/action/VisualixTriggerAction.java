/*
 * Runs the VisualixSdk trigger flow as a page action. It copies model, biz, bizParams, bizAction
 * and bizExpectType from the action parameters into the SDK trigger builder and starts it. The
 * SDK's success and error responses go to the caller's ActionCallback with the same page context
 * and map.
 */
package me.ele.android.emagex.action;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.ActionHandler;
import me.ele.android.visualix.ResponseCallback;
import me.ele.android.visualix.VisualixSdk;

/**
 * Mist action，用来触发 {@link VisualixSdk} 流程
 */
public class VisualixTriggerAction implements ActionHandler<Object> {

    /**
     * Key under which this handler is looked up; getName returns it.
     */
    public static final String NAME = "visualixTrigger";

    @Override
    public Object invoke(final PageContext2 pageHost, Object params, final Map<String, Object> map, final ActionCallback callback) {
        // Params must be a fastjson JSONObject, or the cast throws ClassCastException; absent keys
        // read as null and are passed to the setters unchanged.
        JSONObject jsonParams = (JSONObject) params;
        VisualixSdk.getTrigger()
            .setModel(jsonParams.getString("model"))
            .setBiz(jsonParams.getString("biz"))
            .setBizParams(jsonParams.getJSONObject("bizParams"))
            .setBizAction(jsonParams.getString("bizAction"))
            .setBizExpectType(jsonParams.getString("bizExpectType"))
            .setSuccessCallback(new ResponseCallback<JSONObject>() {
                @Override
                public void onResponse(JSONObject result) {
                    callback.onSuccess(pageHost, result, map);
                }
            })
            .setErrorCallback(new ResponseCallback<JSONObject>() {
                @Override
                public void onResponse(JSONObject result) {
                    callback.onFail(pageHost, result, map);
                }
            })
            .trigger();

        // The outcome is reported only through the callback, so the return value carries nothing.
        return null;
    }

    @Override
    public String getName() {
        return NAME;
    }

}
