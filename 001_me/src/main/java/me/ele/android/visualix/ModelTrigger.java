/*
 * Builds one request to run a model through JarvisTrigger and passes the outcome to caller
 * callbacks. The chained setters store every value, including both callbacks, in one JSONObject,
 * and that whole object is handed to the model as its input. trigger() first checks the global
 * switch and the required biz fields, and reports early failures through the failure callback
 * using error objects from buildError. It then splits the model string, starts a timer and
 * dispatches. The model callback reports timing and outcome to StatsReporter before calling the
 * success or failure callback.
 */
package me.ele.android.visualix;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.lwalle.JarvisTrigger;
import me.ele.android.lwalle.tracker.LwalleUtils;
import me.ele.android.lwalle.tracker.Logger2;
import me.ele.android.visualix.config.StatsReporter;
import me.ele.android.visualix.config.SwitchConfig2;

public class ModelTrigger {

    private static final String TAG = "Trigger";

    public static ModelTrigger create() {
        return new ModelTrigger();
    }

    /**
     * Holds everything trigger() reads and sends to the model. Calling a setter twice overwrites
     * its key.
     */
    private final JSONObject params;

    private ModelTrigger() {
        params = new JSONObject();
    }

    public ModelTrigger setBiz(String biz) {
        params.put("biz", biz);
        return this;
    }

    public ModelTrigger setBizParams(JSONObject bizParams) {
        params.put("bizParams", bizParams);
        return this;
    }

    public ModelTrigger setBizAction(String bizAction) {
        params.put("bizAction", bizAction);
        return this;
    }

    public ModelTrigger setBizExpectType(String expectType) {
        params.put("bizExpectType", expectType);
        return this;
    }

    public ModelTrigger setModel(String model) {
        params.put("model", model);
        return this;
    }

    public ModelTrigger setSuccessCallback(ResponseCallback<JSONObject> successCallback) {
        params.put("success", successCallback);
        return this;
    }

    public ModelTrigger setFailureCallback(ResponseCallback<JSONObject> failureCallback) {
        params.put("failure", failureCallback);
        return this;
    }

    public void trigger() {
        // Only the typed setters write these keys, so the casts match. Either callback is null if
        // its setter was never called, and every call site checks for that.
        ResponseCallback<JSONObject> successCallback = (ResponseCallback<JSONObject>) params.get("success");
        ResponseCallback<JSONObject> failureCallback = (ResponseCallback<JSONObject>) params.get("failure");
        // When the switch is off, nothing is dispatched and no stats are reported, but the failure
        // callback still gets an error object.
        if (!SwitchConfig2.getInstance().isVisualixEnabled()) {
            Logger2.warn(VisualixSdk.TAG, TAG, "Visualix is disabled and intercepts trigger.");
            if (failureCallback != null) {
                failureCallback.onResult(buildError(VisualixSdk.ERROR_SUCCESS, "Visualix is disabled and intercepts trigger."));
            }
            return;
        }
        String biz = params.getString("biz");
        JSONObject bizParams = params.getJSONObject("bizParams");
        // biz must be a non-empty string and bizParams a non-empty object. bizAction,
        // bizExpectType and model are optional and may be null.
        if (TextUtils.isEmpty(biz) || LwalleUtils.isEmpty(bizParams)) {
            Logger2.warn(VisualixSdk.TAG, TAG, "The parameter biz or bizParams missing.");
            if (failureCallback != null) {
                failureCallback.onResult(buildError(VisualixSdk.ERROR_BIZ_MISSING, "The parameter biz or bizParams missing."));
            }
            return;
        }
        String bizAction = params.getString("bizAction");
        String expectType = params.getString("bizExpectType");
        String model = params.getString("model");
        Logger2.infoFormat(VisualixSdk.TAG, TAG, "trigger, biz: %s, bizAction: %s, bizExpectType: %s, model: %s.", biz, bizAction, expectType, model);
        // Writes into the same params object that is sent to the model, so the model sees "action"
        // next to the caller's fields.
        params.put("action", "trigger");
        // With no model set, the default "lottie^visualix" is used.
        if (TextUtils.isEmpty(model)) {
            model = "lottie^visualix";
        }
        // Splits on a literal caret, so "lottie^visualix" gives ["lottie", "visualix"] as the
        // first two trigger2 arguments. A caller-set model must contain a caret; otherwise the
        // array has one element and reading index 1 throws.
        String[] modelDetail = model.split("\\^");
        final long startTime = System.currentTimeMillis();
        // model may have been reassigned above, so it cannot be captured by the anonymous
        // callback. This final copy is captured instead.
        final String modelName = model;
        JarvisTrigger.getInstance().trigger2(modelDetail[0], modelDetail[1], params, new JarvisTrigger.TriggerCallback() {

            @Override
            public void onSuccess(Map out) {
                // A null map is only logged: neither callback runs and no stats are reported.
                if (out == null) {
                    Logger2.error(VisualixSdk.TAG, TAG, "trigger, out is null.");
                    return;
                }
                JSONObject result = (JSONObject) out.get("result");
                Logger2.infoFormat(VisualixSdk.TAG, TAG, "trigger, The Model %s run success: %s.", modelName, result);
                // An empty result goes to the failure callback with ERROR_RESULT_EMPTY and is not
                // reported to stats.
                if (LwalleUtils.isEmpty(result)) {
                    String message = String.format("result of the model %s is empty.", modelName);
                    Logger2.error(VisualixSdk.TAG, TAG, message);
                    if (failureCallback != null) {
                        failureCallback.onResult(buildError(VisualixSdk.ERROR_RESULT_EMPTY, message));
                    }
                    return;
                }
                JSONObject resultParams = result.getJSONObject("params");
                // This default message is replaced by result.params.message when that key exists.
                // The chosen text goes to stats and, on failure, to the failure callback.
                String message = String.format("Result assemble failed in the model %s.", modelName);
                if (LwalleUtils.isNotEmpty(resultParams) && resultParams.containsKey("message")) {
                    message = resultParams.getString("message");
                }
                // fastjson's getBooleanValue gives false for a missing key, so a result without
                // "success" is treated as a failure.
                boolean success = result.getBooleanValue("success");
                String type = result.getString("type");
                long duration = LwalleUtils.consume(startTime);
                HashMap<String, Object> extraParams = new HashMap<String, Object>();
                extraParams.put("message", message);
                // The second argument is true here and false in onFailure, which separates a model
                // that ran from one that failed to run. success is the model's own verdict.
                StatsReporter.getInstance().reportTrigger(duration, true, modelName, biz, success, expectType, type, extraParams);
                if (success) {
                    if (successCallback != null) {
                        // The success callback receives the raw model result, not a buildError
                        // object.
                        successCallback.onResult(result);
                    }
                } else {
                    Logger2.error(VisualixSdk.TAG, TAG, message);
                    if (failureCallback != null) {
                        failureCallback.onResult(buildError(VisualixSdk.ERROR_RESULT_FAILED, message));
                    }
                }
            }

            @Override
            public void onFailure(String errorType, String errorMsg) {
                String message = String.format("The Model %s run failure: %s, %s.", modelName, errorType, errorMsg);
                long duration = LwalleUtils.consume(startTime);
                HashMap<String, Object> extraParams = new HashMap<String, Object>();
                extraParams.put("errorType", errorType);
                extraParams.put("errorMsg", errorMsg);
                // No result exists here, so the type is null and both error strings go into the
                // extras.
                StatsReporter.getInstance().reportTrigger(duration, false, modelName, biz, false, expectType, null, extraParams);
                Logger2.error(VisualixSdk.TAG, TAG, message);
                if (failureCallback != null) {
                    failureCallback.onResult(buildError(VisualixSdk.ERROR_MODEL_FAILURE, message));
                }
            }
        });
    }

    @NonNull
    @Override
    public String toString() {
        return params.toString();
    }

    /**
     * Produces {"code": code, "message": message}; for example, an empty model result gives code
     * 101 with its formatted message.
     */
    private static JSONObject buildError(int code, String message) {
        JSONObject params = new JSONObject();
        params.put("code", Integer.valueOf(code));
        params.put("message", message);
        return params;
    }
}
