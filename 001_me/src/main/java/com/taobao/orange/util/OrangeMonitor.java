/*
 * Publishes Orange configuration telemetry. Most methods fill an AppMonitor DimensionValueSet and
 * MeasureValueSet and pass them to commitStat under module "OrangeConfig".
 * commitCriticalAccsUpdateMonitor instead sends a UT custom event. A static probe sets
 * mAppMonitorValid, and every commit and register path does nothing when AppMonitor is absent.
 * Monitor points are registered in three groups: init() for the older points, checkInitV2Commit()
 * on the first v2_* commit, and initCriticalMonitor() on the first critical fetch commit. Config
 * update and critical fetch stats are posted through OThreadFactory with a 20 s delay on cold
 * startup, and timestamps are shifted by a server time offset.
 */
package com.taobao.orange.util;

import android.text.TextUtils;

import anet.channel.GlobalAppRuntimeInfo;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.taobao.orange.GlobalOrange;
import com.taobao.orange.OThreadFactory;
import com.taobao.orange.sync.BaseCriticalRequest;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * All members are static, so callers use the class directly and every thread shares the same
 * flags.
 */
public class OrangeMonitor {
    public static final String TAG = "OrangeMonitor";
    /**
     * Flips to true on the first commitFetchCriticalConfigMonitor call that passes the AppMonitor
     * check, so only one caller registers fetch_critical_config, even when threads race.
     */
    private static final AtomicBoolean mFetchConfigsMonitorInit = new AtomicBoolean(false);

    /**
     * Event id passed to UTOriginalCustomHitBuilder for the critical_accs_update UT event. It is
     * public and non-final, so callers can change it before a commit.
     */
    public static int customEventId = 19997;
    public static boolean mPerformanceInfoRecordDone = false;

    /**
     * Written only by the static initializer below. Every commit and register method reads it
     * before touching AppMonitor, because referencing an unloadable class would throw at run time.
     */
    public static boolean mAppMonitorValid = false;

    // AppMonitor is optional; all commits are skipped when it is not on the classpath
    static {
        try {
            // Class.forName loads and initialises the class or throws. ClassNotFoundException
            // leaves the flag false and turns every monitoring call into a no-op.
            Class.forName("com.alibaba.mtl.appmonitor.AppMonitor");
            mAppMonitorValid = true;
        } catch (ClassNotFoundException cnf) {
            mAppMonitorValid = false;
        }
    }

    /**
     * Reads every value from data.performance, so data and its performance field must be non-null.
     * Booleans are sent as "1"/"0" and ints as decimal strings. The names match the
     * orange_boot_performance registration in init(), whose measure ranges run from 0 to 10000 for
     * the counts and from 0 to 1000000 for the times.
     */
    public static void commitBootPerformanceInfo(OrangeMonitorData data) {
        if (!mAppMonitorValid) {
            return;
        }
        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setValue("bootType", data.performance.bootType ? "1" : "0");
        dimensionValueSet.setValue("downgradeType", String.valueOf(data.performance.downgradeType));
        dimensionValueSet.setValue("monitorType", String.valueOf(data.performance.monitorType));
        dimensionValueSet.setValue("process", AndroidUtil.currentProcess);
        // 进程隔离
        dimensionValueSet.setValue("processIsolated", "1");

        MeasureValueSet measureValueSet = MeasureValueSet.create();
        measureValueSet.setValue("requestCount", data.performance.requestCount);
        measureValueSet.setValue("persistCount", data.performance.persistCount);
        measureValueSet.setValue("restoreCount", data.performance.restoreCount);
        measureValueSet.setValue("persistTime", data.performance.persistTime);
        measureValueSet.setValue("restoreTime", data.performance.restoreTime);
        measureValueSet.setValue("ioTime", data.performance.ioTime);
        measureValueSet.setValue("initCostTime", data.performance.initCostTime);

        commitStat("OrangeConfig", "orange_boot_performance", dimensionValueSet, measureValueSet);
        // Logs the performance record's toString output after it has been handed to commitStat.
        OLog.e(TAG, "commit boot stat", data.performance.toString());
    }


    /**
     * The caller chooses monitorPoint; init() registers channel_config_use with exactly the two
     * dimensions set here. A null or empty monitorPoint or configName drops the event silently,
     * without a log.
     */
    public static void commitChannelConfigMonitor(String monitorPoint, String configName) {
        if (!mAppMonitorValid) {
            return;
        }
        if (TextUtils.isEmpty(monitorPoint) || TextUtils.isEmpty(configName)) {
            return;
        }

        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setValue("configName", configName);
        dimensionValueSet.setValue("process", AndroidUtil.currentProcess);
        commitStat("OrangeConfig", monitorPoint, dimensionValueSet, MeasureValueSet.create());
    }

    /**
     * Like commitChannelConfigMonitor, but all three strings must be non-empty, and httpStatus is
     * sent as its decimal string, so 304 becomes "304". init() registers config_load with these
     * five dimensions and no measures.
     */
    public static void commitConfigLoadMonitor(String monitorPoint, String configName, String loadStatus, int httpStatus) {
        if (!mAppMonitorValid) {
            return;
        }
        if (TextUtils.isEmpty(monitorPoint) || TextUtils.isEmpty(configName) || TextUtils.isEmpty(loadStatus)) {
            return;
        }

        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setValue("configName", configName);
        dimensionValueSet.setValue("process", AndroidUtil.currentProcess);
        dimensionValueSet.setValue("loadStatus", loadStatus);
        dimensionValueSet.setValue("httpStatus", String.valueOf(httpStatus));
        // isAppBackground comes from the network runtime. Any Throwable from it is logged, and the
        // commit still goes ahead without the isbg dimension.
        try {
            dimensionValueSet.setValue("isbg", String.valueOf(GlobalAppRuntimeInfo.isAppBackground()));
        } catch (Throwable e) {
            OLog.e(TAG, "commitConfigLoadMonitor", e);
        }
        commitStat("OrangeConfig", monitorPoint, dimensionValueSet, MeasureValueSet.create());
    }

    /**
     * Convenience form that passes null for isColdStartup, eagleEyeTraceId and dataId. The full
     * method turns these into empty strings, and the null isColdStartup gives a zero delay.
     */
    public static void commitConfigUpdateMonitor(String configName, String configVersion, String changeVersion) {
        commitConfigUpdateMonitor(configName, configVersion, changeVersion, null, null, null);
    }

    /**
     * Passes a null dataId, which is committed as an empty string.
     */
    public static void commitConfigUpdateMonitor(String configName, String configVersion, String changeVersion, Boolean isColdStartup, String eagleEyeTraceId) {
        commitConfigUpdateMonitor(configName, configVersion, changeVersion, isColdStartup, eagleEyeTraceId, null);
    }

    /**
     * Builds the config_update record on the caller's thread, so commitTime reflects when this
     * method ran, not when the delayed task fires. Only configName and configVersion are required.
     * A null changeVersion, isColdStartup, eagleEyeTraceId or dataId becomes an empty string, and
     * enableChangeVersion and processIsolated are fixed at "1".
     */
    private static void commitConfigUpdateMonitor(String configName, String configVersion, String changeVersion, Boolean isColdStartup, String eagleEyeTraceId, String dataId) {
        if (!mAppMonitorValid) {
            return;
        }
        // An empty name or version logs an error and drops the record before anything is
        // scheduled.
        if (TextUtils.isEmpty(configName) || TextUtils.isEmpty(configVersion)) {
            OLog.e(TAG, "commit error because data empty!");
            return;
        }
        final DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setValue("configName", configName);
        dimensionValueSet.setValue("configVersion", configVersion);
        dimensionValueSet.setValue("changeVersion", changeVersion == null ? "" : changeVersion);
        dimensionValueSet.setValue("enableChangeVersion", "1");
        dimensionValueSet.setValue("process", AndroidUtil.currentProcess);
        // 进程隔离
        dimensionValueSet.setValue("processIsolated", "1");

        // Both times subtract GlobalOrange.serverTimeOffset from local clock readings. For
        // example, a clock reading of 10000 with an offset of 250 gives commitTime "9750".
        dimensionValueSet.setValue("commitTime", String.valueOf(System.currentTimeMillis() - GlobalOrange.serverTimeOffset));
        dimensionValueSet.setValue("processStartTime", Long.toString(AndroidUtil.getProcessStartSystemTime() - GlobalOrange.serverTimeOffset));

        dimensionValueSet.setValue("isColdStartup", isColdStartup == null ? "" : isColdStartup.toString());
        dimensionValueSet.setValue("eagleEyeTraceId", eagleEyeTraceId == null ? "" : eagleEyeTraceId);
        dimensionValueSet.setValue("dataId", dataId == null ? "" : dataId);

        final MeasureValueSet measureValueSet = MeasureValueSet.create();

        // Boolean.TRUE.equals copes with a null isColdStartup: TRUE gives a delay of 20000 ms,
        // while FALSE or null gives 0.
        long delay = Boolean.TRUE.equals(isColdStartup) ? 20000 : 0;
        // commits during cold startup are delayed by 20s
        OThreadFactory.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the OThreadFactory side after the delay. Both sets were fully built
                // before scheduling, and this method does not touch them again.
                commitConfigUpdateStat(dimensionValueSet, measureValueSet);
            }
        }, delay);

    }

    /**
     * Wraps commitStat in a catch that discards any Exception, so a failure inside AppMonitor on
     * the scheduled thread is neither logged nor rethrown.
     */
    private static void commitConfigUpdateStat(DimensionValueSet dimensionValueSet, MeasureValueSet measureValueSet) {
        try {
            commitStat("OrangeConfig", "config_update", dimensionValueSet, measureValueSet);
        } catch (Exception e) {
        }
    }

    /**
     * Passes null for isColdStartup and eagleEyeTraceId, so the record is scheduled with zero
     * delay, those two dimensions are empty and dataId is filled.
     */
    public static void commitConfigUpdateMonitor(String configName, String configVersion, String changeVersion, String dataId) {
        commitConfigUpdateMonitor(configName, configVersion, changeVersion, null, null, dataId);
    }

    /**
     * Uses the same required fields and time dimensions as config_update, but commits
     * synchronously on the caller's thread. isCritical is sent as "true" or "false" via
     * Boolean.toString, not "1"/"0". Every dimension set here is among those init() registers for
     * config_use.
     */
    public static void commitConfigUseMonitor(String configName, String configVersion, String changeVersion, boolean isCritical) {
        if (!mAppMonitorValid) {
            return;
        }
        if (TextUtils.isEmpty(configName) || TextUtils.isEmpty(configVersion)) {
            OLog.e(TAG, "commit error because data empty!");
            return;
        }
        final DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        final MeasureValueSet measureValueSet = MeasureValueSet.create();

        dimensionValueSet.setValue("configName", configName);
        dimensionValueSet.setValue("configVersion", configVersion);
        dimensionValueSet.setValue("changeVersion", changeVersion == null ? "" : changeVersion);
        dimensionValueSet.setValue("enableChangeVersion", "1");
        dimensionValueSet.setValue("process", AndroidUtil.currentProcess);
        // 进程隔离
        dimensionValueSet.setValue("processIsolated", "1");

        dimensionValueSet.setValue("commitTime", String.valueOf(System.currentTimeMillis() - GlobalOrange.serverTimeOffset));
        dimensionValueSet.setValue("processStartTime", Long.toString(AndroidUtil.getProcessStartSystemTime() - GlobalOrange.serverTimeOffset));
        dimensionValueSet.setValue("isCritical", Boolean.toString(isCritical));

        commitStat("OrangeConfig", "config_use", dimensionValueSet, measureValueSet);
    }

    /**
     * No argument is checked for null or empty before it is set. init() registers content_md5 with
     * these five dimensions and no measures.
     */
    public static void commitContentMd5Monitor(String configName, String contentMd5, String configVersion, String configResourceId, String changeVersion) {
        if (!mAppMonitorValid) {
            return;
        }
        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setValue("configName", configName);
        dimensionValueSet.setValue("contentMd5", contentMd5);
        dimensionValueSet.setValue("configVersion", configVersion);
        dimensionValueSet.setValue("configResourceId", configResourceId);
        dimensionValueSet.setValue("changeVersion", changeVersion);

        commitStat("OrangeConfig", "content_md5", dimensionValueSet, MeasureValueSet.create());
    }


    /**
     * Thin wrapper over AppMonitor.Counter.commit. Here the dimensionSet argument is a plain
     * string, not a DimensionValueSet.
     */
    public static void commitCount(String module, String monitorPoint, String dimensionSet, double value) {
        if (mAppMonitorValid) {
            AppMonitor.Counter.commit(module, monitorPoint, dimensionSet, value);
        }
    }

    /**
     * Sends a UT custom event rather than an AppMonitor stat, yet is still gated on
     * mAppMonitorValid. Each of the four timestamps has GlobalOrange.serverTimeOffset subtracted
     * before conversion, so accsStartTime 5000 with offset 120 gives "4880".
     */
    public static void commitCriticalAccsUpdateMonitor(String dataId, String criticalAccsStatus,
                                                       long accsStartTime, long accsDoneTime, long parseStartTime, long parseDoneTime) {
        if (!mAppMonitorValid) return;
        Map<String, String> map = new HashMap<>();

        String accsStartTimeStr = Long.toString(accsStartTime - GlobalOrange.serverTimeOffset);
        String accsDoneTimeStr = Long.toString(accsDoneTime - GlobalOrange.serverTimeOffset);
        String parseStartTimeStr = Long.toString(parseStartTime - GlobalOrange.serverTimeOffset);
        String parseDoneTimeStr = Long.toString(parseDoneTime - GlobalOrange.serverTimeOffset);

        // Map filling, builder construction and sending share one try, so any Exception from the
        // UT SDK is swallowed and the event is dropped without a log. The event carries page
        // "Orange_UT", customEventId, arg1 "critical_accs_update", fixed arg2 and arg3 strings,
        // and the map as properties.
        try {
            map.put("dataId", dataId);
            map.put("criticalAccsStatus", criticalAccsStatus);
            map.put("accsStartTime", accsStartTimeStr);
            map.put("accsDoneTime", accsDoneTimeStr);
            map.put("parseStartTime", parseStartTimeStr);
            map.put("parseDoneTime", parseDoneTimeStr);

            // custom UT event
            UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(
                    "Orange_UT",
                    customEventId, "critical_accs_update", "arg2", "arg3", map
            );
            //build出最终的事件实例，并发送
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        } catch (Exception e) {
        }
    }

    /**
     * Thin wrapper over AppMonitor.Alarm.commitFail, reporting a failure alarm with two
     * caller-defined string arguments.
     */
    public static void commitFail(String module, String monitorPoint, String dimensionSet, String arg1, String arg2) {
        if (mAppMonitorValid) {
            AppMonitor.Alarm.commitFail(module, monitorPoint, dimensionSet, arg1, arg2);
        }
    }

    /**
     * The first call past the AppMonitor check registers fetch_critical_config through
     * initCriticalMonitor, and later calls skip that step. data must be non-null because its
     * fields are read directly. Optional identifiers are set only when non-empty, errCode is set
     * as given, and a null serverError becomes an empty string.
     */
    public static void commitFetchCriticalConfigMonitor(String criticalConfigsVersion, String criticalFetchStatus,
                                                        BaseCriticalRequest.MonitorData data, boolean isColdStartup, String errCode, String serverError, int contentLength, int contentRealLen) {
        if (!mAppMonitorValid) return;
        if (mFetchConfigsMonitorInit.compareAndSet(false, true)) {
            initCriticalMonitor();
        }
        final DimensionValueSet dimensionValueSet = DimensionValueSet.create();

        if (!TextUtils.isEmpty(criticalConfigsVersion)) {
            dimensionValueSet.setValue("criticalConfigsVersion", criticalConfigsVersion);
        }
        if (!TextUtils.isEmpty(data.eagleEyeTraceId)) {
            dimensionValueSet.setValue("eagleEyeTraceId", data.eagleEyeTraceId);
        }
        if (!TextUtils.isEmpty(data.switchVersion)) {
            dimensionValueSet.setValue("switchVersion", data.switchVersion);
        }
        if (!TextUtils.isEmpty(data.accsDataId)) {
            dimensionValueSet.setValue("dataId", data.accsDataId);
        }
        dimensionValueSet.setValue("criticalFetchStatus", criticalFetchStatus);
        // Absolute times use data.serverTimeOffset, the offset stored with the request, not the
        // live GlobalOrange value. The three cost values are plain differences between consecutive
        // phase timestamps, so no offset applies to them. For example, phase timestamps 1000,
        // 1150, 1400 and 1460 give costs of 150, 250 and 60.
        String processStartTime = Long.toString(AndroidUtil.getProcessStartSystemTime() - data.serverTimeOffset);
        String fetchCriticalStartTime = Long.toString(data.fetchCriticalStartTime - data.serverTimeOffset);
        String fetchCriticalEndTime = Long.toString(data.fetchCriticalEndTime - data.serverTimeOffset);
        String netConnectCostTime = Long.toString(data.netConnectEndAndResponseStartTime - data.netConnectStartTime);
        String netResponseCostTime = Long.toString(data.netResponseEndAndParseStartTime - data.netConnectEndAndResponseStartTime);
        String parseCostTime = Long.toString(data.parseContentEndTime - data.netResponseEndAndParseStartTime);
        String netRequestStartTime = Long.toString(data.netConnectStartTime - data.serverTimeOffset);
        // Booleans go out as "1"/"0" here, unlike isCritical in commitConfigUseMonitor.
        String hitNetStrategyCallback = data.hitNetStrategyCallback ? "1" : "0";
        String isColdStartupStr = !isColdStartup ? "0" : "1";
        String contentLengthStr = String.valueOf(contentLength);
        String contentRealLenStr = String.valueOf(contentRealLen);

        dimensionValueSet.setValue("processStartTime", processStartTime);
        dimensionValueSet.setValue("fetchCriticalStartTime", fetchCriticalStartTime);
        dimensionValueSet.setValue("fetchCriticalEndTime", fetchCriticalEndTime);
        dimensionValueSet.setValue("netConnectCostTime", netConnectCostTime);
        dimensionValueSet.setValue("netResponseCostTime", netResponseCostTime);
        dimensionValueSet.setValue("parseCostTime", parseCostTime);
        dimensionValueSet.setValue("netRequestStartTime", netRequestStartTime);
        dimensionValueSet.setValue("hitNetStrategyCallback", hitNetStrategyCallback);
        dimensionValueSet.setValue("isColdStartup", isColdStartupStr);
        dimensionValueSet.setValue("errCode", errCode);
        dimensionValueSet.setValue("serverError", serverError == null ? "" : serverError);
        dimensionValueSet.setValue("contentLength", contentLengthStr);
        dimensionValueSet.setValue("contentRealLen", contentRealLenStr);
        // As in commitConfigLoadMonitor, a Throwable from the background query is logged and the
        // record is committed without isbg.
        try {
            dimensionValueSet.setValue("isbg", String.valueOf(GlobalAppRuntimeInfo.isAppBackground()));
        } catch (Throwable e) {
            OLog.e(TAG, "commitFetchCriticalConfigMonitor", e);
        }

        final MeasureValueSet measureValueSet = MeasureValueSet.create();

        // isColdStartup is a primitive here, so a cold startup gives 20000 ms and anything else 0.
        // The record is already built, so its times reflect this call, not the delayed commit.
        long delay = isColdStartup ? 20000 : 0;
        // commits during cold startup are delayed by 20s
        OThreadFactory.execute(new Runnable() {
            @Override
            public void run() {
                commitFetchCriticalConfigStat(dimensionValueSet, measureValueSet);
            }
        }, delay);

    }

    /**
     * Same exception-swallowing wrapper as commitConfigUpdateStat, for the fetch_critical_config
     * point.
     */
    private static void commitFetchCriticalConfigStat(DimensionValueSet dimensionValueSet, MeasureValueSet measureValueSet) {
        try {
            commitStat("OrangeConfig", "fetch_critical_config", dimensionValueSet, measureValueSet);
        } catch (Exception e) {
        }
    }

    /**
     * Synchronous file_stat commit: the booleans become "1"/"0", type becomes its decimal string,
     * and cost is the only measure. init() registers that cost with plain addMeasure, so this
     * class sets no range for it.
     */
    public static void commitFileStatMonitor(String configName, boolean success, boolean lock, int type, double cost) {
        if (!mAppMonitorValid) {
            return;
        }
        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setValue("configName", configName);
        dimensionValueSet.setValue("success", success ? "1" : "0");
        dimensionValueSet.setValue("lock", lock ? "1" : "0");
        dimensionValueSet.setValue("process", AndroidUtil.currentProcess);
        // 进程隔离
        dimensionValueSet.setValue("processIsolated", "1");
        dimensionValueSet.setValue("type", String.valueOf(type));

        MeasureValueSet measureValueSet = MeasureValueSet.create();
        measureValueSet.setValue("cost", cost);

        commitStat("OrangeConfig", "file_stat", dimensionValueSet, measureValueSet);
    }

    /**
     * Records an index update whose commitTime is taken at call time minus
     * GlobalOrange.serverTimeOffset. indexDiff is read from the shared GlobalOrange field, not
     * from a parameter. The three string arguments are set unchecked and committed synchronously,
     * with an empty measure set, under diff_index_update.
     */
    public static void commitIndexUpdateMonitor(String appIndexVersion, String indexBaseVersion, String responseHeader) {
        if (!mAppMonitorValid) {
            return;
        }
        String commitTime = String.valueOf(System.currentTimeMillis() - GlobalOrange.serverTimeOffset);
        final DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setValue("appIndexVersion", appIndexVersion);
        dimensionValueSet.setValue("indexBaseVersion", indexBaseVersion);
        dimensionValueSet.setValue("indexDiff", String.valueOf(GlobalOrange.indexDiff));
        dimensionValueSet.setValue("responseHeader", responseHeader);
        dimensionValueSet.setValue("process", AndroidUtil.currentProcess);
        // 进程隔离
        dimensionValueSet.setValue("processIsolated", "1");

        dimensionValueSet.setValue("commitTime", commitTime);

        final MeasureValueSet measureValueSet = MeasureValueSet.create();

        commitStat("OrangeConfig", "diff_index_update", dimensionValueSet, measureValueSet);

    }

    /**
     * Any status other than exactly "success", null included, is reported as replaceServiceStatus
     * "0". process and isbg share one try, so if the background query throws, process is kept and
     * isbg is missing. Here processStartTime is a measure value, while other points carry it as a
     * dimension string.
     */
    public static void commitReplaceServiceMonitor(String status, String replaceServiceType,
                                                   double replaceToLocalTime, double replaceToBindTime) {
        if (!mAppMonitorValid) {
            return;
        }
        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        try {
            dimensionValueSet.setValue("process", AndroidUtil.currentProcess);
            dimensionValueSet.setValue("isbg", String.valueOf(GlobalAppRuntimeInfo.isAppBackground()));
        } catch (Throwable e) {
            OLog.e(TAG, "commitConfigLoadMonitor", e);
        }
        dimensionValueSet.setValue("isChannelProcess", GlobalOrange.isChannelProcess ? "1" : "0");
        dimensionValueSet.setValue("replaceServiceStatus", "success".equals(status) ? "1" : "0");
        dimensionValueSet.setValue("replaceServiceType", replaceServiceType);

        MeasureValueSet measureValueSet = MeasureValueSet.create();
        measureValueSet.setValue("processStartTime", AndroidUtil.getProcessStartSystemTime());
        measureValueSet.setValue("replaceToLocalTime", replaceToLocalTime);
        measureValueSet.setValue("replaceToBindTime", replaceToBindTime);

        commitStat("OrangeConfig", "replace_service", dimensionValueSet, measureValueSet);
    }

    /**
     * Common sink for every stat in this class. It rechecks mAppMonitorValid, so outside callers
     * can use it directly too.
     */
    public static void commitStat(String module, String monitorPoint, DimensionValueSet dimensionSet, MeasureValueSet measureSet) {
        if (mAppMonitorValid) {
            AppMonitor.Stat.commit(module, monitorPoint, dimensionSet, measureSet);
        }
    }

    /**
     * Thin wrapper over AppMonitor.Alarm.commitSuccess, the counterpart of commitFail.
     */
    public static void commitSuccess(String module, String monitorPoint, String dimensionSet) {
        if (mAppMonitorValid) {
            AppMonitor.Alarm.commitSuccess(module, monitorPoint, dimensionSet);
        }
    }

    /**
     * Guards the one-time registration of all v2_* monitor points in checkInitV2Commit.
     */
    private static final AtomicBoolean v2CommitInit = new AtomicBoolean(false);

    /**
     * compareAndSet lets only the first caller run the nine registrations, and every later call
     * returns at once. This method does not check mAppMonitorValid itself, but each register call
     * it makes does nothing when AppMonitor is absent, and the flag is consumed either way.
     */
    public static void checkInitV2Commit() {
        if (!v2CommitInit.compareAndSet(false, true)) {
            return;
        }

        initCommitV2BootInfo();
        initCommitV2UpdateInfo();
        initCommitV2ConfigUpdate();
        initCommitV2LocalStorageInfo();
        initCommitV2IndexRequest();
        initCommitV2ConfigRequest();
        initCommitV2ComboRequestInfo();
        initCommitV2GetConfigPerf();
        initCommitV2CriticalKVUpdate();
    }

    /**
     * Every v2 commit follows the same order: return if AppMonitor is absent, make sure the v2
     * points are registered, then build and commit. Here loadStatus becomes "1"/"0" and the five
     * numbers are measures. v2_init_load_perf caps nsCount at 1000, keyCount at 100000 and each
     * cost at 1000000.
     */
    public static void commitV2BootInfo(boolean loadStatus, int nsCount, int keyCount, long cost, long parseCost, long preInitCost) {
        if (!mAppMonitorValid) {
            return;
        }

        checkInitV2Commit();

        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setValue("loadStatus", loadStatus ? "1" : "0");

        MeasureValueSet measureValueSet = MeasureValueSet.create();
        measureValueSet.setValue("nsCount", nsCount);
        measureValueSet.setValue("keyCount", keyCount);
        measureValueSet.setValue("cost", cost);
        measureValueSet.setValue("parseCost", parseCost);
        measureValueSet.setValue("preInitCost", preInitCost);

        commitStat("OrangeConfig", "v2_init_load_perf", dimensionValueSet, measureValueSet);
    }

    /**
     * Synchronous v2_combo_request commit. The string dimensions are set unchecked, while success
     * and httpStatus are converted to strings. cost, fetchTime and parseCost are measures, each
     * ranged 0 to 1000000 at registration.
     */
    public static void commitV2ComboRequestInfo(String configName, String comboUrl, boolean success, String statusCode,
                                                int httpStatus, long cost, long fetchTime, String eagleEyeTraceId, long parseCost) {
        if (!mAppMonitorValid) {
            return;
        }

        checkInitV2Commit();

        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setValue("configName", configName);
        dimensionValueSet.setValue("comboUrl", comboUrl);
        dimensionValueSet.setValue("success", success ? "1" : "0");
        dimensionValueSet.setValue("statusCode", statusCode);
        dimensionValueSet.setValue("httpStatus", String.valueOf(httpStatus));
        dimensionValueSet.setValue("eagleEyeTraceId", eagleEyeTraceId);

        MeasureValueSet measureValueSet = MeasureValueSet.create();
        measureValueSet.setValue("cost", cost);
        measureValueSet.setValue("fetchTime", fetchTime);
        measureValueSet.setValue("parseCost", parseCost);

        commitStat("OrangeConfig", "v2_combo_request", dimensionValueSet, measureValueSet);
    }

    /**
     * configVersion and source are numeric parameters turned into decimal strings because they are
     * dimensions, so version 42 becomes "42". Only the two costs are measures.
     */
    public static void commitV2ConfigRequest(String configName, long configVersion, String statusCode, int httpStatus, long cost, int source, long parseCost) {
        if (!mAppMonitorValid) {
            return;
        }

        checkInitV2Commit();

        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setValue("configName", configName);
        dimensionValueSet.setValue("configVersion", String.valueOf(configVersion));
        dimensionValueSet.setValue("statusCode", statusCode);
        dimensionValueSet.setValue("httpStatus", String.valueOf(httpStatus));
        dimensionValueSet.setValue("source", String.valueOf(source));

        MeasureValueSet measureValueSet = MeasureValueSet.create();
        measureValueSet.setValue("cost", cost);
        measureValueSet.setValue("parseCost", parseCost);

        commitStat("OrangeConfig", "v2_config_request", dimensionValueSet, measureValueSet);
    }

    /**
     * Records only the config name and the change version as a decimal string. The measure set is
     * empty, matching its registration.
     */
    public static void commitV2ConfigUpdate(String configName, long changeVersion) {
        if (!mAppMonitorValid) {
            return;
        }

        checkInitV2Commit();

        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setValue("configName", configName);
        dimensionValueSet.setValue("changeVersion", String.valueOf(changeVersion));

        MeasureValueSet measureValueSet = MeasureValueSet.create();

        commitStat("OrangeConfig", "v2_config_update", dimensionValueSet, measureValueSet);
    }

    /**
     * Each string is added only when non-empty, so a missing identifier leaves that dimension
     * unset rather than empty. keyVersion is always set, so 0 becomes "0". Committed synchronously
     * under v2_critical_kv_update.
     */
    public static void commitV2CriticalKVUpdate(String configName, String keyName, long keyVersion, String dataId,
                                                String eagleEyeTraceId, String switchVersion) {
        if (!mAppMonitorValid) return;

        checkInitV2Commit();

        final DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        if (!TextUtils.isEmpty(configName)) {
            dimensionValueSet.setValue("configName", configName);
        }
        if (!TextUtils.isEmpty(keyName)) {
            dimensionValueSet.setValue("keyName", keyName);
        }
        if (!TextUtils.isEmpty(dataId)) {
            dimensionValueSet.setValue("dataId", dataId);
        }
        if (!TextUtils.isEmpty(eagleEyeTraceId)) {
            dimensionValueSet.setValue("eagleEyeTraceId", eagleEyeTraceId);
        }
        if (!TextUtils.isEmpty(switchVersion)) {
            dimensionValueSet.setValue("switchVersion", switchVersion);
        }
        dimensionValueSet.setValue("keyVersion", String.valueOf(keyVersion));

        MeasureValueSet measureValueSet = MeasureValueSet.create();
        commitStat("OrangeConfig", "v2_critical_kv_update", dimensionValueSet, measureValueSet);
    }

    /**
     * type and configVersion become decimal strings and fromMemory becomes "1"/"0". cost is the
     * only measure, ranged 0 to 1000000 at registration.
     */
    public static void commitV2GetConfigPerformance(String configName, String configKey, int type, long configVersion,
                                                    boolean fromMemory, long cost) {
        if (!mAppMonitorValid) {
            return;
        }

        checkInitV2Commit();

        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setValue("configName", configName);
        dimensionValueSet.setValue("configKey", configKey);
        dimensionValueSet.setValue("type", Integer.toString(type));
        dimensionValueSet.setValue("configVersion", Long.toString(configVersion));
        dimensionValueSet.setValue("fromMemory", fromMemory ? "1" : "0");

        MeasureValueSet measureValueSet = MeasureValueSet.create();
        measureValueSet.setValue("cost", cost);
        commitStat("OrangeConfig", "v2_get_config_perf", dimensionValueSet, measureValueSet);
    }

    /**
     * The two version longs are dimensions sent as decimal strings, and cost and parseCost are
     * measures.
     */
    public static void commitV2IndexRequest(String statusCode, int httpStatus, long cost,
                                            long appIndexVersion, long indexBaseVersion, long parseCost) {
        if (!mAppMonitorValid) {
            return;
        }

        checkInitV2Commit();

        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setValue("appIndexVersion", String.valueOf(appIndexVersion));
        dimensionValueSet.setValue("indexBaseVersion", String.valueOf(indexBaseVersion));
        dimensionValueSet.setValue("statusCode", statusCode);
        dimensionValueSet.setValue("httpStatus", Integer.toString(httpStatus));

        MeasureValueSet measureValueSet = MeasureValueSet.create();
        measureValueSet.setValue("cost", cost);
        measureValueSet.setValue("parseCost", parseCost);

        commitStat("OrangeConfig", "v2_index_request", dimensionValueSet, measureValueSet);

    }

    /**
     * The two booleans become "1"/"0" and appIndexVersion becomes a string. Both costs are
     * measures ranged 0 to 1000000.
     */
    public static void commitV2LocalStorageInfo(boolean success, long appIndexVersion, long cost,
                                                boolean reorderedFile, long reorderFileCost) {
        if (!mAppMonitorValid) {
            return;
        }

        checkInitV2Commit();

        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setValue("success", success ? "1" : "0");
        dimensionValueSet.setValue("appIndexVersion", String.valueOf(appIndexVersion));
        dimensionValueSet.setValue("reorderedFile", reorderedFile ? "1" : "0");

        MeasureValueSet measureValueSet = MeasureValueSet.create();
        measureValueSet.setValue("cost", cost);
        measureValueSet.setValue("reorderFileCost", reorderFileCost);

        commitStat("OrangeConfig", "v2_local_storage", dimensionValueSet, measureValueSet);
    }


    /**
     * Booleans become "1"/"0" and the versions decimal strings. cost, updateNsCount and
     * deleteNsCount are measures, and the two counts are ranged 0 to 1000 at registration.
     */
    public static void commitV2UpdateInfo(boolean success, boolean indexDiff, boolean comboUpdate,
                                          long appIndexVersion, long indexBaseVersion, long cost, int updateNsCount, int deleteNsCount) {
        if (!mAppMonitorValid) {
            return;
        }

        checkInitV2Commit();

        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setValue("success", success ? "1" : "0");
        dimensionValueSet.setValue("indexDiff", indexDiff ? "1" : "0");
        dimensionValueSet.setValue("comboUpdate", comboUpdate ? "1" : "0");
        dimensionValueSet.setValue("appIndexVersion", String.valueOf(appIndexVersion));
        dimensionValueSet.setValue("indexBaseVersion", String.valueOf(indexBaseVersion));

        MeasureValueSet measureValueSet = MeasureValueSet.create();
        measureValueSet.setValue("cost", cost);
        measureValueSet.setValue("updateNsCount", updateNsCount);
        measureValueSet.setValue("deleteNsCount", deleteNsCount);

        commitStat("OrangeConfig", "v2_update", dimensionValueSet, measureValueSet);
    }

    /**
     * Creates a measure limited to the range 0 to max, so createMeasureWithRange("nsCount", 1000D)
     * gives 0 to 1000. Names registered with plain addMeasure get no range from this class.
     */
    private static Measure createMeasureWithRange(String name, double max) {
        Measure measure = new Measure(name);
        measure.setRange(0D, max);
        return measure;
    }

    /**
     * Registers the non-v2 monitor points with their dimension and measure names, and returns at
     * once when AppMonitor is absent. Unlike the v2 and critical points, these are not registered
     * lazily by their commit methods, so they are registered only if this method runs.
     */
    public static void init() {
        if (!mAppMonitorValid) {
            return;
        }
        // 注册：模块，监控点，统计指标
        DimensionSet dimensionSet;
        MeasureSet measureSet;

        // orange进程行为统计
        dimensionSet = DimensionSet.create();
        dimensionSet.addDimension("bootType");
        dimensionSet.addDimension("downgradeType");
        dimensionSet.addDimension("monitorType");
        dimensionSet.addDimension("process");
        dimensionSet.addDimension("processIsolated");

        measureSet = MeasureSet.create();
        measureSet.addMeasure(createMeasureWithRange("requestCount", 10000D));
        measureSet.addMeasure(createMeasureWithRange("persistCount", 10000D));
        measureSet.addMeasure(createMeasureWithRange("restoreCount", 10000D));
        measureSet.addMeasure(createMeasureWithRange("persistTime", 1000000D));
        measureSet.addMeasure(createMeasureWithRange("restoreTime", 1000000D));
        measureSet.addMeasure(createMeasureWithRange("ioTime", 1000000D));
        measureSet.addMeasure(createMeasureWithRange("initCostTime", 1000000D));

        register("OrangeConfig", "orange_boot_performance", measureSet, dimensionSet, false);

        // 配置使用
        dimensionSet = DimensionSet.create();
        // This DimensionSet object is reused. config_use is registered while it holds ten names,
        // and the same object then gains three more before config_update is registered.
        dimensionSet.addDimension("configName");
        dimensionSet.addDimension("configVersion");
        dimensionSet.addDimension("changeVersion");
        dimensionSet.addDimension("enableChangeVersion");
        dimensionSet.addDimension("process");
        dimensionSet.addDimension("processIsolated");
        dimensionSet.addDimension("configKey");

        // This empty MeasureSet serves config_use, config_update and diff_index_update.
        measureSet = MeasureSet.create();

        dimensionSet.addDimension("commitTime");
        dimensionSet.addDimension("processStartTime");
        dimensionSet.addDimension("isCritical");

        register("OrangeConfig", "config_use", measureSet, dimensionSet, false);

        // config_update is registered with this object holding the ten config_use names plus these
        // three, which covers every dimension commitConfigUpdateMonitor sets.
        dimensionSet.addDimension("isColdStartup");
        dimensionSet.addDimension("eagleEyeTraceId");
        dimensionSet.addDimension("dataId");

        register("OrangeConfig", "config_update", measureSet, dimensionSet, false);


        // A fresh set for diff_index_update, whose seven names match what commitIndexUpdateMonitor
        // sets. The measure set is still the empty one from config_use.
        dimensionSet = DimensionSet.create();
        dimensionSet.addDimension("appIndexVersion");
        dimensionSet.addDimension("indexBaseVersion");
        dimensionSet.addDimension("indexDiff");
        dimensionSet.addDimension("responseHeader");
        dimensionSet.addDimension("process");
        dimensionSet.addDimension("processIsolated");
        dimensionSet.addDimension("commitTime");

        register("OrangeConfig", "diff_index_update", measureSet, dimensionSet, false);


        // 文件操作
        dimensionSet = DimensionSet.create();
        dimensionSet.addDimension("configName");
        dimensionSet.addDimension("success");
        dimensionSet.addDimension("lock");
        dimensionSet.addDimension("process");
        dimensionSet.addDimension("processIsolated");
        dimensionSet.addDimension("type");

        measureSet = MeasureSet.create();
        // Plain addMeasure, so no range is set for cost.
        measureSet.addMeasure("cost");

        register("OrangeConfig", "file_stat", measureSet, dimensionSet, false);

        // 请求统计
        dimensionSet = DimensionSet.create();
        dimensionSet.addDimension("configName");
        dimensionSet.addDimension("process");
        dimensionSet.addDimension("loadStatus");
        dimensionSet.addDimension("httpStatus");
        dimensionSet.addDimension("isbg");

        measureSet = MeasureSet.create();

        // config_load, channel_config_use and content_md5 carry only dimensions, and their commits
        // pass an empty MeasureValueSet.
        register("OrangeConfig", "config_load", measureSet, dimensionSet, false);


        // 渠道
        dimensionSet = DimensionSet.create();
        dimensionSet.addDimension("process");
        dimensionSet.addDimension("configName");

        measureSet = MeasureSet.create();

        register("OrangeConfig", "channel_config_use", measureSet, dimensionSet, false);

        dimensionSet = DimensionSet.create();
        dimensionSet.addDimension("process");
        dimensionSet.addDimension("isbg");
        dimensionSet.addDimension("isChannelProcess");
        dimensionSet.addDimension("replaceServiceStatus");
        dimensionSet.addDimension("replaceServiceType");

        measureSet = MeasureSet.create();
        // processStartTime is registered as a measure for replace_service to match
        // commitReplaceServiceMonitor. None of these three measures has a range.
        measureSet.addMeasure("processStartTime");
        measureSet.addMeasure("replaceToLocalTime");
        measureSet.addMeasure("replaceToBindTime");

        register("OrangeConfig", "replace_service", measureSet, dimensionSet, false);

        dimensionSet = DimensionSet.create();
        dimensionSet.addDimension("configName");
        dimensionSet.addDimension("contentMd5");
        dimensionSet.addDimension("configVersion");
        dimensionSet.addDimension("configResourceId");
        dimensionSet.addDimension("changeVersion");

        measureSet = MeasureSet.create();

        register("OrangeConfig", "content_md5", measureSet, dimensionSet, false);
    }

    /**
     * Each initCommitV2* method builds the names and ranges of one v2 point and registers it. They
     * are called only from checkInitV2Commit.
     */
    private static void initCommitV2BootInfo() {
        DimensionSet dimensionSet;
        MeasureSet measureSet;
        dimensionSet = DimensionSet.create();
        dimensionSet.addDimension("loadStatus");

        measureSet = MeasureSet.create();
        measureSet.addMeasure(createMeasureWithRange("nsCount", 1000D));
        measureSet.addMeasure(createMeasureWithRange("keyCount", 100000D));
        measureSet.addMeasure(createMeasureWithRange("cost", 1000000D));
        measureSet.addMeasure(createMeasureWithRange("parseCost", 1000000D));
        measureSet.addMeasure(createMeasureWithRange("preInitCost", 1000000D));

        register("OrangeConfig", "v2_init_load_perf", measureSet, dimensionSet, false);

    }

    /**
     * v2_combo_request gets six string dimensions and three measures, each capped at 1000000.
     */
    private static void initCommitV2ComboRequestInfo() {
        DimensionSet dimensionSet;
        MeasureSet measureSet;
        dimensionSet = DimensionSet.create();
        dimensionSet.addDimension("configName");
        dimensionSet.addDimension("comboUrl");
        dimensionSet.addDimension("success");
        dimensionSet.addDimension("statusCode");
        dimensionSet.addDimension("httpStatus");
        dimensionSet.addDimension("eagleEyeTraceId");

        measureSet = MeasureSet.create();
        measureSet.addMeasure(createMeasureWithRange("cost", 1000000D));
        measureSet.addMeasure(createMeasureWithRange("fetchTime", 1000000D));
        measureSet.addMeasure(createMeasureWithRange("parseCost", 1000000D));
        register("OrangeConfig", "v2_combo_request", measureSet, dimensionSet, false);

    }


    private static void initCommitV2ConfigRequest() {
        DimensionSet dimensionSet;
        MeasureSet measureSet;
        dimensionSet = DimensionSet.create();
        dimensionSet.addDimension("configName");
        dimensionSet.addDimension("configVersion");
        dimensionSet.addDimension("statusCode");
        dimensionSet.addDimension("httpStatus");
        dimensionSet.addDimension("source");

        measureSet = MeasureSet.create();
        measureSet.addMeasure(createMeasureWithRange("cost", 1000000D));
        measureSet.addMeasure(createMeasureWithRange("parseCost", 1000000D));

        register("OrangeConfig", "v2_config_request", measureSet, dimensionSet, false);
    }

    /**
     * v2_config_update carries only two dimensions and an empty measure set, matching
     * commitV2ConfigUpdate.
     */
    private static void initCommitV2ConfigUpdate() {
        DimensionSet dimensionSet;
        MeasureSet measureSet;

        dimensionSet = DimensionSet.create();
        dimensionSet.addDimension("configName");
        dimensionSet.addDimension("changeVersion");
        measureSet = MeasureSet.create();

        register("OrangeConfig", "v2_config_update", measureSet, dimensionSet, false);
    }

    /**
     * Registers all six names commitV2CriticalKVUpdate may set, with an empty measure set.
     */
    private static void initCommitV2CriticalKVUpdate() {
        DimensionSet dimensionSet = DimensionSet.create();
        dimensionSet.addDimension("configName");
        dimensionSet.addDimension("keyName");
        dimensionSet.addDimension("keyVersion");
        dimensionSet.addDimension("dataId");
        dimensionSet.addDimension("eagleEyeTraceId");
        dimensionSet.addDimension("switchVersion");
        MeasureSet measureSet = MeasureSet.create();

        register("OrangeConfig", "v2_critical_kv_update", measureSet, dimensionSet, false);
    }

    /**
     * The five dimensions match the strings commitV2GetConfigPerformance builds, and cost is
     * capped at 1000000.
     */
    private static void initCommitV2GetConfigPerf() {
        DimensionSet dimensionSet;
        MeasureSet measureSet;

        dimensionSet = DimensionSet.create();
        dimensionSet.addDimension("configName");
        dimensionSet.addDimension("configKey");
        dimensionSet.addDimension("type");
        dimensionSet.addDimension("configVersion");
        dimensionSet.addDimension("fromMemory");

        measureSet = MeasureSet.create();
        measureSet.addMeasure(createMeasureWithRange("cost", 1000000D));

        register("OrangeConfig", "v2_get_config_perf", measureSet, dimensionSet, false);

    }

    private static void initCommitV2IndexRequest() {
        DimensionSet dimensionSet;
        MeasureSet measureSet;

        dimensionSet = DimensionSet.create();
        dimensionSet.addDimension("appIndexVersion");
        dimensionSet.addDimension("indexBaseVersion");
        dimensionSet.addDimension("statusCode");
        dimensionSet.addDimension("httpStatus");

        measureSet = MeasureSet.create();
        measureSet.addMeasure(createMeasureWithRange("cost", 1000000D));
        measureSet.addMeasure(createMeasureWithRange("parseCost", 1000000D));

        register("OrangeConfig", "v2_index_request", measureSet, dimensionSet, false);

    }

    private static void initCommitV2LocalStorageInfo() {
        DimensionSet dimensionSet;
        MeasureSet measureSet;

        dimensionSet = DimensionSet.create();
        dimensionSet.addDimension("success");
        dimensionSet.addDimension("appIndexVersion");
        dimensionSet.addDimension("reorderedFile");

        measureSet = MeasureSet.create();
        measureSet.addMeasure(createMeasureWithRange("cost", 1000000D));
        measureSet.addMeasure(createMeasureWithRange("reorderFileCost", 1000000D));

        register("OrangeConfig", "v2_local_storage", measureSet, dimensionSet, false);
    }

    /**
     * updateNsCount and deleteNsCount are capped at 1000, the same as nsCount in the boot point,
     * while cost allows up to 1000000.
     */
    private static void initCommitV2UpdateInfo() {
        DimensionSet dimensionSet;
        MeasureSet measureSet;

        dimensionSet = DimensionSet.create();
        dimensionSet.addDimension("success");
        dimensionSet.addDimension("indexDiff");
        dimensionSet.addDimension("appIndexVersion");

        measureSet = MeasureSet.create();

        measureSet.addMeasure(createMeasureWithRange("cost", 1000000D));
        measureSet.addMeasure(createMeasureWithRange("updateNsCount", 1000D));
        measureSet.addMeasure(createMeasureWithRange("deleteNsCount", 1000D));

        register("OrangeConfig", "v2_update", measureSet, dimensionSet, false);
    }

    /**
     * Registers fetch_critical_config with all nineteen dimensions
     * commitFetchCriticalConfigMonitor can set, and with no measures. That method calls it once,
     * guarded by mFetchConfigsMonitorInit.
     */
    public static void initCriticalMonitor() {
        if (!mAppMonitorValid) return;

        DimensionSet dimensionSet = DimensionSet.create();
        dimensionSet.addDimension("criticalConfigsVersion");
        dimensionSet.addDimension("eagleEyeTraceId");
        dimensionSet.addDimension("criticalFetchStatus");

        dimensionSet.addDimension("processStartTime");
        dimensionSet.addDimension("fetchCriticalStartTime");
        dimensionSet.addDimension("fetchCriticalEndTime");
        dimensionSet.addDimension("netConnectCostTime");
        dimensionSet.addDimension("netResponseCostTime");
        dimensionSet.addDimension("parseCostTime");
        dimensionSet.addDimension("netRequestStartTime");

        dimensionSet.addDimension("hitNetStrategyCallback");
        dimensionSet.addDimension("isColdStartup");
        dimensionSet.addDimension("isbg");

        dimensionSet.addDimension("errCode");
        dimensionSet.addDimension("serverError");
        dimensionSet.addDimension("contentLength");
        dimensionSet.addDimension("contentRealLen");
        dimensionSet.addDimension("switchVersion");
        dimensionSet.addDimension("dataId");

        MeasureSet measureSet = MeasureSet.create();

        register("OrangeConfig", "fetch_critical_config", measureSet, dimensionSet, false);
    }

    /**
     * Single path to AppMonitor.register, gated on mAppMonitorValid. Every caller in this class
     * passes false for isCommitDefaultValueEnabled.
     */
    public static void register(String module, String monitorPoint, MeasureSet measureSet, DimensionSet dimensionSet, boolean isCommitDefaultValueEnabled) {
        if (mAppMonitorValid) {
            AppMonitor.register(module, monitorPoint, measureSet, dimensionSet, isCommitDefaultValueEnabled);
        }
    }

}
