/*
 * Collects the options for one model run into a single JSON map, then runs the model and reports
 * the outcome through optional callbacks. Each setter stores one key in that map and returns the
 * builder, so calls chain, and nothing runs until trigger() is called. trigger() checks the global
 * switch and the required biz and bizParams, picks the model identity and passes the whole map to
 * JarvisTrigger.trigger2. In the asynchronous callback it reports usage and forwards either the
 * model result or an error object made by buildError.
 */
package me.ele.android.visualix;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.lwalle.JarvisTrigger;
import me.ele.android.lwalle.util.WalleUtils;
import me.ele.android.visualix.support.Logger;
import me.ele.android.visualix.support.UsageTracker;
import me.ele.android.visualix.support.SwitchConfig;

/**
 * Trigger构建类
 */
public class TriggerBuilder {

    private static final String TAG = "Trigger";

    /**
     * Shared store for every setter and for trigger(); this same object, with the callback entries
     * and the action key added by trigger(), is handed to the model as its input.
     */
    private final JSONObject params = new JSONObject();

    /**
     * Only way to get a builder, since the constructor is private; each call starts with an empty
     * option map.
     */
    public static TriggerBuilder create() {
        return new TriggerBuilder();
    }

    private TriggerBuilder() {

    }

    /**
     * 业务类型标识
     *
     * @param biz 当前执行触发的业务类型
     * @return TriggerBuilder
     */
    public TriggerBuilder setBiz(String biz) {
        // Required: trigger() rejects a null or empty biz with CODE_PARAMS_MISSING.
        params.put("biz", biz);
        return this;
    }

    /**
     * 业务参数
     *
     * @param bizParams 业务执行触发时所使用的参数
     * @return TriggerBuilder
     */
    public TriggerBuilder setBizParams(JSONObject bizParams) {
        // Required: trigger() rejects a bizParams that WalleUtils.isEmpty reports as empty, with
        // CODE_PARAMS_MISSING.
        params.put("bizParams", bizParams);
        return this;
    }

    /**
     * 具体业务行为
     *
     * @param bizAction 具体业务行为
     * @return TriggerBuilder
     */
    public TriggerBuilder setBizAction(String bizAction) {
        params.put("bizAction", bizAction);
        return this;
    }

    /**
     * 业务执行结果类型
     *
     * @param bizExpectType 预期结果的类型
     * @return TriggerBuilder
     */
    public TriggerBuilder setBizExpectType(String bizExpectType) {
        params.put("bizExpectType", bizExpectType);
        return this;
    }

    /**
     * 模型标识
     * 默认使用lottie^visualix
     *
     * @param model 模型
     * @return TriggerBuilder
     */
    public TriggerBuilder setModel(String model) {
        // Expected as two parts joined by ^; trigger() splits on ^ and uses index 0 and 1, so a
        // value without ^ makes modelArr[1] throw ArrayIndexOutOfBoundsException.
        params.put("model", model);
        return this;
    }

    /**
     * 是否命中回调
     *
     * @param callback 是否命中的回调
     * @return TriggerBuilder
     */
    public TriggerBuilder setSuccessCallback(ResultCallback<JSONObject> callback) {
        // trigger() reads this entry back by casting and calls it only when the model result has
        // success true.
        params.put("success", callback);
        return this;
    }

    /**
     * 执行失败回调
     *
     * @param callback 结果回调
     * @return TriggerBuilder
     */
    public TriggerBuilder setFailureCallback(ResultCallback<JSONObject> callback) {
        // Receives every error object built by buildError: switch off, missing parameters, empty
        // result, success false, or model failure.
        params.put("failure", callback);
        return this;
    }

    /**
     * 执行触发
     */
    public void trigger() {

        // Read before any check so the early returns below can still report to the failure
        // callback; either may be null and is then skipped.
        final ResultCallback successCallback = (ResultCallback) this.params.get("success");
        final ResultCallback failureCallback = (ResultCallback) this.params.get("failure");

        // Checked on every call, so turning the switch off stops new runs at once; no model runs
        // and nothing is reported to UsageTracker.
        if (!SwitchConfig.getInstance().isVisualixEnabled()) {
            Logger.warn(TAG, "Visualix is disabled and intercepts trigger.");
            if (null != failureCallback) {
                failureCallback.onResult(buildError(Visualix.CODE_OK, "Visualix is disabled and intercepts trigger."));
            }
            return;
        }

        //基本参数检查
        final String biz = this.params.getString("biz");
        final JSONObject bizParams = this.params.getJSONObject("bizParams");
        if (TextUtils.isEmpty(biz) || WalleUtils.isEmpty(bizParams)) {
            Logger.warn(TAG, "The parameter biz or bizParams missing.");
            if (null != failureCallback) {
                failureCallback.onResult(buildError(Visualix.CODE_PARAMS_MISSING, "The parameter biz or bizParams missing."));
            }
            return;
        }

        final String bizAction = this.params.getString("bizAction");
        final String bizExpectType = this.params.getString("bizExpectType");
        final String model = this.params.getString("model");

        Logger.info(TAG, "trigger, biz: %s, bizAction: %s, bizExpectType: %s, model: %s.", biz, bizAction, bizExpectType, model);

        // Set only after the checks pass; the model receives action trigger, while
        // VisualixInitializer sends action preload.
        this.params.put("action", "trigger");

        // Example: with no model set, "lottie^visualix" splits into ["lottie", "visualix"], which
        // become the first two arguments of trigger2.
        final String modelIdentity = TextUtils.isEmpty(model) ? "lottie^visualix" : model;
        final String[] modelArr = modelIdentity.split("\\^");

        // Taken just before the call so the consume time reported later covers the model run up to
        // its callback.
        final long startTime = System.currentTimeMillis();

        JarvisTrigger.getInstance().trigger2(modelArr[0], modelArr[1], this.params,
                new JarvisTrigger.TriggerCallback() {
                    @Override
                    public void onSuccess(Map out) {

                        if (null == out) {
                            Logger.error(TAG, "trigger, out is null.");
                            return;
                        }

                        final JSONObject result = (JSONObject) out.get("result");
                        Logger.info(TAG, "trigger, The Model %s run success: %s.", modelIdentity, result);

                        //result不能为空
                        if (WalleUtils.isEmpty(result)) {
                            final String messageTemp = String.format("result of the model %s is empty.", modelIdentity);
                            Logger.error(TAG, messageTemp);

                            if (null != failureCallback) {
                                failureCallback.onResult(buildError(Visualix.CODE_RESULT_EMPTY, messageTemp));
                            }
                            return;
                        }

                        //message
                        final JSONObject resultParams = result.getJSONObject("params");
                        // Default text used when the result carries no params.message; it feeds
                        // both the usage report and the failure error.
                        String message = String.format("Result assemble failed in the model %s.", modelIdentity);
                        if (WalleUtils.isNotEmpty(resultParams) && resultParams.containsKey("message")) {
                            message = resultParams.getString("message");
                        }

                        // getBooleanValue gives false when the key is absent, so a result without
                        // the flag takes the failure path with CODE_RESULT_FAILED.
                        final boolean success = result.getBooleanValue("success");
                        final String type = result.getString("type");

                        long consume = WalleUtils.consume(startTime);

                        Map<String, Object> extraParams = new HashMap<>();
                        extraParams.put("message", message);

                        // The second argument is true here because the model ran; whether it hit
                        // is passed separately as success.
                        UsageTracker.getInstance().reportTrigger(consume, true, modelIdentity, biz, success, bizExpectType, type, extraParams);

                        if (success) {//命中
                            //output
                            if (null != successCallback) {
                                // The raw model result is forwarded unchanged, not wrapped by
                                // buildError.
                                successCallback.onResult(result);
                            }
                        } else {
                            Logger.error(TAG, message);
                            if (null != failureCallback) {
                                failureCallback.onResult(buildError(Visualix.CODE_RESULT_FAILED, message));
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorType, String errorMsg) {

                        //统计
                        final String message = String.format("The Model %s run failure: %s, %s.", modelIdentity, errorType, errorMsg);

                        long consume = WalleUtils.consume(startTime);

                        Map<String, Object> extraParams = new HashMap<>();
                        extraParams.put("errorType", errorType);
                        extraParams.put("errorMsg", errorMsg);

                        // Reported with ran false, hit false and no type, in contrast to the
                        // onSuccess report.
                        UsageTracker.getInstance().reportTrigger(consume, false, modelIdentity, biz, false, bizExpectType, null, extraParams);

                        Logger.error(TAG, message);

                        //output
                        if (null != failureCallback) {
                            failureCallback.onResult(buildError(Visualix.CODE_RUN_FAILURE, message));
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
     * Every failure callback gets this two-key shape: a code from the Visualix CODE_ constants and
     * a readable message.
     */
    private static JSONObject buildError(int code, String message) {
        final JSONObject error = new JSONObject();
        error.put("code", code);
        error.put("message", message);
        return error;
    }

}
