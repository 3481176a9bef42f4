/*
 * Implements the Mist engine's monitor callback and a set of static reporters that turn template
 * download, render, creation and load events into AppMonitor stat commits and log entries. Callers
 * of reportDownload and reportRender go through whatever Config.Monitor MistCore has configured;
 * when that is this class, monitor sends category "AppMonitor" to commitMonitorStat, which builds
 * dimensions from the "monitorData" map. The timing reporters (create item, create view, section,
 * parse, local load, download performance) commit straight to AppMonitor under the "MagexMonitor"
 * module. All log output is handed to TaskExecutor2 as Runnables, so the log calls run when that
 * executor runs them rather than inline.
 */
package me.ele.component.mist.provider;

import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.Config;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.TemplateModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import me.ele.base.AppState;
import me.ele.base.Logger2;
import me.ele.base.debug.TaskExecutor2;
import me.ele.component.mist.download2.MistTemplate;
import me.ele.component.mist.template.TemplateLog;
import me.ele.log.LogCategory2;
import me.ele.log.LogFacade;

/**
 * Every committed stat uses MAGEX_MONITOR as its module; the other names below are the monitor
 * point names, and SUCCESS/FAIL are the result strings passed as the first vararg to monitor.
 */
public class MistMonitor implements Config.Monitor {

    /**
     * Read at the top of each method; when AndroidInstantRuntime.support accepts it for that
     * method's key, the call and its arguments are forwarded to ipc$dispatch and the rest of the
     * body is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Only this category value makes monitor commit an AppMonitor stat; other categories are only
     * logged.
     */
    private static final String APP_MONITOR = "AppMonitor";
    private static final String MAGEX_MONITOR = "MagexMonitor";
    /**
     * MIST_DOWNLOAD and MIST_RENDER are passed as the window argument of monitor, which
     * commitMonitorStat turns into the monitor point name.
     */
    private static final String MIST_DOWNLOAD = "MistDownload";
    private static final String MIST_RENDER = "MistRender";

    private static final String MIST_CREATE_ITEM = "MistCreateItem";
    private static final String MIST_CREATE_VIEW = "MistCreateView";
    private static final String MIST_SECTION_TIME = "MistSectionTime";
    private static final String PROTOCOL_PARSE_TIME = "ProtocolParseTime";
    private static final String MIST_LOCAL_LOAD = "MistLocalLoad";
    private static final String MIST_DOWNLOAD_PERFORMANCE = "MistDownloadPerformance";

    /**
     * Compared case-insensitively in commitMonitorStat, so "SUCCESS" or "Success" also count as a
     * success.
     */
    private static final String SUCCESS = "success";
    private static final String FAIL = "fail";

    static {
        // Runs once when the class is initialized and registers it with ReportUtil.
        ReportUtil.addClassCallTime(-253552376);
        ReportUtil.addClassCallTime(-1757834541);
    }

    /**
     * Log tag shared by logInfo's Runnable and by the synchronous log call in reportCreateView.
     */
    private static final String TAG = MistMonitor.class.getSimpleName();

    /**
     * Entry point of Config.Monitor: chooses a handler by category, then logs every call's window,
     * params and args as a message at level 4, whatever the category was.
     */
    @Override
    public void monitor(String category, String moduleName, Object window, Map params, String... args) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48774")) {
            change.ipc$dispatch("48774", new Object[]{this, category, moduleName, window, params, args});
            return;
        }
        // Any exception from a handler, including a missing args[0] in commitMonitorStat or a bad
        // cast of params, is caught here and logged asynchronously through logError with the
        // module name as group.
        try {

            if (APP_MONITOR.equals(category)) {
                commitMonitorStat(category, moduleName, window, params, args);
            } else if ("behavior".equals(category)) {
                logBehavior(LogCategory2.BEHAVIOR, "mist", "bebavior", params);
            } else if ("mtBizResport".equals(category)) {
                logBehavior(LogCategory2.BEHAVIOR, "mist", "mtBizResport", params);
            }

            // Reached for every category that did not throw, so an AppMonitor commit is also
            // written as a text log entry.
            logMessage(category, moduleName, 4, buildParams(window, params, args));
        } catch (Throwable error) {
            logError(moduleName, "MIST-SDK", "error occur while report monitor.", error);
        }
    }

    /**
     * Bundles the three monitor inputs into one map under the keys "params", "window" and "args"
     * so logMessage can print them as text.
     */
    private Map buildParams(Object window, Map params, String... args) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48673")) {
            return (Map) change.ipc$dispatch("48673", new Object[]{this, window, params, args});
        }
        Map map = new HashMap();
        map.put("params", params);
        map.put("window", window);
        // Arrays.asList wraps the varargs array as a list so the map prints its items; a null args
        // array would throw here and be caught by monitor.
        map.put("args", Arrays.asList(args));
        return map;
    }

    /**
     * 模板引擎监控数据 AppMonitor
     *
     * @param category 模板引擎使用 APP_MONITOR
     * @param code     未使用
     * @param window   监控点名称
     * @param params   存 monitorData 信息
     * @param args     分别代表 result(success/fail) 和 errorCode
     */
    private void commitMonitorStat(String category, String code, Object window, Map params, String... args) {
        // Same forwarding check as in monitor, keyed for this method.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48790")) {
            change.ipc$dispatch("48790", new Object[]{this, category, code, window, params, args});
            return;
        }
        // The window object is turned into the point name with String.valueOf, so MIST_RENDER
        // gives "MistRender" and a null window gives "null".
        String pageName = String.valueOf(window);
        // Without params or without a "monitorData" key nothing is committed; a key mapped to null
        // also returns early, which is what happens when copyMonitorData returned null upstream.
        if (params != null && params.containsKey("monitorData")) {
            Map beanDimensions = (Map) params.get("monitorData");
            if (beanDimensions == null) {
                return;
            }
            DimensionValueSet dimensionValueSet = DimensionValueSet.create();
            // isDebug is set before the loop, so a "monitorData" entry with the same key replaces
            // it.
            dimensionValueSet.setValue("isDebug", AppState.isDebugMode ? "1" : "0");
            // Every entry of the monitor data becomes a dimension, keys cast to String and values
            // turned to text; a null value becomes the text "null".
            for (Map.Entry entry : (Set<Map.Entry>) beanDimensions.entrySet()) {
                dimensionValueSet.setValue((String) entry.getKey(), String.valueOf(entry.getValue()));
            }

            MeasureValueSet measureValueSet = MeasureValueSet.create();
            // args[0] must be present: the result decides the single measure "success", 1.0 for
            // success and 0.0 for anything else.
            if (SUCCESS.equalsIgnoreCase(args[0])) {
                measureValueSet.setValue(SUCCESS, 1.0);
            } else {
                // The error code is read from args[1] only on failure and only when it was passed;
                // for example args ("fail", "E1") add dimension errorCode=E1 and measure
                // success=0.0, while ("success", "E1") ignore E1.
                if (args.length > 1) {
                    dimensionValueSet.setValue("errorCode", args[1]);
                }
                measureValueSet.setValue(SUCCESS, 0.0);
            }

            // Module is always MAGEX_MONITOR; the code argument is not used in the commit.
            AppMonitor.Stat.commit(MAGEX_MONITOR, pageName, dimensionValueSet, measureValueSet);
        }
    }

    /**
     * 上报模板下载结果，有异常时额外记录错误日志
     */
    public static void reportDownloadError(MistTemplate mistTemplate, boolean success, String errorCode,
            Throwable error) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48885")) {
            change.ipc$dispatch("48885", new Object[]{mistTemplate, success, errorCode, error});
            return;
        }
        // A null template ends the call without a report and without logging the error.
        if (mistTemplate == null) {
            return;
        }
        try {
            // Works on a copy so the template's own monitorData is not changed by later steps; if
            // the template has no monitor data the copy is null, and commitMonitorStat then
            // returns without committing.
            Map<String, Object> data = copyMonitorData(mistTemplate);
            MistCore instance = MistCore.getInstance();
            // When MistCore has no config or no monitor, nothing is reported and the error is not
            // logged either, because this return comes before the error branch.
            if (instance.getConfig() == null || instance.getConfig().getMonitor() == null) {
                return;
            }

            String resultString = success ? SUCCESS : FAIL;
            // The data is wrapped under "monitorData" because commitMonitorStat only reads
            // dimensions from that key.
            instance.getConfig().getMonitor()
                    .monitor(APP_MONITOR, MAGEX_MONITOR, MIST_DOWNLOAD, Collections.singletonMap("monitorData", data),
                            resultString, errorCode);
            // The error log is written only after a report was handed to the monitor, and only
            // when a Throwable was given.
            if (error != null) {
                TemplateLog.logError(
                        "Mist Download error template name = " + mistTemplate.name + ", version = " + mistTemplate.version
                                + "error = " + LogFacade.formatStackTrace(
                                error));
            }
        } catch (Throwable e) {
            // Exceptions from the monitor or from logging are only printed, so callers never see
            // them.
            e.printStackTrace();
        }
    }

    /**
     * Reports a download result for a TemplateModel, preferring the MistTemplate stored under the
     * extra key "mist_template".
     */
    public static void reportDownload(TemplateModel templateModel, boolean success, String errorCode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48904")) {
            change.ipc$dispatch("48904", new Object[]{templateModel, success, errorCode});
            return;
        }
        if (templateModel == null) {
            return;
        }
        //取监控数据
        MistTemplate template = (MistTemplate) templateModel.getExtraValue("mist_template");
        // With a stored template the report goes through reportDownloadError with no error, which
        // copies its monitor data.
        if (template != null) {
            reportDownloadError(template, success, errorCode, null);
        } else if (templateModel.getExtras() != null) {
            MistCore instance = MistCore.getInstance();
            if (instance.getConfig() != null && instance.getConfig().getMonitor() != null) {
                instance.getConfig().getMonitor()
                        .monitor(APP_MONITOR, MAGEX_MONITOR, MIST_DOWNLOAD, templateModel.getExtras(),
                                success ? SUCCESS : FAIL, errorCode);
            }
        }
    }

    /**
     * 模板渲染，成功失败都需要打点
     */
    public static void reportRender(TemplateModel templateModel, boolean success, String code) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49039")) {
            change.ipc$dispatch("49039", new Object[]{templateModel, success, code});
            return;
        }
        // Two overloads exist; this one accepts a TemplateModel and forwards to the MistTemplate
        // overload when a template is stored under "mist_template".
        if (templateModel == null) {
            return;
        }
        MistTemplate template = (MistTemplate) templateModel.getExtraValue("mist_template");
        if (template != null) {
            reportRender(template, success, code);
        } else {
            // Fallback when no template is stored: the model's extras are passed to the monitor as
            // params.
            MistCore instance = MistCore.getInstance();
            if (instance.getConfig() != null && instance.getConfig().getMonitor() != null) {
                Map<String, Object> monitorData = templateModel.getExtras();
                if (monitorData != null) {
                    Map temp = (Map) monitorData.get("monitorData");
                    if (temp != null) {
                        temp = new HashMap(temp);
                        Object loadVersion = temp.get("loadVersion");
                        temp.put("mistVersion", loadVersion);
                    }
                }
                // The extras map is passed even when null; commitMonitorStat then commits nothing,
                // while monitor still logs the call.
                instance.getConfig().getMonitor()
                        .monitor(APP_MONITOR, MAGEX_MONITOR, MIST_RENDER, monitorData, success ? SUCCESS : FAIL,
                                code);
            }
        }
    }

    /**
     * Render report built from a copy of the template's monitor data.
     */
    public static void reportRender(MistTemplate mistTemplate, boolean success, String errorCode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49057")) {
            change.ipc$dispatch("49057", new Object[]{mistTemplate, success, errorCode});
            return;
        }
        if (mistTemplate == null) {
            return;
        }
        // Copying first keeps the put below out of the template's shared map; a template without
        // monitor data yields null here.
        Map<String, Object> monitorData = copyMonitorData(mistTemplate);
        if (monitorData != null) {
            Object loadVersion = monitorData.get("loadVersion");
            // loadVersion is copied into mistVersion only when present, so an existing mistVersion
            // is kept when loadVersion is absent.
            if (loadVersion != null) {
                monitorData.put("mistVersion", loadVersion);
            }
        }

        MistCore instance = MistCore.getInstance();
        if (instance.getConfig() != null && instance.getConfig().getMonitor() != null) {
            // Wrapped under "monitorData" so commitMonitorStat builds the dimensions from it; a
            // null copy leads to no commit.
            instance.getConfig().getMonitor()
                    .monitor(APP_MONITOR, MAGEX_MONITOR, MIST_RENDER, Collections.singletonMap("monitorData", monitorData),
                            success ? SUCCESS : FAIL, errorCode);
        }
    }

    /**
     * Commits item creation timings as point MIST_CREATE_ITEM, using dimensions read from the
     * stored template's monitor data.
     */
    public static void reportCreateItem(TemplateModel templateModel, long downloadItemTime, long createItemTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48815")) {
            change.ipc$dispatch("48815", new Object[]{templateModel, downloadItemTime, createItemTime});
            return;
        }
        if (templateModel == null) {
            return;
        }
        try {
            // Without a stored template or without its monitor data nothing is committed.
            MistTemplate template = (MistTemplate) templateModel.getExtraValue("mist_template");
            if (template == null) {
                return;
            }
            Map<String, Object> monitorData = template.monitorData;
            if (monitorData == null) {
                return;
            }

            // String fields are cast directly, so a non-String value throws ClassCastException,
            // which the catch below turns into a warning log.
            String sceneName = (String) monitorData.get("sceneName");
            String pageName = (String) monitorData.get("pageName");
            Object pageIdValue = monitorData.get("pageId");
            // pageId and mistVersion may be of any type and become "" when absent; the other
            // dimensions may be null.
            String pageId = pageIdValue == null ? "" : pageIdValue.toString();
            String moduleName = (String) monitorData.get("moduleName");
            String templateName = (String) monitorData.get("mistName");
            Object mistVersionValue = monitorData.get("mistVersion");
            String mistVersion = mistVersionValue == null ? "" : mistVersionValue.toString();
            Object createTemplateModelTimeValue = monitorData.get("createTemplateModelTime");
            // The cache flag must be a Boolean when present; absent or false gives "0".
            Object isHitTemplateModelCacheValue = monitorData.get("isHitTemplateModelCache");

            // createTemplateModelTime must be a Long when present; when absent the measure is
            // -1.0, so readers can tell a missing value from zero.
            AppMonitor.Stat.commit(MAGEX_MONITOR, MIST_CREATE_ITEM, DimensionValueSet.create()
                            .setValue("sceneName", sceneName)
                            .setValue("pageName", pageName)
                            .setValue("pageId", pageId)
                            .setValue("moduleName", moduleName)
                            .setValue("mistName", templateName)
                            .setValue("mistVersion", mistVersion)
                            .setValue("isEnableOptimization",
                                    MistRemoteConfig.isOptimizationEnabled() ? "1" : "0")
                            .setValue("isEnableOptimizationIO",
                                    MistRemoteConfig.isOptimizationIoEnabled() ? "1" : "0")
                            .setValue("isDebug", AppState.isDebugMode ? "1" : "0")
                            .setValue("isHitTemplateModelCache",
                                    (isHitTemplateModelCacheValue != null &&
                                            (boolean) isHitTemplateModelCacheValue) ? "1" : "0"),
                    MeasureValueSet.create().setValue("downloadItemTime", downloadItemTime).setValue("createItemTime",
                            createItemTime).setValue("createTemplateModelTime",
                            createTemplateModelTimeValue == null ? -1.0 : (long) createTemplateModelTimeValue));

        } catch (Exception e) {
            // Failures are only logged through logInfo; nothing is rethrown.
            logInfo(templateModel.getName() + "monitor data error:" + e.getMessage());
        }
    }

    /**
     * Commits view creation time as point MIST_CREATE_VIEW with the same dimension rules as
     * reportCreateItem, minus the IO and cache flags.
     */
    public static void reportCreateView(TemplateModel templateModel, long createViewTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48851")) {
            change.ipc$dispatch("48851", new Object[]{templateModel, createViewTime});
            return;
        }
        if (templateModel == null) {
            return;
        }
        try {
            MistTemplate template = (MistTemplate) templateModel.getExtraValue("mist_template");
            if (template == null) {
                return;
            }
            Map<String, Object> monitorData = template.monitorData;
            if (monitorData == null) {
                return;
            }

            String sceneName = (String) monitorData.get("sceneName");
            String pageName = (String) monitorData.get("pageName");
            Object pageIdValue = monitorData.get("pageId");
            String pageId = pageIdValue == null ? "" : pageIdValue.toString();
            String moduleName = (String) monitorData.get("moduleName");
            String templateName = (String) monitorData.get("mistName");
            Object mistVersionValue = monitorData.get("mistVersion");
            String mistVersion = mistVersionValue == null ? "" : mistVersionValue.toString();

            AppMonitor.Stat.commit(MAGEX_MONITOR, MIST_CREATE_VIEW, DimensionValueSet.create()
                    .setValue("sceneName", sceneName)
                    .setValue("pageName", pageName)
                    .setValue("pageId", pageId)
                    .setValue("moduleName", moduleName)
                    .setValue("mistName", templateName)
                    .setValue("mistVersion", mistVersion)
                    .setValue("isEnableOptimization",
                            MistRemoteConfig.isOptimizationEnabled() ? "1" : "0")
                    .setValue("isDebug", AppState.isDebugMode ? "1" : "0"), MeasureValueSet.create()
                    .setValue("createViewTime", createViewTime));

        } catch (Exception e) {
            // Unlike the other reporters, this failure path logs synchronously through Logger2
            // instead of through logInfo.
            Logger2.log(TAG, templateModel.getName() + "monitor data error:" + e.getMessage());
        }

    }

    /**
     * Commits timings for a MistTemplate directly as point MIST_SECTION_TIME; returns without
     * committing when the template or its monitor data is missing.
     */
    public static void reportSectionTime(MistTemplate template, long createItemTime, long createViewTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49067")) {
            change.ipc$dispatch("49067", new Object[]{template, createItemTime, createViewTime});
            return;
        }
        if (template == null) {
            return;
        }
        try {
            // Reads the template's map directly, without copying, since it is only read here.
            Map<String, Object> monitorData = template.monitorData;
            if (monitorData == null) {
                return;
            }

            String sceneName = (String) monitorData.get("sceneName");
            String pageName = (String) monitorData.get("pageName");
            Object pageIdValue = monitorData.get("pageId");
            String pageId = pageIdValue == null ? "" : pageIdValue.toString();
            String moduleName = (String) monitorData.get("moduleName");
            String templateName = (String) monitorData.get("mistName");
            Object mistVersionValue = monitorData.get("mistVersion");
            String mistVersion = mistVersionValue == null ? "" : mistVersionValue.toString();

            AppMonitor.Stat.commit(MAGEX_MONITOR, MIST_SECTION_TIME, DimensionValueSet.create()
                    .setValue("sceneName", sceneName)
                    .setValue("pageName", pageName)
                    .setValue("pageId", pageId)
                    .setValue("moduleName", moduleName)
                    .setValue("mistName", templateName)
                    .setValue("mistVersion", mistVersion)
                    .setValue("isEnableOptimization",
                            MistRemoteConfig.isOptimizationEnabled() ? "1" : "0")
                    .setValue("isDebug", AppState.isDebugMode ? "1" : "0"), MeasureValueSet.create()
                    .setValue("createViewTime", createItemTime)
                    .setValue("updateViewTime", createViewTime));

        } catch (Exception e) {
            logInfo(template.getName() + "monitor data error:" + e.getMessage());
        }
    }

    /**
     * Commits protocol parsing timings as point PROTOCOL_PARSE_TIME using the given page
     * identifiers as dimensions.
     */
    public static void reportProtocolParseTime(String sceneName, String pageName, String pageId, long parseTime,
            long templateModelTime, long totalTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49089")) {
            change.ipc$dispatch("49089", new Object[]{sceneName, pageName, pageId, parseTime, templateModelTime,
                    totalTime});
            return;
        }
        // The report is skipped only when all three identifiers are null or empty; for example
        // sceneName "home" with empty page values is still committed.
        if (TextUtils.isEmpty(sceneName) && TextUtils.isEmpty(pageName) && TextUtils.isEmpty(pageId)) {
            return;
        }

        try {
            AppMonitor.Stat.commit(MAGEX_MONITOR, PROTOCOL_PARSE_TIME, DimensionValueSet.create()
                    .setValue("sceneName", sceneName)
                    .setValue("pageName", pageName)
                    .setValue("pageId", pageId)
                    .setValue("isEnableOptimization",
                            MistRemoteConfig.isOptimizationEnabled() ? "1" : "0")
                    .setValue("isDebug", AppState.isDebugMode ? "1" : "0"), MeasureValueSet.create()
                    .setValue("parseTime", parseTime)
                    .setValue("createTemplateModelTime", templateModelTime)
                    .setValue("totalTime", totalTime));

        } catch (Exception e) {
            logInfo("pageId = " + pageId + " monitor data error:" + e.getMessage());
        }

    }

    /**
     * Commits local template load timings as point MIST_LOCAL_LOAD; there are no guards, so it
     * commits whatever values are passed.
     */
    public static void reportLocalLoad(String mistName, String mistVersion, boolean isRequireMd5,
            long totalTime, long zcacheTime, long downloadFileTime, long presetFileTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49009")) {
            change.ipc$dispatch("49009", new Object[]{mistName, mistVersion, isRequireMd5, totalTime, zcacheTime,
                    downloadFileTime, presetFileTime});
            return;
        }
        try {
            // isRequireMd5 is stored as "1" or "0", like the remote config and debug flags.
            AppMonitor.Stat.commit(MAGEX_MONITOR, MIST_LOCAL_LOAD, DimensionValueSet.create()
                    .setValue("mistName", mistName)
                    .setValue("mistVersion", mistVersion)
                    .setValue("isRequireMd5", isRequireMd5 ? "1" : "0")
                    .setValue("isEnableOptimizationIO",
                            MistRemoteConfig.isOptimizationIoEnabled() ? "1" : "0")
                    .setValue("isDebug", AppState.isDebugMode ? "1" : "0"), MeasureValueSet.create()
                    .setValue("totalTime", totalTime)
                    .setValue("zcacheTime", zcacheTime)
                    .setValue("downloadFileTime", downloadFileTime)
                    .setValue("presetFileTime", presetFileTime));


        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Commits total download time as point MIST_DOWNLOAD_PERFORMANCE with dimensions for the ANet
     * download switch and debug mode.
     */
    public static void reportDownloadPerformance(String mistName, String mistVersion, long totalTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48917")) {
            change.ipc$dispatch("48917", new Object[]{mistName, mistVersion, totalTime});
            return;
        }
        try {
            AppMonitor.Stat.commit(MAGEX_MONITOR, MIST_DOWNLOAD_PERFORMANCE, DimensionValueSet.create()
                    .setValue("mistName", mistName)
                    .setValue("mistVersion", mistVersion)
                    .setValue("isEnableANetDownload",
                            MistRemoteConfig.isAnetDownloadEnabled() ? "1" : "0")
                    .setValue("isDebug", AppState.isDebugMode ? "1" : "0"), MeasureValueSet.create()
                    .setValue("totalTime", totalTime));

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a new HashMap holding the template's monitor data entries, or null when the template
     * or its map is null; callers may add keys to the result without touching the template.
     */
    public static Map<String, Object> copyMonitorData(MistTemplate mistTemplate) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48691")) {
            return (Map) change.ipc$dispatch("48691", new Object[]{mistTemplate});
        }
        if (mistTemplate != null && mistTemplate.monitorData != null) {
            // The copy is shallow: nested values are shared with the template's map.
            return new HashMap<>(mistTemplate.monitorData);
        }
        return null;
    }

    /**
     * Writes a warning under TAG from a Runnable handed to TaskExecutor2; the message is captured
     * as a final value.
     */
    private static void logInfo(final String info) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48766")) {
            change.ipc$dispatch("48766", new Object[]{info});
            return;
        }
        TaskExecutor2.execute(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1149303701);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "48506")) {
                    change1.ipc$dispatch("48506", new Object[]{this});
                    return;
                }
                LogFacade.warn(MistMonitor.TAG, info);
            }
        });
    }

    /**
     * Hands an error with its group and subgroup to LogFacade.logError from a Runnable run by
     * TaskExecutor2.
     */
    private static void logError(final String group, final String subGroup, final String message,
            final Throwable error) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48710")) {
            change.ipc$dispatch("48710", new Object[]{group, subGroup, message, error});
            return;
        }
        TaskExecutor2.execute(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1149303702);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "48467")) {
                    change1.ipc$dispatch("48467", new Object[]{this});
                    return;
                }
                LogFacade.logError(group, subGroup, message, error);
            }
        });
    }

    /**
     * Logs a map as text at the given level from a Runnable run by TaskExecutor2; monitor uses it
     * with level 4 for every call.
     */
    public static void logMessage(final String category, final String subGroup, final int level, final Map<String, Object> data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48724")) {
            change.ipc$dispatch("48724", new Object[]{category, subGroup, level, data});
            return;
        }
        TaskExecutor2.execute(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1149303703);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "49112")) {
                    change1.ipc$dispatch("49112", new Object[]{this});
                    return;
                }
                // The map is captured by reference, so the text reflects its contents at the time
                // the Runnable runs.
                LogFacade.logMapAsText(category, subGroup, level, data);
            }
        });
    }

    /**
     * Reports a behavior event map through LogFacade.reportEventMap from a Runnable run by
     * TaskExecutor2; monitor calls it for the "behavior" and "mtBizResport" categories.
     */
    public static void logBehavior(final LogCategory2 category, final String behavior, final String info,
            final Map<String, Object> data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48753")) {
            change.ipc$dispatch("48753", new Object[]{category, behavior, info, data});
            return;
        }
        TaskExecutor2.execute(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1149303704);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "48483")) {
                    change1.ipc$dispatch("48483", new Object[]{this});
                    return;
                }
                LogFacade.reportEventMap(category, behavior, info, data);
            }
        });
    }
}
