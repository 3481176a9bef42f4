/*
 * Applies remote configuration for the DAI SDK and registers the models it lists. Config JSON
 * arrives through a local broadcast, through handleMockConfig, or from OrangeConfig once MRT is
 * available; handleConfigUpdate parses it into Config. handleBaseConfigUpdate then writes global
 * settings into SdkContext: the daily sampling gate, device and OS blocklists, and various feature
 * settings. handleWalleConfigModelUpdate turns each model that passes the device-level and
 * per-user sampling checks into a DAIModel and registers it. The jarvis_config_v2 flags choose
 * whether the base config comes from the broadcast JSON or from Orange. Instance state (last base
 * config, per-model JSON, registered models) is shared by these paths, and most entry points are
 * synchronized on this.
 */
package com.tmall.android.dai.internal.config;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.jarviswe.JarvisCoreManager;
import com.taobao.android.jarviswe.JarvisEngine;
import com.taobao.android.jarviswe.config.JarvisOrangeConfig;
import com.taobao.android.jarviswe.load.JarvisLibManager;
import com.taobao.mrt.MRT;
import com.taobao.mrt.task.MRTJobManager;
import com.taobao.mrt.task.desc.MRTTaskDescription;
import com.taobao.mrt.utils.LogUtil;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.OrangeConfigListenerV1;
import com.tmall.android.dai.DAI;
import com.tmall.android.dai.DBFSInterface;
import com.tmall.android.dai.internal.SdkContext;
import com.tmall.android.dai.internal.adapter.AdapterBinder;
import com.tmall.android.dai.internal.behaviorcollect.trigger.DAITimingTriggerData;
import com.tmall.android.dai.internal.behaviorcollect.trigger.TimingTrigger;
import com.tmall.android.dai.internal.util.Analytics;
import com.tmall.android.dai.internal.util.DeviceLevel;
import com.tmall.android.dai.internal.util.FileSystem;
import com.tmall.android.dai.internal.util.JsonUtil;
import com.tmall.android.dai.internal.util.StringUtil;
import com.tmall.android.dai.internal.util.Util;
import com.tmall.android.dai.model.DAIModel;
import com.tmall.android.dai.model.DAIModelResource;
import com.tmall.android.dai.model.DAIModelTrigger;
import com.tmall.android.dai.model.DAIModelTriggerAfterData;
import com.tmall.android.dai.model.DAIModelTriggerType;
import com.tmall.android.dai.model.DAIModelTriggerUTData;
import com.tmall.android.dai.model.DAIModelTriggerUTDataExtend;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 处理Walle配置更新，控制算法开启、关闭等。
 */
public final class ConfigServiceImpl implements ConfigService {

    private static final String TAG = "ConfigServiceImpl";

    /**
     * Maps model name to that model's JSON, as written by buildConfigMapString on every model
     * update. Entries are overwritten by name and never removed here, so getModelConfig can return
     * a model from an older config.
     */
    private Map<String, String> modelConfigMap = new HashMap<>();

    /**
     * Models that passed sampling and were registered, keyed by name. mergeAndLogConfig and
     * getValidConfig read it to add back models that a newer config no longer lists.
     */
    private Map<String, Config.Model> registeredConfigModels = new ConcurrentHashMap<>();

    /**
     * 配置信息对象
     */
    private Config mConfig = null;
    /**
     * Only one listener is held. onSuccess fires on every successful base-config pass while DAI is
     * enabled, not just the first time.
     */
    private BaseConfigCheckSuccessListener mConfigArrivedListener;

    /**
     * Each call adds new broadcast receivers and never removes them, so this is meant to be called
     * once.
     */
    @Override
    public void registerConfigUpdate() {
        // MRT配置更新广播回调
        LocalBroadcastManager.getInstance(SdkContext.getInstance().getContext()).registerReceiver(
                new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // The "result" extra carries the full config JSON string.
                        String config = intent.getStringExtra("result");
                        new AsyncTask() {
                            @SuppressLint("StaticFieldLeak")
                            @Override
                            protected Object doInBackground(Object[] params) {
                                // parseBoolean is false for the empty default and for anything but
                                // a case-insensitive "true". So the broadcast config is applied
                                // unless enableWalleConfigBackend is explicitly true.
                                if (!Boolean.parseBoolean(OrangeConfig.getInstance()
                                    .getConfig("jarvis_config_v2", "enableWalleConfigBackend", ""))) {
                                    // Runs in the background because handleConfigUpdate is
                                    // synchronized and does parsing, file lookup and model
                                    // registration.
                                    handleConfigUpdate(config);
                                }
                                return null;
                            }
                        }.execute();
                    }
                },
                new IntentFilter("com.taobao.mrt.walle_config"));

        // If MRT is ready, Orange config is read at once; otherwise the mrtstate broadcast below
        // triggers it later.
        if (MRT.isAvailable()) {
            LogUtil.i("ConfigServiceImpl", "MRT is availabel!!!, get config from orange!");
            getConfigFromOrange();
        } else {
            LocalBroadcastManager.getInstance(SdkContext.getInstance().getContext()).registerReceiver(
                    new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            LogUtil.i("ConfigServiceImpl", "MRT broadcast coming!!!, get config from orange!");
                            new AsyncTask() {
                                @SuppressLint("StaticFieldLeak")
                                @Override
                                protected Object doInBackground(Object[] params) {
                                    // The state broadcast may report a state other than available,
                                    // so availability is checked again. Each available broadcast
                                    // reruns getConfigFromOrange, including its Orange listener
                                    // registration.
                                    if (MRT.isAvailable()) {
                                        getConfigFromOrange();
                                    }
                                    return null;
                                }
                            }.execute();
                        }
                    },
                    new IntentFilter("com.taobao.mrt.mrtstate"));
        }
    }

    @Override
    public String getModelConfig(String name) {
        // Returns null for a name absent from every model update so far.
        return modelConfigMap.get(name);
    }

    @Override
    public void setBaseConfigCheckListener(BaseConfigCheckSuccessListener listener) {
        // Replaces any earlier listener.
        this.mConfigArrivedListener = listener;
    }

    /**
     * 全局开关：根据utdid与当天日期计算采样码（0-9999），小于globalEnabled时开启。
     *
     * @param globalEnabled 服务端下发的采样阈值，取值0-9999
     * @return true or false
     */
    private boolean isGloablEnabled(int globalEnabled) {
        // 183 is the fixed multiplier for the global gate; isModelEnable uses 279. Because the day
        // of year is mixed in, a device can be in on one day and out the next. Example: day 10
        // with utdid hash 5000 gives 183*10+5000 = 6830, and 6830 % 10000 = 6830. A threshold of
        // 7000 enables it; 6830 does not.
        int key = 183;
        //globalEnabledCode 取值 0-9999
        int globalEnabledCode = Math.abs(
                key * Calendar.getInstance().get(Calendar.DAY_OF_YEAR) + AdapterBinder.getUserAdapter().getUtdid()
                    .hashCode()) % 10000;

        LogUtil.d(TAG, "globalEnabledCode=" + globalEnabledCode);
        // Strict less-than. A threshold of 0 disables every device, and 10000 or more enables
        // every device.
        return globalEnabledCode < globalEnabled;
    }

    /**
     * Returns without effect for a null config or an empty collector list. Otherwise it splits the
     * comma-separated ids and maps each one to "true"; any exception is swallowed.
     */
    public void handleDataCollecotorConfigUpdate(final Config config) {
        if (config == null || TextUtils.isEmpty(config.enabledDataCollector)) {
            return;
        }
        try {
            Map<String, String> collectors = new HashMap<>();
            String[] ids = config.enabledDataCollector.split(",");
            for (String id : ids) {
                collectors.put(id, "true");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Null input is ignored. Other input follows the broadcast path on the caller's thread; the
     * lock on this is reentrant, so the nested synchronized calls do not block.
     */
    @Override
    public synchronized void handleMockConfig(final String jsonStr) {
        if (jsonStr != null) {
            handleConfigUpdate(jsonStr);
        }
    }

    /**
     * Applies the current Orange config first, then registers change listeners. Any Throwable is
     * only logged, so the caller is never interrupted.
     */
    private synchronized void getConfigFromOrange() {
        try {
            setupConfigServiceByOrange();
            startOrangeUpdateListener();
        } catch (Throwable tr) {
            LogUtil.e(TAG, "getConfigFromOrange Exception!!!");
            tr.printStackTrace();
        }
    }

    /**
     * Modifies config.models in place by appending registered models missing from it.
     * handleWalleConfigModelUpdate runs this before its loop, so those appended models are checked
     * and registered again.
     */
    private void mergeAndLogConfig(Config config, String mrtConfigString) {
        // 将已注册但不在当前配置中的模型合并到配置中后上报
        try {
            // When nothing is registered yet, or the new config has no model list, the raw JSON is
            // reported unchanged and nothing is merged.
            if (registeredConfigModels.size() != 0 && config.models != null) {
                for (String modelName : registeredConfigModels.keySet()) {
                    boolean isContain = false;
                    for (Config.Model model : config.models) {
                        // Models are matched only by name; TextUtils.equals treats two nulls as
                        // equal.
                        if (TextUtils.equals(modelName, model.name)) {
                            isContain = true;
                            break;
                        }
                    }
                    if (!isContain) {
                        config.models.add(registeredConfigModels.get(modelName));
                    }
                }
                // If serializing the merged config gives an empty string, the original JSON is
                // reported instead.
                String configStringJson = JsonUtil.toJson(config);
                if (!TextUtils.isEmpty(configStringJson)) {
                    LogUtil.logConfigAndReport(configStringJson);
                } else {
                    LogUtil.wAndReport(TAG, "merge config fail");
                    LogUtil.logConfigAndReport(mrtConfigString);
                }
            } else {
                LogUtil.logConfigAndReport(mrtConfigString);
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
            // Any failure while merging still reports the original JSON.
            LogUtil.logConfigAndReport(mrtConfigString);
        }
    }

    /**
     * Updates that arrive before DAI.mInit is true are logged and dropped, not queued for later.
     */
    public synchronized void handleConfigUpdate(final String jsonStr) {
        if (!DAI.mInit) {
            LogUtil.w(TAG, "DAI not init success, json=" + jsonStr);
            return;
        }

        // Unparseable JSON yields null and the whole update is ignored.
        Config config = JsonUtil.fromJson(jsonStr, Config.class);
        if (config == null) {
            LogUtil.w(TAG, "Config is null, json=" + jsonStr);
            return;
        }

        // The flag is read again on every update and stored in SdkContext, where the
        // jarvis_config_v2 listener compares it to detect a change.
        boolean enableBasicConfigV2 = Boolean.parseBoolean(OrangeConfig.getInstance()
            .getConfig("jarvis_config_v2", "enableBasicConfigV2", ""));
        SdkContext.getInstance().setEnableBasicConfigV2(enableBasicConfigV2);
        // When enableBasicConfigV2 is true, the base config comes from Orange instead, and this
        // JSON only supplies models.
        if (!enableBasicConfigV2) {
            handleBaseConfigUpdate(config);
        }
        // The lib flag is only stored on this path; the library re-check happens in
        // setupOrangeBaseLib.
        boolean enableBasicLibV2  = Boolean.parseBoolean(OrangeConfig.getInstance()
                .getConfig("jarvis_config_v2", "enableBasicLibV2", ""));
        SdkContext.getInstance().setEnableBasicLibV2(enableBasicLibV2);
        // Models are processed whatever the flag is, and even if the base config just disabled
        // DAI, because the model path does not check isDaiEnabled.
        handleWalleConfigModelUpdate(config, jsonStr);

        // The listener is told here only when this path supplied the base config and DAI remains
        // enabled afterward.
        if (SdkContext.getInstance().isDaiEnabled() && !enableBasicConfigV2 && mConfigArrivedListener!=null){
            LogUtil.i(TAG, "finish basic config by Walle api !!!!!!!!!!!!!!!!!!!!!!");
            mConfigArrivedListener.onSuccess();
        }
    }

    /**
     * mConfig is replaced before any checks, so getValidConfig reflects this config even when it
     * is later skipped as a repeat or sampled out.
     */
    public synchronized void handleBaseConfigUpdate(Config config) {

        this.mConfig = config;

        try {
            SdkContext.getInstance().setIsConfigUpdated(true);
            String updateTime = Util.formateMillisTimeToDateStr(System.currentTimeMillis());
            SdkContext.getInstance().setConfigUpdateTime(updateTime);
            Map configMap;
            // The models key is removed only when the list is non-empty, so the basic config map
            // holds top-level settings only. A null or empty list is left in the map.
            if (config.models != null && config.models.size() > 0) {
                JSONObject jsonObject = (JSONObject)JSON.toJSON(config);
                jsonObject.remove("models");
                configMap = JSON.parseObject(jsonObject.toJSONString(), Map.class);
            } else {
                configMap = JSON.parseObject(((JSONObject)JSON.toJSON(config)).toJSONString(), Map.class);
            }
            SdkContext.getInstance().setBasicConfig(configMap);
        } catch (Exception e) {
            // A failure building the map is printed and the remaining steps still run.
            e.printStackTrace();
        }

        try {
            // 记录配置下发版本
            Map<String, String> extenalParams = new HashMap<>();
            // The version is reported even if null. Reporting failures are ignored.
            extenalParams.put("config_deploy_time", config.version);
            Analytics.commitUT("DAI", 19999, "config_update", null, null, extenalParams);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }

        //保持data收集器配置一致
        handleDataCollecotorConfigUpdate(config);

        // A repeated non-empty version stops here, after the update time, basic config map and
        // report above have already been refreshed. An empty version never counts as a repeat, so
        // it is applied again each time.
        if (!TextUtils.isEmpty(config.version)) {
            if (TextUtils.equals(config.version, SdkContext.getInstance().getConfigVersion())) {
                // version相同，不用处理
                LogUtil.wAndReport(TAG, "Config has been processed. config.version:" + config.version);
                return;
            }
        }


        // Sampled-out devices return before the version is recorded. The same version is then
        // evaluated again on the next update, possibly with a different daily code.
        if (isGloablEnabled(config.enabled)) {
            SdkContext.getInstance().setDaiEnabled(true);
            LogUtil.i(TAG, "Walle is enabled");
        } else {
            SdkContext.getInstance().setDaiEnabled(false);
            LogUtil.wAndReport(TAG, "Walle 已被降级。");
            return;
        }

        // 记录当前配置版本
        SdkContext.getInstance().setConfigVersion(config.version);
        SdkContext.getInstance().setAllowNetworkState(config.dll);
        SdkContext.getInstance().setRegistrableTables(config.registrableTables);
        DBFSInterface.updateConfig(config.dbfs);

        if (config.notSupportedDevices != null && config.notSupportedDevices.size() > 0) {
            // The string is brand, a space, then the model, so it is never empty. List entries
            // must equal it ignoring case (for example "Brand Model"); a partial prefix does not
            // match.
            String deviceModel = Build.BRAND + " " + StringUtil.makeSafe(Build.MODEL);
            LogUtil.d(TAG, "当前设备型号：" + deviceModel);
            for (String devicePrefix : config.notSupportedDevices) {
                if (!TextUtils.isEmpty(deviceModel) && devicePrefix.equalsIgnoreCase(deviceModel)) {
                    LogUtil.wAndReport(TAG, "当前设备为禁止运行设备。设备型号=" + deviceModel);
                    SdkContext.getInstance().setDaiEnabled(false);
                    return;
                }
            }
        }

        if (config.notSupportOsVersions != null && config.notSupportOsVersions.size() > 0) {
            String versionRelease = Build.VERSION.RELEASE;
            LogUtil.d(TAG, "当前设备系统版本：" + versionRelease);
            for (String version : config.notSupportOsVersions) {
                // OS versions must equal Build.VERSION.RELEASE ignoring case, so "9" and "9.0" are
                // different entries.
                if (!TextUtils.isEmpty(version) && version.equalsIgnoreCase(versionRelease)) {
                    LogUtil.wAndReport(TAG, "当前设备为禁止运行设备。系统版本=" + versionRelease);
                    SdkContext.getInstance().setDaiEnabled(false);
                    return;
                }
            }
        }

        // The settings below are applied only when sampling, device and OS checks all pass.
        SdkContext.getInstance().setUtMonitorEventIds(config.utEventIds);

        SdkContext.getInstance().setUtDBBlacklist(config.utDbBlacklist);

        SdkContext.getInstance().setUploadStrategy(config.uploadStrategy);

        SdkContext.getInstance().setStreamConfig(config.scenesConfig);

        SdkContext.getInstance().setModelReloadEnabled(config.modelReloadEnable);

        // Logging only; any failure is ignored.
        try {
            LogUtil.iAndReport(TAG, "ena采样开关:" + SdkContext.getInstance().isDaiEnabled());
            LogUtil.iAndReport(TAG, "降级开关:" + SdkContext.getInstance().isDaiDowngrade());
            LogUtil.iAndReport(TAG, "当前设备评级:" + DeviceLevel.getDeviceLevel());
        } catch (Throwable tr) {
        }
    }

    /**
     * Rebuilds the per-model JSON cache, reports the merged config, registers each usable model,
     * then notifies the timing trigger.
     */
    public synchronized void handleWalleConfigModelUpdate(final Config config, String jsonStr) {
        buildConfigMapString(config);
        mergeAndLogConfig(config, jsonStr);

        if (config.models != null) {
            for (Config.Model model : config.models) {
                // Null entries, and models with an empty file URL or MD5, are skipped and never
                // registered.
                if (model == null) {
                    continue;
                }
                /**
                 * 模型无法使用
                 *      - 配置无效：模型文件URL无效，模型文件MD5无效
                 *      - 设备不支持：根据版本，机型判断模型不可用
                 *      - 用户不命中：模型不适用当前用户
                 */
                if (TextUtils.isEmpty(model.fileUrl)) {
                    LogUtil.wAndReport(TAG, "模型'" + model.name + "' 文件URL地址为空");
                    continue;
                }
                if (TextUtils.isEmpty(model.modelFileMd5)) {
                    LogUtil.wAndReport(TAG, "模型'" + model.name + "' 文件MD5值为空");
                    continue;
                }
                // The result code is not used here; models that fail sampling simply stay
                // unregistered.
                sampleAndRegisterModelToWalle(model);
            }
        }
        // Called after every model update, even when no model was registered.
        TimingTrigger.getInstance().onModelUpadated();
    }

    private void buildConfigMapString(Config config) {
        List<Config.Model> models = config.models;
        if (models != null) {
            for (Config.Model model : models) {
                try {
                    // A null model throws here, and the throw is caught, so only that entry is
                    // skipped.
                    modelConfigMap.put(model.name, JSON.toJSONString(model));
                } catch (Throwable tr) {
                    tr.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns -4 when the device level is too low for the model, -5 when this user is not sampled
     * in, and 0 after registration. Unlike sampleAndRegisterModel it creates no MRT task.
     */
    private int sampleAndRegisterModelToWalle(Config.Model model) {
        //判断设备评级和模型需要的评级是否满足
        if (!DeviceLevel.isAvailable(model)) {
            return -4;
        }
        //根据utdid来判断是否命中
        if (!isModelEnable(model)) {
            return -5;
        }
        DAIModel daiModel = convertModel(model);
        SdkContext.getInstance().getModelComputeService().registerModelToWalle(daiModel);
        registeredConfigModels.put(model.name, model);
        return 0;
    }

    //新增主模型对core的依赖
    private void addCoreLibTOTaskDeps(String modelTaskName) {
        // Adds "core" to the libs of the task description returned for that name, creating the
        // list if needed and never adding it twice.
        MRTTaskDescription task = MRTJobManager.getInstance().getRegisteredTask(modelTaskName);
        if (task != null) {
            if (task.libs == null) {
                task.libs = new ArrayList<>();
            }

            if (!task.libs.contains("core")) {
                task.libs.add("core");
            }
        } else {
            LogUtil.w(TAG, "cannot find task" + modelTaskName + " in mrt");
        }
    }

    /**
     * Same gates and codes as sampleAndRegisterModelToWalle, but it also converts the model with
     * WalleConvert and registers the result with MRTJobManager.
     */
    public int sampleAndRegisterModel(Config.Model model) {
        //判断设备评级和模型需要的评级是否满足
        if (!DeviceLevel.isAvailable(model)) {
            return -4;
        }
        //根据utdid来判断是否命中
        if (!isModelEnable(model)) {
            return -5;
        }
        // 将模型注册到Walle SDK
        DAIModel daiModel = convertModel(model);
        SdkContext.getInstance().getModelComputeService().registerModelToWalle(daiModel);
        registeredConfigModels.put(model.name, model);

        //将模型转化成mrt计算任务
        MRTTaskDescription task = WalleConvert.convertToMRTTask(model);
        MRTJobManager.getInstance().registerTask(task);
        return 0;
    }

    public boolean isModelEnable(Config.Model model) {
        // Returns false when no user adapter is bound or the utdid is empty.
        String openId = null;
        if (AdapterBinder.getUserAdapter() != null) {
            openId = AdapterBinder.getUserAdapter().getUtdid();
        }
        if (TextUtils.isEmpty(openId)) {
            return false;
        }

        // Same scheme as the global gate with multiplier 279, so model sampling does not line up
        // with global sampling. Example: day 10 with hash 5000 gives 279*10+5000 = 7790; the model
        // is enabled only if model.enabled is above 7790.
        int key = 279;
        //identityCode 取值 0-9999
        int identityCode = Math.abs(key * Calendar.getInstance().get(Calendar.DAY_OF_YEAR) + openId.hashCode()) % 10000;

        LogUtil.i(TAG, "Model '" + model.name + "' identityCode=" + identityCode);
        return identityCode < model.enabled;
    }

    /**
     * 转化模型
     */
    public static DAIModel convertModel(Config.Model model) {
        // Static and stateless, so it can be used without an instance.
        DAIModel daiModel = new DAIModel();
        daiModel.setName(model.name);
        daiModel.setFileUrl(model.fileUrl);
        daiModel.setFileMd5(model.modelFileMd5);
        daiModel.setClsName(model.classmame);
        daiModel.setUploadPriority(model.uploadPriority);
        daiModel.setExtendArg1(model.extendArg1);
        daiModel.setRuningPriority(model.priority);
        daiModel.setCallBackonAayncThread(model.async);
        daiModel.setOldRes(model.oldRes);
        daiModel.setTimeout(model.timeout);
        daiModel.setCid(model.cid);

        // Mock input and output are JSON object strings parsed into maps, and only when non-empty.
        if (!TextUtils.isEmpty(model.inputMock)) {
            daiModel.setInputMock(JsonUtil.fromJson(model.inputMock, Map.class));
        }
        if (!TextUtils.isEmpty(model.outputMock)) {
            daiModel.setOutputMock(JsonUtil.fromJson(model.outputMock, Map.class));
        }

        // The file path is set only if the model file already exists locally; otherwise it is left
        // unset.
        File modelFile = FileSystem.getModelFile(daiModel);
        if (modelFile != null && modelFile.exists()) {
            daiModel.setFilePath(modelFile.getAbsolutePath());
        }
        if (model.triggers != null) {
            for (Config.ModelTrigger modelTrigger : model.triggers) {
                // Triggers without a type are skipped, and types other than after, ut and timing
                // are ignored.
                if (TextUtils.isEmpty(modelTrigger.type)) {
                    continue;
                }

                if (TextUtils.equals("after", modelTrigger.type)) {
                    DAIModelTrigger trigger = new DAIModelTrigger();
                    trigger.setType(DAIModelTriggerType.After);
                    // An "after" trigger reads its value from the data key "n" as a string.
                    DAIModelTriggerAfterData data = new DAIModelTriggerAfterData((String)modelTrigger.data.get("n"));
                    trigger.setData(data);
                    daiModel.addTrigger(trigger);
                } else if (TextUtils.equals("ut", modelTrigger.type)) {
                    // For ut triggers dataExtend takes precedence; data is used only when
                    // dataExtend is null and data is non-empty.
                    if (modelTrigger.dataExtend != null) {
                        DAIModelTrigger trigger = parseUtTriggerExtend(modelTrigger.dataExtend);
                        if (trigger != null) {
                            daiModel.addTrigger(trigger);
                        }
                    } else if (modelTrigger.data != null && !modelTrigger.data.isEmpty()) {
                        DAIModelTrigger trigger = parseUtTrigger(modelTrigger);
                        if (trigger != null) {
                            daiModel.addTrigger(trigger);
                        }
                    }
                } else if (TextUtils.equals("timing", modelTrigger.type)) {
                    DAIModelTrigger trigger = parseTimingTrigger(modelTrigger);
                    if (trigger != null) {
                        daiModel.addTrigger(trigger);
                    }
                }
            }
        }
        // A single resource takes precedence over the res list. Each res entry is passed to
        // setResource in list order.
        if (model.resource != null) {
            DAIModelResource daiModelResource = new DAIModelResource(model.resource.fileUrl, model.resource.fileMd5,
                model.resource.files, model.resource.versions);
            daiModel.setResource(daiModelResource);
        } else {
            if (model.res != null) {
                for (int i = 0; i < model.res.size(); i++) {
                    DAIModelResource daiModelResource = new DAIModelResource(model.res.get(i).fileUrl,
                        model.res.get(i).fileMd5, model.res.get(i).files, model.res.get(i).versions);
                    daiModel.setResource(daiModelResource);
                }
            }
        }

        // Optional resources are added independently of the main resource choice.
        if (model.optionalResource != null) {
            for (Config.ModelResource optionalResource : model.optionalResource) {
                DAIModelResource daiModelResource = new DAIModelResource(optionalResource.fileUrl,
                    optionalResource.fileMd5, optionalResource.files, optionalResource.versions);
                daiModel.addOptionalResource(daiModelResource);
            }
        }

        return daiModel;
    }

    private static DAIModelTrigger parseTimingTrigger(Config.ModelTrigger modelTrigger) {
        // Timing triggers are built from the raw data map with no validation here.
        DAITimingTriggerData triggerData = new DAITimingTriggerData(modelTrigger.data);
        DAIModelTrigger daiTrigger = new DAIModelTrigger();
        daiTrigger.setType(DAIModelTriggerType.Timing);
        daiTrigger.setData(triggerData);
        return daiTrigger;
    }

    private static DAIModelTrigger parseUtTrigger(Config.ModelTrigger modelTrigger) {
        DAIModelTriggerUTData triggerData = new DAIModelTriggerUTData(modelTrigger.data);

        int eventId = triggerData.getEventId();
        // The event id must be positive or exactly -19999; otherwise the trigger is dropped and
        // the caller adds nothing.
        if (eventId <= 0 && eventId != -19999) {
            LogUtil.w(TAG, "Event Id is null or invalid.");
            return null;
        }

        DAIModelTrigger daiTrigger = new DAIModelTrigger();
        daiTrigger.setType(DAIModelTriggerType.Ut);
        daiTrigger.setData(triggerData);
        return daiTrigger;
    }

    private static DAIModelTrigger parseUtTriggerExtend(Config.ModelTriggerMatchRuleForUT ruleForUT) {
        int eventId = ruleForUT.eventId;
        // Same event-id rule as parseUtTrigger. Batch and ownerId are then copied from the rule
        // onto the extended data.
        if (eventId <= 0 && eventId != -19999) {
            LogUtil.w(TAG, "Event Id is null or invalid.");
            return null;
        }

        DAIModelTrigger trigger = new DAIModelTrigger();
        trigger.setType(DAIModelTriggerType.Ut);

        DAIModelTriggerUTDataExtend triggerData = new DAIModelTriggerUTDataExtend(ruleForUT);
        triggerData.setBatch(ruleForUT.batch);
        triggerData.setOwnerId(ruleForUT.ownerId);

        trigger.setData(triggerData);
        return trigger;
    }

    public synchronized String getValidConfig() {
        // Returns an empty string when there is no base config, nothing is registered, the model
        // list is null, or serialization throws.
        String configStr = "";
        try {
            if (mConfig != null && registeredConfigModels.size() != 0 && mConfig.models != null) {
                for (String modelName : registeredConfigModels.keySet()) {
                    boolean isContain = false;
                    for (Config.Model model : mConfig.models) {
                        if (TextUtils.equals(modelName, model.name)) {
                            isContain = true;
                            break;
                        }
                    }
                    if (!isContain) {
                        // Missing registered models are appended to mConfig.models in place. The
                        // name check keeps repeated calls from adding duplicates.
                        mConfig.models.add(registeredConfigModels.get(modelName));
                    }
                }
                configStr = JsonUtil.toJson(mConfig);
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        return configStr;
    }

    public synchronized void setupConfigServiceByOrange() {
        LogUtil.i(TAG, "setupConfigServiceByOrange");
        // Base config runs first because it can turn DAI off; the lib setup and listener
        // notification depend on the result.
        setupOrangeBaseConfig();
        // If enableBasicConfigV2 is false, setupOrangeBaseConfig applies nothing, and this check
        // sees whatever enabled state was already set.
        if (!SdkContext.getInstance().isDaiEnabled()){
            LogUtil.i(TAG, "setupConfigServiceByOrange dai disable!!!");
            return;
        }
        setupOrangeBaseLib();
        if (SdkContext.getInstance().isDaiEnabled() && mConfigArrivedListener!=null){
            LogUtil.i(TAG, "finish basic config by Orange !!!!!!!!!!!!!!!!!!!!!!");
            mConfigArrivedListener.onSuccess();
        }
    }

    public synchronized void setupOrangeBaseLib() {
        try {

            // The flag is stored so the jarvis_config_v2 listener can detect a change. When true,
            // the base library is re-checked.
            boolean mEnableBasicLibV2 = Boolean.parseBoolean(OrangeConfig.getInstance()
                    .getConfig("jarvis_config_v2", "enableBasicLibV2", ""));
            SdkContext.getInstance().setEnableBasicLibV2(mEnableBasicLibV2);
            // 基础包更新生效
            if (mEnableBasicLibV2) {
                JarvisOrangeConfig jarvisOrangeConfig = JarvisCoreManager.getInstance().getOrangeConfig();
                String baseLibPkg = jarvisOrangeConfig.getWalleLib();
                new JarvisLibManager().reCheckJarvisLib();
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    public synchronized void setupOrangeBaseConfig() {
        try {
            // When the flag is false this method stores it and applies no config.
            boolean enableBasicConfigV2 = Boolean.parseBoolean(OrangeConfig.getInstance()
                    .getConfig("jarvis_config_v2", "enableBasicConfigV2", ""));
            LogUtil.i(TAG, "enableBasicConfigV2:" + enableBasicConfigV2);
            SdkContext.getInstance().setEnableBasicConfigV2(enableBasicConfigV2);

            // 基础配置生效
            if (enableBasicConfigV2) {
                JarvisOrangeConfig jarvisOrangeConfig = new JarvisOrangeConfig();
                Map<String, String> walleConfig = jarvisOrangeConfig.getWalleConfig();
                if (walleConfig != null) {
                    String configJson = walleConfig.get("walle_config");
                    // A missing or unparseable walle_config leaves the current base config
                    // unchanged.
                    Config config = JsonUtil.fromJson(configJson, Config.class);
                    if (config == null) {
                        LogUtil.w(TAG, "Config is null, json=" + configJson);
                        return;
                    }
                    handleBaseConfigUpdate(config);
                }
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    public synchronized void startOrangeUpdateListener() {
        try {
            LogUtil.i(TAG, "startOrangeUpdateListener!!!");
            // Snapshot of walle_config taken at registration. The listener compares each later
            // value with this snapshot, not with the last applied value.
            String finalConfigStr = "";
            JarvisOrangeConfig jarvisOrangeConfig = new JarvisOrangeConfig();
            Map<String, String> walleConfig = jarvisOrangeConfig.getWalleConfig();
            if (walleConfig != null) {
                finalConfigStr = walleConfig.get("walle_config");
            }
            final String configStr = finalConfigStr;
            // 注册orange回调
            OrangeConfig.getInstance()
                .registerListener(new String[] {"ODCP_walle_config"},
                    new OrangeConfigListenerV1() {
                        @Override
                        public void onConfigUpdate(String s, boolean b) {
                            String newConfigStr = new JarvisOrangeConfig().getWalleConfig().get("walle_config");
                            // A null value, or one equal to the snapshot, triggers nothing.
                            // Otherwise the full Orange setup reruns in the background.
                            if (newConfigStr != null && !newConfigStr.equals(configStr)) {
                                new AsyncTask() {
                                    @Override
                                    protected Object doInBackground(Object[] objects) {
                                        setupConfigServiceByOrange();
                                        return null;
                                    }
                                }.execute();
                            }
                        }
                    });

            // Snapshot of the lib setting, compared against in the callback the same way.
            final String encodeLib = JarvisCoreManager.getInstance().getOrangeConfig().getWalleLib();
            OrangeConfig.getInstance().registerListener(new String[] {"ODCP_python_base_lib"},
                    new OrangeConfigListenerV1() {
                        @Override
                        public void onConfigUpdate(String s, boolean b) {
                            // Callbacks for any other namespace name are ignored.
                            if (!TextUtils.equals(s, "ODCP_python_base_lib")) {
                                return ;
                            }
                            JarvisOrangeConfig jarvisOrangeConfig = JarvisCoreManager.getInstance().getOrangeConfig();
                            String newEncodeLib = jarvisOrangeConfig.getWalleLib();
                            if (TextUtils.equals(encodeLib, newEncodeLib)) {
                                return;
                            }
                            new AsyncTask() {
                                @SuppressLint("StaticFieldLeak")
                                @Override
                                protected Object doInBackground(Object[] objects) {
                                    new JarvisLibManager().reCheckJarvisLib();
                                    return null;
                                }
                            }.execute();
                        }
                    });
            // 以下代码用于监听 jarvis 基础配置的更新
            LogUtil.i(TAG, "startOrangeUpdateListener  Jarvis Config !!!");
            OrangeConfig.getInstance().getConfigs("jarvis_config_v2");
            OrangeConfig.getInstance().registerListener(new String[] {"jarvis_config_v2"},
                    new OrangeConfigListenerV1() {
                        @Override
                        public void onConfigUpdate(String s, boolean b) {
                            // The flags are compared with the values stored in SdkContext. Base
                            // config is reapplied only if its flag flipped, and the lib only if
                            // its flag flipped.
                            new AsyncTask() {
                                @SuppressLint("StaticFieldLeak")
                                @Override
                                protected Object doInBackground(Object[] objects) {
                                    LogUtil.i(TAG, "Jarvis Config Update");
                                    boolean enableBasicLibV2 = Boolean.parseBoolean(OrangeConfig.getInstance()
                                            .getConfig("jarvis_config_v2", "enableBasicLibV2", ""));
                                    boolean enableBasicConfigV2 = Boolean.parseBoolean(OrangeConfig.getInstance()
                                            .getConfig("jarvis_config_v2", "enableBasicConfigV2", ""));
                                    boolean enableDowngrade = false;
                                    // 判断开关是否变化
                                    if (SdkContext.getInstance().isEnableBasicConfigV2() != enableBasicConfigV2) {
                                        //不相等
                                        setupOrangeBaseConfig();
                                        enableDowngrade = true;
                                    }
                                    if (SdkContext.getInstance().isEnableBasicLibV2() != enableBasicLibV2) {
                                        setupOrangeBaseLib();
                                    }
                                    // The engine's package info is re-checked only after the
                                    // base-config flag flipped and DAI is still enabled.
                                    if(SdkContext.getInstance().isDaiEnabled() && enableDowngrade) {
                                        JarvisEngine.getInstance().reCheckPkgInfo();
                                    }
                                    return null;
                                }
                            }.execute();
                        }
                    });
        } catch (Throwable tr) {
            tr.printStackTrace();
        }

    }
}
