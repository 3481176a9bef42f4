/*
 * Validates a monitoring report against a per-model configuration and, if it passes, sends one
 * LWalleModel event through APFAnswers. call checks the global monitor switch and requires
 * modelName, phase and success. It then resolves the model's ModelConfig from Switcher2's monitor
 * config and checks the phase and the optional subBiz against that config before building the
 * metric and dimension maps. Every outcome is returned as a buildResult array whose message names
 * the reason.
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
 * 监控数据上报接口
 */
public class MonitorApi extends BaseApi {
    public static final String NAME = "lwalle_monitor";
    private static final String LOG_TAG = "JMonitor";

    /**
     * Cache of configs by model name; entries are only ever added, so once a model's config is
     * found, later changes to the monitor config are not seen for it.
     */
    private final Map<String, ModelConfig> modelConfigs = new ConcurrentHashMap<>();

    @Override
    public String name() {
        return NAME;
    }

    @Override
    public String[] call(String name, JSONObject params) {
        if (!Switcher2.getInstance().isMonitorEnabled()) {
            return JniApi.buildResult(false, null, "lwalle_monitor is disable.");
        }

        final String modelName = params.getString("modelName");
        final String phase = params.getString("phase");
        final String success = params.getString("success");
        if (TextUtils.isEmpty(modelName) || TextUtils.isEmpty(phase) || TextUtils.isEmpty(success)) {
            WalleLog.warn(LOG_TAG, "Parameters is missed.");
            return JniApi.buildResult(false, null, "Parameters is missed.");
        }

        ModelConfig modelConfig = modelConfigs.get(modelName);
        // Double-checked under the class lock, so concurrent first calls for a model parse the
        // config once; a model missing from the config is not cached and is looked up again on
        // every call.
        if (null == modelConfig) {
            synchronized (MonitorApi.class) {
                modelConfig = modelConfigs.get(modelName);
                if (null == modelConfig) {
                    final JSONObject jsonObject = Switcher2.getInstance().getMonitorConfig();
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

        if (!modelConfig.getPhase().contains(phase)) {
            final String message = String.format("The phase [%s] is disallow.", phase);
            WalleLog.warn(LOG_TAG, message);
            return JniApi.buildResult(false, null, message);
        }

        final String subBiz = params.getString("subBiz");
        List<String> subBizList = modelConfig.getSubBiz();
        // The subBiz check applies only when the caller sent a non-empty subBiz and
        // invalidSubBiz() is false; an empty subBiz passes and is stored in the dimensions as
        // sent.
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
        // Only the exact string "1" counts as success; "true" or "01" give 0.
        metricsMap.put("success", TextUtils.equals(success, "1") ? 1 : 0);
        // A missing or non-numeric consume, such as "12ms", throws here, and the event is sent
        // without a consume metric.
        try {
            metricsMap.put("consume", Long.parseLong(consume));
        } catch (Throwable e) {
            WalleLog.warnThrowableMessage(LOG_TAG, e, "parse consume");
        }

        // Optional fields absent from params are stored as null values.
        HashMap<String, String> dimensionsMap = new HashMap<>();
        dimensionsMap.put("modelName", modelName);
        dimensionsMap.put("phase", phase);
        dimensionsMap.put("subBiz", subBiz);
        dimensionsMap.put("success", TextUtils.equals(success, "1") ? "1" : "0");
        dimensionsMap.put("errorCode", errorCode);
        dimensionsMap.put("arg1", arg1);
        dimensionsMap.put("arg2", arg2);
        dimensionsMap.put("arg3", arg3);

        APFAnswers.getInstance().trackWebImageWithBuilder("LWalleModel", metricsMap,
                dimensionsMap, new HashMap<String, Object>(), "LWalle", LogLevel2.Info);

        final String msg = "lwalle_monitor is successful.";
        WalleLog.warn(LOG_TAG, msg);
        return JniApi.buildResult(true, null, msg);
    }

    @Override
    public String logTag() {
        return LOG_TAG;
    }
}
