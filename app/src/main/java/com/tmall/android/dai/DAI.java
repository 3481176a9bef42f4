package com.tmall.android.dai;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tmall.android.dai.compute.DAIComputeService;
import com.tmall.android.dai.internal.SdkContext;
import com.tmall.android.dai.internal.adapter.AdapterBinder;
import com.tmall.android.dai.internal.config.Config;
import com.tmall.android.dai.internal.compute.ComputeServiceImpl;
import com.tmall.android.dai.internal.config.ConfigServiceImpl;
import com.tmall.android.dai.internal.util.LogUtil;
import com.tmall.android.dai.model.DAIModel;

import java.util.Map;

/**
 * Entry point of DAI, the on-device compute of the app's models: it starts the SDK, registers
 * and unregisters models and runs them by name or by alias.
 */
public class DAI {
    private static final String TAG = "DAI";

    /** Error code of a call for a model that is not registered. */
    public static final int ERROR_MODEL_NOT_EXISTS = 209;

    public static volatile boolean mInit = false;

    private static ComputeServiceImpl computeService() {
        return (ComputeServiceImpl) SdkContext.getInstance().getModelComputeService();
    }

    public static synchronized void initialize(Context context, DAIConfiguration configuration) {
        if (mInit) {
            return;
        }
        SdkContext sdkContext = SdkContext.getInstance();
        sdkContext.setContext(configuration != null && configuration.getContext() != null
                ? configuration.getContext() : context.getApplicationContext());
        sdkContext.setConfiguration(configuration);
        sdkContext.setDebugMode(configuration != null && configuration.isDebugMode());
        if (configuration != null) {
            AdapterBinder.registerUserAdapter(configuration.getUserAdapter());
            AdapterBinder.registerBizAdapter(configuration.getBizAdapter());
        }
        mInit = true;
        sdkContext.getConfigService().registerConfigUpdate();
        LogUtil.logIAndReport(TAG, "DAI initialized");
    }

    public static boolean isAvailable() {
        return mInit;
    }

    /** 1 when the base native library is loaded, else 0. */
    public static int loadBaseLib() {
        return SdkContext.getInstance().isBaseSoLoaded() ? 1 : 0;
    }

    /**
     * Registers a model from its description ("n" name, "furl" file, "mmd5" file MD5, "cln" class,
     * "na" alias, "t" triggers, "r" resource ...). Returns 0 on success, -1 before initialize, -2
     * for a description without a name, -3 when it can't be read.
     */
    public static int registerModel(JSONObject description) {
        if (!mInit) {
            return -1;
        }
        try {
            Config.Model model = JSON.toJavaObject(description, Config.Model.class);
            if (model == null || TextUtils.isEmpty(model.name)) {
                return -2;
            }
            DAIModel daiModel = ConfigServiceImpl.convertModel(model);
            daiModel.alias = description.getString("na");
            computeService().registerModel(daiModel);
            return 0;
        } catch (Throwable t) {
            LogUtil.logE(TAG, "registerModel failed", t);
            return -3;
        }
    }

    public static void unregisterModel(String modelName) {
        computeService().unregisterModel(modelName);
    }

    public static DAIModel getRegisteredModel(String modelName) {
        return SdkContext.getInstance().getModelComputeService().getRegisteredModel(modelName);
    }

    public static void runCompute(String modelName, Map<String, Object> input, DAICallback callback) {
        if (getRegisteredModel(modelName) == null) {
            if (callback != null) {
                callback.onError(new DAIError(ERROR_MODEL_NOT_EXISTS, "Model " + modelName + " not exists."));
            }
            return;
        }
        SdkContext.getInstance().getModelComputeService()
                .addComputeTask(modelName, input, DAIComputeService.TaskPriority.NORMAL, callback);
    }

    /** Runs the registered model whose alias is given. */
    public static void runComputeByAlias(String alias, Map<String, Object> input, DAICallback callback) {
        for (DAIModel model : SdkContext.getInstance().getModelComputeService().getRegisteredModels()) {
            if (model != null && TextUtils.equals(alias, model.alias)) {
                runCompute(model.getName(), input, callback);
                return;
            }
        }
        if (callback != null) {
            callback.onError(new DAIError(ERROR_MODEL_NOT_EXISTS, "Model alias " + alias + " not exists."));
        }
    }
}
