/*
 * Follows the same validate-then-report flow as MonitorApi, but is gated by the SLS switch,
 * configured from Switcher2's SLS config with its own cache, and reported as the LWalleModelSLS
 * event. call rejects the report when the switch is off, when modelName, phase or success is
 * empty, or when no ModelConfig exists for the model or invalidPhase() is true. It also rejects it
 * when the phase, or a given subBiz, is not listed. Otherwise it builds metrics and dimensions and
 * tracks one event.
 */
package me.ele.android.lwalle.jni;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.android.lwalle.model.config.ModelConfig;
import me.ele.android.lwalle.util.Switcher2;
import me.ele.android.lwalle.util.WalleLog;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

/**
 * SLS 数据上报接口
 */
public class SlsApi extends BaseApi {
    public static final String NAME = "lwalle_sls";
    private static final String LOG_TAG = "JSLS";

    /**
     * Filled lazily per model name and never cleared, so a config read once stays in use for this
     * instance.
     */
    private final Map<String, ModelConfig> modelConfigs = new ConcurrentHashMap<>();

    @Override
    public String name() {
        return NAME;
    }

    @Override
    public String[] call(String name, JSONObject params) {
        if (!Switcher2.getInstance().isSlsEnabled()) {
            return JniApi.buildResult(false, null, "lwalle_sls is disable.");
        }

        final String modelName = params.getString("modelName");
        final String phase = params.getString("phase");
        final String success = params.getString("success");
        if (TextUtils.isEmpty(modelName) || TextUtils.isEmpty(phase) || TextUtils.isEmpty(success)) {
            WalleLog.warn(LOG_TAG, "Parameters is missed.");
            return JniApi.buildResult(false, null, "Parameters is missed.");
        }

        ModelConfig modelConfig = modelConfigs.get(modelName);
        // The second lookup inside the lock keeps two threads from both reading and storing the
        // same model's config; lookups that find nothing store nothing, so the next call reads the
        // SLS config again.
        if (null == modelConfig) {
            synchronized (SlsApi.class) {
                modelConfig = modelConfigs.get(modelName);
                if (null == modelConfig) {
                    final JSONObject jsonObject = Switcher2.getInstance().getSlsConfig();
                    if (null != jsonObject && !jsonObject.isEmpty()) {
                        modelConfig = jsonObject.getObject(modelName, ModelConfig.class);
                        // ConcurrentHashMap does not accept null values
                        if (null != modelConfig) {
                            modelConfigs.put(modelName, modelConfig);
                        }
                    }
                }
            }
        }

        if (null == modelConfig || modelConfig.invalidPhase()) {
            WalleLog.warn(LOG_TAG, "The modelConfig is empty.");
            return JniApi.buildResult(false, null, "The modelConfig is empty.");
        }

        // The phase must appear exactly in the configured list; List.contains compares with
        // case-sensitive String equality.
        if (!modelConfig.getPhase().contains(phase)) {
            final String message = String.format("The phase [%s] is disallow.", phase);
            WalleLog.warn(LOG_TAG, message);
            return JniApi.buildResult(false, null, message);
        }

        final String subBiz = params.getString("subBiz");
        List<String> subBizList = modelConfig.getSubBiz();
        // Skipped when subBiz is empty or invalidSubBiz() is true, so a report without subBiz is
        // accepted for any model.
        if (!TextUtils.isEmpty(subBiz) && !modelConfig.invalidSubBiz() && !subBizList.contains(subBiz)) {
            final String message = String.format("The subBiz [%s] is disallow.", subBiz);
            WalleLog.warn(LOG_TAG, message);
            return JniApi.buildResult(false, null, message);
        }

        final String consume = params.getString("consume");
        final String errorCode = params.getString("errorCode");
        final String arg1 = params.getString("arg1");
        final String arg2 = params.getString("arg2");
        final String arg3 = params.getString("arg3");

        HashMap<String, Number> metricsMap = new HashMap<>();
        // success is 1 only for the string "1"; values like "true" map to 0 in both the metrics
        // and the dimensions.
        metricsMap.put("success", TextUtils.equals(success, "1") ? 1 : 0);
        // A parse failure, including an absent consume, is logged and leaves the consume metric
        // out.
        try {
            metricsMap.put("consume", Long.parseLong(consume));
        } catch (Throwable e) {
            WalleLog.warnThrowableMessage(LOG_TAG, e, "parse consume");
        }

        HashMap<String, String> dimensionsMap = new HashMap<>();
        dimensionsMap.put("modelName", modelName);
        dimensionsMap.put("phase", phase);
        dimensionsMap.put("subBiz", subBiz);
        dimensionsMap.put("success", TextUtils.equals(success, "1") ? "1" : "0");
        dimensionsMap.put("errorCode", errorCode);
        dimensionsMap.put("arg1", arg1);
        dimensionsMap.put("arg2", arg2);
        dimensionsMap.put("arg3", arg3);

        APFAnswers.getInstance().trackWebImageWithBuilder("LWalleModelSLS", metricsMap,
                dimensionsMap, new HashMap<String, Object>(), "LWalle", LogLevel2.Info);

        final String msg = "lwalle_sls is successful.";
        WalleLog.warn(LOG_TAG, msg);
        return JniApi.buildResult(true, null, msg);
    }

    @Override
    public String logTag() {
        return LOG_TAG;
    }
}
