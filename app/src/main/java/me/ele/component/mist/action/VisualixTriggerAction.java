/*
 * Starts a Visualix trigger from a node event. eventPara must be a fastjson JSONObject whose
 * model, biz, bizParams, bizAction and bizExpectType entries fill the builder. The trigger's
 * success and failure results are passed unchanged to the node callback.
 */
package me.ele.component.mist.action;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.action.CallbackableNodeAction;
import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import me.ele.android.visualix.ResultCallback;
import me.ele.android.visualix.Visualix;

public class VisualixTriggerAction extends CallbackableNodeAction {

    public final static String ACTION_NAME = "visualixTrigger";

    @Override
    public String name() {
        return ACTION_NAME;
    }

    @Override
    public void invoke(final NodeEvent event, String action, Object eventPara, final NodeActionCallback callback) {
        // A null eventPara, or one of another type, fails here or at the first getString. Missing
        // keys pass null to the setters.
        JSONObject jsonObject = (JSONObject) eventPara;
        Visualix.newTrigger()
                .setModel(jsonObject.getString("model"))
                .setBiz(jsonObject.getString("biz"))
                .setBizParams(jsonObject.getJSONObject("bizParams"))
                .setBizAction(jsonObject.getString("bizAction"))
                .setBizExpectType(jsonObject.getString("bizExpectType"))
                .setSuccessCallback(new ResultCallback<JSONObject>() {
                    @Override
                    public void onResult(JSONObject result) {
                        // callback is used without a null check, so callers must supply one.
                        callback.success(event, result);
                    }
                })
                .setFailureCallback(new ResultCallback<JSONObject>() {
                    @Override
                    public void onResult(JSONObject result) {
                        callback.error(event, result);
                    }
                })
                .trigger();
    }
}
