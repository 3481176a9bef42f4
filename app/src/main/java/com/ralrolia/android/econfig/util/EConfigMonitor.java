/*
 * Static helpers that report configuration-library metrics to AppMonitor and tracking events to
 * APFAnswers. Every AppMonitor-backed method first checks mAppMonitorValid, which the static
 * initializer sets by probing for the AppMonitor class, so those methods do nothing when the class
 * is absent. init() registers the dimension and measure layouts under module "EasyConfig", and the
 * commit methods fill in values for the same point names. slsMonitor works apart from that flag:
 * it suppresses repeat events per md5 in memory and keeps a per-namespace record of the last
 * effective md5, which is saved to shared preferences and reloaded during class initialization.
 */
package com.ralrolia.android.econfig.util;

import android.text.TextUtils;

import anet.channel.util.StringUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.ralrolia.android.econfig.GlobalConfig;
import com.ralrolia.android.econfig.model.NameSpaceDO;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

/**
 * Description: monitor util class
 *
 */
public class EConfigMonitor {
    public static final String TAG = "EConfigMonitor";

    public static final String MONITORID_INDEX = "index";
    public static final String MONITORID_CONFIG = "config";
    public static final String MONITORID_CACHE = "cache";

    public static final String TAGKEY_REACH_CONFIG = "reach_config";
    public static final String TAGKEY_EFFECT_CONFIG = "effect_config";
    public static final String TAGKEY_CHECK_UPDATE = "check_update";
    public static boolean mPerformanceInfoRecordDone = false;

    /**
     * md5 values already sent for effect_config and reach_config events. They are static and only
     * ever added to, so each md5 is reported at most once per action for the life of the process;
     * nothing persists them.
     */
    private static Set<String> reportedEffect = new HashSet<>();
    private static Set<String> reportedIndex = new HashSet<>();

    /**
     * Maps namespace to the md5 most recently reported as effective, e.g. {"ns":"a"}; it is
     * written back as a JSON string under SP_LAST_EFFECT_MD5 whenever it changes.
     */
    private static JSONObject lastEffectMd5 = new JSONObject();

    public static boolean mAppMonitorValid = false;
    static {
        try {
            // Class.forName throws if the AppMonitor class is not available, leaving the flag
            // false so every guarded AppMonitor call is skipped instead of failing to link at
            // runtime.
            Class.forName("com.alibaba.mtl.appmonitor.AppMonitor");
            mAppMonitorValid = true;
        } catch (ClassNotFoundException e) {
            mAppMonitorValid = false;
        }
        // Runs once at class load, reading preferences through GlobalConfig.context as it stands
        // at that moment.
        initLastEffectMd5();
    }

    /**
     * 成功监控
     */
    public static void commitSuccess(String module, String monitorPoint,String measureName) {
        if (mAppMonitorValid) {
            AppMonitor.Alarm.commitSuccess(module, monitorPoint,measureName);
        }
    }

    /**
     * 失败监控
     */
    public static void commitFail(String module, String monitorPoint,
                                 String errorCode, String errorMsg,String arg) {
        if (mAppMonitorValid) {
            AppMonitor.Alarm.commitFail(module, monitorPoint,errorCode,errorMsg,arg);
        }
    }

    /**
     * 计数监控
     */
    public static void commitCount(String module, String monitorPoint,
                                          String arg, double count) {
        if (mAppMonitorValid) {
            AppMonitor.Counter.commit(module, monitorPoint,arg, count);
        }
    }

    /**
     * register monitor
     */
    public static void register(String module, String monitorPoint,
                                 MeasureSet measureSet, DimensionSet dimensionSet,
                                 boolean isCommitDetail) {
        if (mAppMonitorValid) {
            AppMonitor.register(module, monitorPoint, measureSet, dimensionSet, isCommitDetail);
        }
    }

    /**
     * commit monitor 数据
     */
    public static void commitStat(String module, String monitorPoint,
                                   DimensionValueSet dimensionSet, MeasureValueSet measureSet) {
        if (mAppMonitorValid) {
            AppMonitor.Stat.commit(module, monitorPoint, dimensionSet, measureSet);
        }
    }

    /**
     * 接入监控，初始化预置值
     */
    public static void init() {
        // Registers the layouts that the commit methods below fill in, using the same monitor
        // point names and dimension keys.
        if (!mAppMonitorValid) {
            return;
        }
        DimensionSet dimensionSet = DimensionSet.create();
        dimensionSet.addDimension("bootType");
        dimensionSet.addDimension("downgradeType");
        dimensionSet.addDimension("monitorType");
        dimensionSet.addDimension("process");
        dimensionSet.addDimension("processIsolated");
        MeasureSet measureSet = MeasureSet.create();
        // Count measures are bounded to 0..10000, while the time measures below use 10000 * 100,
        // giving a range of 0..1,000,000.
        measureSet.addMeasure(createMeasureWithRange("requestCount", 10000));
        measureSet.addMeasure(createMeasureWithRange("persistCount", 10000));
        measureSet.addMeasure(createMeasureWithRange("restoreCount", 10000));
        measureSet.addMeasure(createMeasureWithRange("persistTime", 10000 * 100));
        measureSet.addMeasure(createMeasureWithRange("restoreTime", 10000 * 100));
        measureSet.addMeasure(createMeasureWithRange("ioTime", 10000 * 100));
        register("EasyConfig", "easyconfig_boot_performance", measureSet, dimensionSet, false);

        //========================================
        dimensionSet = DimensionSet.create();
        dimensionSet.addDimension("configName");
        dimensionSet.addDimension("configVersion");
        dimensionSet.addDimension("changeVersion");
        dimensionSet.addDimension("enableChangeVersion");
        dimensionSet.addDimension("process");
        dimensionSet.addDimension("processIsolated");
        dimensionSet.addDimension("configKey");
        measureSet = MeasureSet.create();
        // config_update, config_use and config_use_detail share one dimension set and one empty
        // measure set, so they carry dimensions only.
        register("EasyConfig", "config_update", measureSet, dimensionSet, false);
        register("EasyConfig", "config_use", measureSet, dimensionSet, false);
        register("EasyConfig", "config_use_detail", measureSet, dimensionSet, false);

        //========================================
        dimensionSet = DimensionSet.create();
        dimensionSet.addDimension("appIndexVersion");
        dimensionSet.addDimension("indexBaseVersion");
        dimensionSet.addDimension("indexDiff");
        dimensionSet.addDimension("responseHeader");
        dimensionSet.addDimension("process");
        dimensionSet.addDimension("processIsolated");
        // Reuses the empty measure set from the block above, so diff_index_update is also
        // dimension-only.
        register("EasyConfig", "diff_index_update", measureSet, dimensionSet, false);

        //========================================
        dimensionSet = DimensionSet.create();
        dimensionSet.addDimension("configName");
        dimensionSet.addDimension("success");
        dimensionSet.addDimension("lock");
        dimensionSet.addDimension("process");
        dimensionSet.addDimension("processIsolated");
        dimensionSet.addDimension("type");
        measureSet = MeasureSet.create();
        // Added without a range, unlike the boot measures, so cost has no bounds set here.
        measureSet.addMeasure("cost");
        register("EasyConfig", "file_stat", measureSet, dimensionSet, false);

    }

    /**
     * 启动统计
     */
    public static void commitBootPerformanceInfo(EConfigMonitorData eConfigMonitorData) {
        if (!mAppMonitorValid) {
            return;
        }
        DimensionValueSet dimensionSet = DimensionValueSet.create();
        // Booleans are encoded as "1" or "0" and numbers through String.valueOf, because dimension
        // values are strings.
        dimensionSet.setValue("bootType", eConfigMonitorData.performance.bootType ? "1" : "0");
        dimensionSet.setValue("downgradeType", String.valueOf(eConfigMonitorData.performance.downgradeType));
        dimensionSet.setValue("monitorType", String.valueOf(eConfigMonitorData.performance.monitorType));
        dimensionSet.setValue("process", AndroidUtil.currentProcess);
        MeasureValueSet measureSet = MeasureValueSet.create();
        measureSet.setValue("requestCount", eConfigMonitorData.performance.requestCount);
        measureSet.setValue("persistCount", eConfigMonitorData.performance.persistCount);
        measureSet.setValue("restoreCount", eConfigMonitorData.performance.restoreCount);
        measureSet.setValue("persistTime", eConfigMonitorData.performance.persistTime);
        measureSet.setValue("restoreTime", eConfigMonitorData.performance.restoreTime);
        measureSet.setValue("ioTime", eConfigMonitorData.performance.ioTime);
        commitStat("EasyConfig", "easyconfig_boot_performance", dimensionSet, measureSet);
        EConfigLog.d(TAG, "commit boot stat", eConfigMonitorData.performance.toString());
    }

    /**
     * 配置统计
     */
    public static void commitConfigMonitor(String monitorPoint, String configName, String configMd5) {
        // Passes a null key, so the configKey dimension is left unset.
        commitConfigMonitor(monitorPoint, configName, configMd5, null);
    }

    /**
     * 配置统计
     */
    public static void commitConfigMonitor(String monitorPoint, String configName, String configMd5, String configKey) {
        if (!mAppMonitorValid) {
            return;
        }
        // All three strings must be non-empty or nothing is committed and an error is logged;
        // configKey is optional and only set when non-empty.
        if (!TextUtils.isEmpty(monitorPoint) && !TextUtils.isEmpty(configName) && !TextUtils.isEmpty(configMd5)) {
            DimensionValueSet dimensionSet = DimensionValueSet.create();
            dimensionSet.setValue("configName", configName);
            dimensionSet.setValue("configMd5", configMd5);
            if (!TextUtils.isEmpty(configKey)) {
                dimensionSet.setValue("configKey", configKey);
            }
            dimensionSet.setValue("process", AndroidUtil.currentProcess);
            commitStat("EasyConfig", monitorPoint, dimensionSet, MeasureValueSet.create());
        } else {
            EConfigLog.e(TAG, "commit error because data empty!");
        }
    }

    /**
     * 差分索引更新统计
     */
    public static void commitIndexUpdateMonitor(String appIndexVersion, String indexBaseVersion, String responseHeader) {
        if (!mAppMonitorValid) {
            return;
        }
        DimensionValueSet dimensionSet = DimensionValueSet.create();
        dimensionSet.setValue("appIndexVersion", appIndexVersion);
        dimensionSet.setValue("indexBaseVersion", indexBaseVersion);
        // indexDiff is read from GlobalConfig when the commit is made, not passed in by the
        // caller.
        dimensionSet.setValue("indexDiff", String.valueOf(GlobalConfig.indexDiff));
        dimensionSet.setValue("responseHeader", responseHeader);
        dimensionSet.setValue("process", AndroidUtil.currentProcess);
        commitStat("EasyConfig", "diff_index_update", dimensionSet, MeasureValueSet.create());
    }

    /**
     * 文件读写统计
     */
    public static void commitFileStatMonitor(String configName, boolean success, boolean lock, int type, double cost) {
        if (!mAppMonitorValid) {
            return;
        }
        // success and lock become "1"/"0" and type its decimal string; cost is the only measure
        // value.
        DimensionValueSet dimensionSet = DimensionValueSet.create();
        dimensionSet.setValue("configName", configName);
        dimensionSet.setValue("success", success ? "1" : "0");
        dimensionSet.setValue("lock", lock ? "1" : "0");
        dimensionSet.setValue("process", AndroidUtil.currentProcess);
        dimensionSet.setValue("type", String.valueOf(type));
        MeasureValueSet measureSet = MeasureValueSet.create();
        measureSet.setValue("cost", cost);
        commitStat("EasyConfig", "file_stat", dimensionSet, measureSet);
    }

    private static Measure createMeasureWithRange(String name, double max) {
        Measure measure = new Measure(name);
        // Lower bound is always 0.0; only the upper bound varies per measure.
        measure.setRange(0.0, max);
        return measure;
    }

    /**
     * Shared-preferences key under which lastEffectMd5 is stored as a JSON string.
     */
    public static final String SP_LAST_EFFECT_MD5 = "_econfig_monitor_last_effect_md5";

    /**
     * reach_config 根据 hasChanged 判断是否为新内容；
     * effect_config 通过本地判断该效果是否为本地最新内容
     * @param view
     * @param action
     * @param nameSpaceDO
     * @param args
     */
    public static void slsMonitor(String view, String action, NameSpaceDO nameSpaceDO, HashMap<String, String> args) {
        // appKey + 自定义 key-value 参数 + namespace + 策略ID
        if (StringUtils.isBlank(view)) {
            // A blank view sends nothing and leaves the dedup sets untouched.
            return;
        }
        // Dedup is keyed by md5 alone, not by namespace, so two namespaces with the same md5
        // produce only one reach_config event.
        if (TAGKEY_REACH_CONFIG.equals(action) && reportedIndex.contains(nameSpaceDO.md5)) {
            // 查 index 避免重复
            return;
        }
        if (TAGKEY_EFFECT_CONFIG.equals(action) && reportedEffect.contains(nameSpaceDO.md5)) {
            // 查 effect 避免重复
            return;
        }

        // Build order sets precedence: appKey goes in first, so a caller's args can replace it,
        // and the namespace, strategyId, item and is_new keys added afterwards replace any caller
        // values with those names.
        HashMap<String, Object> args1 = new HashMap<>();

        // appKey 需要自动加上
        args1.put("appKey", GlobalConfig.appKey);

        if (args != null && !args.isEmpty()) {
            args1.putAll(args);
        }

        if (nameSpaceDO != null) {
            args1.put("namespace", nameSpaceDO.namespace);
            args1.put("strategyId", nameSpaceDO.hitStrategyId);
            args1.put("item", nameSpaceDO.md5);
        }

        if (TAGKEY_REACH_CONFIG.equals(action)) {
            // 规则：hasChanged 为真则为新，否则为老
            args1.put("is_new", nameSpaceDO.hasChanged ? "1" : "0");
        }
        if (TAGKEY_EFFECT_CONFIG.equals(action)) {
            // 规则：与本地记录的上次生效 md5 不同则为新，相同则为老
            EConfigLog.i(TAG, "slsMonitor effect config nameSpaceDO.md5:" + nameSpaceDO.md5);
            EConfigLog.i(TAG, "slsMonitor effect config nameSpaceDO.namespace:" + nameSpaceDO.namespace);
            EConfigLog.i(TAG, "slsMonitor effect config lastEffectMd5:" + lastEffectMd5.getString(nameSpaceDO.namespace));
            // Example: with {"ns":"a"} stored, a call for namespace "ns" and md5 "b" yields is_new
            // "1" and saves {"ns":"b"}. A second "b" would report "0", but reportedEffect already
            // stops that repeat earlier. A blank md5 or namespace always gives "0" and saves
            // nothing.
            if (!StringUtils.isBlank(nameSpaceDO.md5)
                    && !StringUtils.isBlank(nameSpaceDO.namespace)
                    && !nameSpaceDO.md5.equals(lastEffectMd5.getString(nameSpaceDO.namespace))
                    ) {
                args1.put("is_new", "1");
                lastEffectMd5.put(nameSpaceDO.namespace, nameSpaceDO.md5);
                // Saved immediately so that a later process, reloading through initLastEffectMd5,
                // still treats "b" as old.
                SPUtil.saveToSharePreference(GlobalConfig.context,SP_LAST_EFFECT_MD5, lastEffectMd5.toJSONString());
            } else {
                args1.put("is_new", "0");
            }
        }

        HashMap<String, String> tags = new HashMap<>();
        // The action is sent as the tagKey tag, separate from the argument map.
        tags.put("tagKey", action);
        APFAnswers.getInstance().trackClickWithBuilder(
                view,
                args1,
                tags,
                "EasyConfig",
                LogLevel2.Info);

        // The md5 is recorded only after the event has been handed to APFAnswers, so an early
        // return above never marks it as reported. Actions other than the two tag keys are never
        // deduplicated.
        switch (action) {
            case TAGKEY_REACH_CONFIG:
                reportedIndex.add(nameSpaceDO.md5);
                break;
            case TAGKEY_EFFECT_CONFIG:
                reportedEffect.add(nameSpaceDO.md5);
                break;
        }
    }

    public static void slsMonitor(String view, String action, NameSpaceDO nsdo) {
        // Same as the four-argument form with no extra arguments, so the event carries only appKey
        // and the namespace fields.
        slsMonitor(view, action, nsdo, null);
    }

    private static void initLastEffectMd5() {
        // Defaults to an empty string when nothing is stored; the instanceof check ignores a
        // stored value of any other type.
        Object lastEffectMd5Obj = SPUtil.getFromSharePreference(GlobalConfig.context,SP_LAST_EFFECT_MD5,"");
        if (lastEffectMd5Obj instanceof String) {
            EConfigLog.i(TAG, "initLastEffectMd5 lastEffectMd5Obj:" + lastEffectMd5Obj);
            JSONObject lastEffectMd5Read = JSON.parseObject((String)lastEffectMd5Obj);
            // A null or empty parse result keeps the existing empty object, so lastEffectMd5 is
            // never null and slsMonitor can read from it without checking.
            if (lastEffectMd5Read != null && !lastEffectMd5Read.isEmpty()) {
                lastEffectMd5 = lastEffectMd5Read;
            }
        }
    }

}
