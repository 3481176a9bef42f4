/*
 * Adapts the Mist SDK's monitor callback to the app's reporting channels and adds static helpers
 * that report template download, render and timing statistics. monitor() sorts calls by scene:
 * runtime errors and custom reports go to MistReporter, "AppMonitor" calls become AppMonitor stats
 * under the "MagexMonitor" module, and behavior scenes also become behavior events. The download
 * and render helpers do not commit stats themselves. They call whichever Config.Monitor is
 * installed in MistCore, passing the point name as the window argument and the template's
 * monitorData under the "monitorData" key. The other helpers commit timing stats straight to
 * AppMonitor. All log writes are handed to TaskCoordinator, so they run after the calling method
 * returns.
 */
package me.ele.component.mist.config;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.lorrezo.android.mist.api.Config;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseLogger;
import me.ele.base.DebugConfig;
import me.ele.base.task.TaskCoordinator;
import me.ele.component.mist.MistReporter;
import me.ele.component.mist.download2.MistTemplate;
import me.ele.component.mist.template.TemplateLog;
import me.ele.log.LogCategory2;
import me.ele.log.LogUtil2;

/**
 * Mist Monitor monitor接口适配
 */

public class MistMonitor implements Config.Monitor {

    private static final String logTag = "";

    private static final String blank = "";

    /**
     * Module name shared by every stat committed here, both through commitAppMonitor and through
     * the direct AppMonitor.Stat.commit calls.
     */
    private static final String magexModule = "MagexMonitor";

    /**
     * The point names are passed either as the monitor's window argument, which commitAppMonitor
     * turns into the stat's point name, or directly to AppMonitor.Stat.commit.
     */
    private static final String downloadPoint = "MistDownload";

    private static final String renderPoint = "MistRender";

    private static final String createItemPoint = "MistCreateItem";

    private static final String createViewPoint = "MistCreateView";

    private static final String sectionTimePoint = "MistSectionTime";

    private static final String protocolParsePoint = "ProtocolParseTime";

    private static final String localLoadPoint = "MistLocalLoad";

    private static final String downloadPerformancePoint = "MistDownloadPerformance";

    /**
     * The result word sent as args[0]; commitAppMonitor compares it with "success" ignoring case
     * to set the success measure.
     */
    private static final String successResult = "success";

    private static final String failResult = "fail";

    @Override
    public void monitor(String scene, String mistModule, Object window, Map map, String... args) {
        // Runtime errors are forwarded and the method returns, so these scenes are never written
        // as event logs below.
        if (TextUtils.equals("mist_runtime_error", scene)) {
            try {
                MistReporter.reportMonitorError(scene, mistModule, window, map, args);
            } catch (Throwable e) {
                logErrorAsync(mistModule, "MIST-SDK", "error occur while report monitor.", e);
            }
            return;
        }

        // Custom reports pass only the map; the window and args are dropped for this scene.
        if (TextUtils.equals("reportCustom", scene)) {
            try {
                MistReporter.reportCustomMonitor(map);
            } catch (Throwable e) {
                logErrorAsync(mistModule, "MIST-SDK", "error occur while report custom.", e);
            }
            return;
        }

        // An exception inside commitAppMonitor skips the event log at the end of this block,
        // because both share this one try.
        try {
            if ("AppMonitor".equals(scene)) {
                commitAppMonitor(scene, mistModule, window, map, args);
            } else if ("behavior".equals(scene)) {
                // Behavior scenes are sent twice: once as a behavior event with the map as extra
                // parameters, and once as the info event below.
                logBehaviorAsync(LogCategory2.BEHAVIOR, "mist", "bebavior", map);
            } else if ("".equals(scene)) {
                logBehaviorAsync(LogCategory2.BEHAVIOR, "mist", "", map);
            }

            // Every scene that reaches here is logged, including "AppMonitor" and behavior scenes,
            // under the scene as tag and the module as type.
            logEventAsync(scene, mistModule, Log.INFO, buildMonitorArgs(window, map, args));
        } catch (Throwable e) {
            logErrorAsync(mistModule, "MIST-SDK", "error occur while report monitor.", e);
        }
    }

    /**
     * Wraps the three monitor inputs under the keys "params", "window" and "args" so they can be
     * logged as one map. The caller's map is stored by reference, not copied.
     */
    private Map buildMonitorArgs(Object window, Map map, String... args) {
        Map ret = new HashMap();
        ret.put("params", map);
        ret.put("window", window);
        // Arrays.asList throws on a null args array, and the outer catch in monitor() then logs
        // that as a report error.
        ret.put("args", Arrays.asList(args));
        return ret;
    }

    /**
     * Builds one AppMonitor stat from a monitor call. The dimensions are isDebug plus every entry
     * of params["monitorData"], and the measure "success" is 1 or 0. Nothing is committed when
     * params lacks that key or maps it to null. For example, args ("fail", "E42") gives success 0
     * and the dimension errorCode "E42".
     */
    private void commitAppMonitor(String scene, String module, Object value, Map params, String... args) {
        // The window argument is the stat's point name, such as "MistDownload" from the helpers
        // below; a null window becomes the text "null".
        String sceneName = String.valueOf(value);

        if (params != null && params.containsKey("monitorData")) {
            Map data = (Map) params.get("monitorData");
            if (data == null) {
                return;
            }
            String isDebug = DebugConfig.isDebug ? "1" : "0";
            DimensionValueSet dimensionValueSet = DimensionValueSet.create();
            dimensionValueSet.setValue("isDebug", isDebug);//添加debug
            for (Object entry : data.entrySet()) {
                Map.Entry pair = (Map.Entry) entry;
                // Keys are cast to String and values stringified, so a non-String key throws and
                // the stat is dropped by the catch in monitor().
                dimensionValueSet.setValue((String) pair.getKey(), String.valueOf(pair.getValue()));
            }

            MeasureValueSet measureValueSet = MeasureValueSet.create();
            // args[0] is read without a length check; an empty args array throws here and is
            // caught in monitor().
            if ("success".equalsIgnoreCase(args[0])) {
                measureValueSet.setValue("success", 1);
            } else {
                // errorCode is only attached on failure, and only when a second argument was
                // passed.
                if (args.length > 1) {
                    dimensionValueSet.setValue("errorCode", args[1]);
                }
                measureValueSet.setValue("success", 0);
            }

            AppMonitor.Stat.commit(magexModule, sceneName, dimensionValueSet, measureValueSet);
        }
    }

    /**
     * Reports one download result for a Mist template through the installed monitor, then logs the
     * throwable when one is given. It returns quietly when there is no template, config or
     * monitor, and prints any failure instead of throwing.
     */
    public static void reportDownloadError(MistTemplate template, boolean success, String errorCode, Throwable throwable) {
        if (template == null) {
            return;
        }
        try {
            // A copy is sent so the monitor cannot change the template's own map. A null copy
            // still gets wrapped below, and commitAppMonitor then commits nothing.
            Map<String, Object> monitorData = MistMonitor.extractMonitorData(template);
            MistCore mistCore = MistCore.getInstance();
            if (mistCore.getConfig() == null || mistCore.getConfig().getMonitor() == null) {
                return;
            }
            MistCore.getInstance().getConfig().getMonitor().monitor("AppMonitor", magexModule,
                    downloadPoint, Collections.singletonMap("monitorData", monitorData),
                    success ? successResult : failResult,
                    errorCode);
            // The error log is written only after the monitor call returned normally; if that call
            // throws, the catch skips it.
            if (throwable != null) {
                TemplateLog.logError("Mist Download error template name = " + template.name + ", version = " + template.version + "error = " + LogUtil2.stackToString(throwable));
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Download reporting for any TemplateModel. Models that carry a MistTemplate use
     * reportDownloadError without a throwable. Other models pass their extras map itself as
     * params, so a stat is only committed when the extras hold a "monitorData" entry. Models with
     * no extras are not reported.
     */
    public static void reportDownload(TemplateModel templateModel, boolean success, String errorCode) {
        if (templateModel == null) {
            return;
        }

        MistTemplate template = (MistTemplate) templateModel.getExtraValue("mist_template");
        if (template != null) {
            reportDownloadError(template, success, errorCode, null);
        } else if (templateModel.getExtras() != null) {
            //不是 mist 模板上报
            MistCore mistCore = MistCore.getInstance();
            if (mistCore.getConfig() != null && mistCore.getConfig().getMonitor() != null) {
                MistCore.getInstance().getConfig().getMonitor().monitor("AppMonitor", magexModule,
                        downloadPoint, templateModel.getExtras(), success ? successResult : failResult, errorCode);
            }
        }
    }

    /**
     * Render reporting for any TemplateModel. Models that carry a MistTemplate go through
     * reportRenderTemplate. For other models, the extras are handed to the installed monitor
     * unchanged, even when null; commitAppMonitor then commits nothing.
     */
    public static void reportRender(TemplateModel templateModel, boolean success, String errorCode) {
        if (templateModel == null) {
            return;
        }

        MistTemplate template = (MistTemplate) templateModel.getExtraValue("mist_template");
        if (template != null) {
            reportRenderTemplate(template, success, errorCode);
        } else {
            //不是 mist 模板上报
            MistCore mistCore = MistCore.getInstance();
            if (mistCore.getConfig() != null && mistCore.getConfig().getMonitor() != null) {
                Map<String, Object> extras = templateModel.getExtras();
                if (extras != null) {
                    Map<String, Object> mistData = (Map<String, Object>) extras.get("monitorData");
                    if (mistData != null) {
                        HashMap<String, Object> mistDataCopy = new HashMap<>(mistData);
                        mistDataCopy.put("mistVersion", mistDataCopy.get("loadVersion"));
                    }
                }

                MistCore.getInstance().getConfig().getMonitor().monitor("AppMonitor", magexModule,
                        renderPoint, extras, success ? successResult : failResult, errorCode);
            }
        }
    }

    /**
     * Sends a render result for a Mist template through the installed monitor, under the point
     * name "MistRender". It works on a copy of monitorData so that adding "mistVersion" leaves the
     * template's own map unchanged.
     */
    public static void reportRenderTemplate(MistTemplate template, boolean success, String errorCode) {
        if (template == null) {
            return;
        }

        Map<String, Object> monitorData = MistMonitor.extractMonitorData(template);
        if (monitorData != null) {
            Object loadVersion = monitorData.get("loadVersion");
            // mistVersion is overwritten with loadVersion only when loadVersion is present;
            // otherwise any mistVersion already in the copy is kept.
            if (loadVersion != null) {
                monitorData.put("mistVersion", loadVersion);
            }
        }

        MistCore mistCore = MistCore.getInstance();
        // Unlike reportDownloadError, this call is not wrapped in a try, so an exception from the
        // monitor reaches the caller.
        if (mistCore.getConfig() != null && mistCore.getConfig().getMonitor() != null) {
            MistCore.getInstance().getConfig().getMonitor().monitor("AppMonitor", magexModule,
                    renderPoint, Collections.singletonMap("monitorData", monitorData),
                    success ? successResult : failResult, errorCode);
        }
    }

    /**
     * Commits item-creation timings straight to AppMonitor, using dimensions read from the
     * template's monitorData. The map is only read, so it is not copied. Templates without a
     * MistTemplate or without monitorData are skipped.
     */
    public static void reportCreateItem(TemplateModel templateModel, long downloadItemTime, long createItemTime) {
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
            // These casts throw ClassCastException when a stored value has another type, and the
            // catch below turns that into a warning log.
            String sceneName = (String) monitorData.get("sceneName");
            String pageName = (String) monitorData.get("pageName");
            Object pageId = monitorData.get("pageId");
            String moduleName = (String) monitorData.get("moduleName");
            String mistName = (String) monitorData.get("mistName");
            Object mistVersion = monitorData.get("mistVersion");
            Object createTemplateModelTime = monitorData.get("createTemplateModelTime");
            // A missing cache flag is reported as "0"; a value that is not a Boolean throws at the
            // cast.
            Object isHitTemplateModelCache = monitorData.get("isHitTemplateModelCache");

            AppMonitor.Stat.commit(magexModule, createItemPoint,
                    DimensionValueSet.create()
                            .setValue("sceneName", sceneName)
                            .setValue("pageName", pageName)
                            .setValue("pageId", pageId == null ? "" : pageId.toString())
                            .setValue("moduleName", moduleName)
                            .setValue("mistName", mistName)
                            .setValue("mistVersion", mistVersion != null ? mistVersion.toString() : "")
                            .setValue("isEnableOptimization", MistRemoteConfig.isOptimizationEnabled() ? "1" : "0")
                            .setValue("isEnableOptimizationIO", MistRemoteConfig.isOptimizationIoEnabled() ? "1" : "0")
                            .setValue("isDebug", DebugConfig.isDebug ? "1" : "0")
                            .setValue("isHitTemplateModelCache", isHitTemplateModelCache != null && ((Boolean) isHitTemplateModelCache).booleanValue() ? "1" : "0"), //是否命中 TemplateModel  缓存
                    MeasureValueSet.create()
                            .setValue("downloadItemTime", downloadItemTime)
                            .setValue("createItemTime", createItemTime)
                            .setValue("createTemplateModelTime", createTemplateModelTime == null ? -1 : (Long) createTemplateModelTime));
        } catch (Exception e) {
            // The message is built here on the calling thread, and the warning is written later by
            // TaskCoordinator.
            logMessage(templateModel.getName() + "monitor data error:" + e.getMessage());
        }
    }

    /**
     * Commits the view-creation time with the same dimensions as reportCreateItem, except for the
     * IO-optimization and cache flags. Templates without a MistTemplate or without monitorData are
     * skipped.
     */
    public static void reportCreateView(TemplateModel templateModel, long createViewTime) {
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
            Object pageId = monitorData.get("pageId");
            String moduleName = (String) monitorData.get("moduleName");
            String mistName = (String) monitorData.get("mistName");
            Object mistVersion = monitorData.get("mistVersion");
            AppMonitor.Stat.commit(magexModule, createViewPoint,
                    DimensionValueSet.create()
                            .setValue("sceneName", sceneName)
                            .setValue("pageName", pageName)
                            .setValue("pageId", pageId == null ? "" : pageId.toString())
                            .setValue("moduleName", moduleName)
                            .setValue("mistName", mistName)
                            .setValue("mistVersion", mistVersion != null ? mistVersion.toString() : "")
                            .setValue("isEnableOptimization", MistRemoteConfig.isOptimizationEnabled() ? "1" : "0")
                            .setValue("isDebug", DebugConfig.isDebug ? "1" : "0"),
                    MeasureValueSet.create()
                            .setValue("createViewTime", createViewTime));
        } catch (Exception e) {
            // This method logs its failure synchronously through BaseLogger, while the others use
            // the async logMessage.
            BaseLogger.log(logTag, templateModel.getName() + "monitor data error:" + e.getMessage());
        }
    }

    /**
     * Commits the create and update view times for one section. It takes the MistTemplate directly
     * rather than reading it from a TemplateModel, and skips templates without monitorData.
     */
    public static void reportSectionTime(MistTemplate template, long createViewTime, long updateViewTime) {
        if (template == null) {
            return;
        }
        try {
            Map<String, Object> monitorData = template.monitorData;
            if (monitorData == null) {
                return;
            }
            String sceneName = (String) monitorData.get("sceneName");
            String pageName = (String) monitorData.get("pageName");
            Object pageId = monitorData.get("pageId");
            String moduleName = (String) monitorData.get("moduleName");
            String mistName = (String) monitorData.get("mistName");
            Object mistVersion = monitorData.get("mistVersion");
            AppMonitor.Stat.commit(magexModule, sectionTimePoint,
                    DimensionValueSet.create()
                            .setValue("sceneName", sceneName)
                            .setValue("pageName", pageName)
                            .setValue("pageId", pageId == null ? "" : pageId.toString())
                            .setValue("moduleName", moduleName)
                            .setValue("mistName", mistName)
                            .setValue("mistVersion", mistVersion != null ? mistVersion.toString() : "")
                            .setValue("isEnableOptimization", MistRemoteConfig.isOptimizationEnabled() ? "1" : "0")
                            .setValue("isDebug", DebugConfig.isDebug ? "1" : "0"),
                    MeasureValueSet.create()
                            .setValue("createViewTime", createViewTime)
                            .setValue("updateViewTime", updateViewTime));
        } catch (Exception e) {
            logMessage(template.getName() + "monitor data error:" + e.getMessage());
        }
    }

    /**
     * @param sceneName                 场景名
     * @param pageName                  页面名
     * @param pageId                    页面ID
     * @param parseTime                 协议解析耗时
     * @param createTemplateModelTime   TemplateModel 创建耗时
     * @param totalTime                 总耗时
     */
    public static void reportProtocolParse(String sceneName, String pageName, String pageId,
                                           long parseTime, long createTemplateModelTime, long totalTime) {
        // Skipped only when all three identifiers are empty; one non-empty value is enough to
        // commit, and the empty ones are sent as they are.
        if (TextUtils.isEmpty(sceneName) && TextUtils.isEmpty(pageName) && TextUtils.isEmpty(pageId)) {
            return;
        }
        try {
            AppMonitor.Stat.commit(magexModule, protocolParsePoint,
                    DimensionValueSet.create()
                            .setValue("sceneName", sceneName)
                            .setValue("pageName", pageName)
                            .setValue("pageId", pageId)
                            .setValue("isEnableOptimization", MistRemoteConfig.isOptimizationEnabled() ? "1" : "0")
                            .setValue("isDebug", DebugConfig.isDebug ? "1" : "0"),
                    MeasureValueSet.create()
                            .setValue("parseTime", parseTime)
                            .setValue("createTemplateModelTime", createTemplateModelTime)
                            .setValue("totalTime", totalTime));
        } catch (Exception e) {
            logMessage("pageId = " + pageId + " monitor data error:" + e.getMessage());
        }
    }

    /**
     * Commits the timings of one local template load with no input checks. Any Throwable is
     * printed rather than logged or rethrown.
     */
    public static void reportLocalLoad(String mistName, String mistVersion, boolean needCheckMd5,
                                       long totalTime, long zcacheTime, long downloadTemplateTime,
                                       long loadPresetTime) {
        try {
            AppMonitor.Stat.commit(magexModule, localLoadPoint,
                    DimensionValueSet.create()
                            .setValue("mistName", mistName)
                            .setValue("mistVersion", mistVersion)
                            .setValue("isRequireMd5", needCheckMd5 ? "1" : "0")
                            .setValue("isEnableOptimizationIO", MistRemoteConfig.isOptimizationIoEnabled() ? "1" : "0")
                            .setValue("isDebug", DebugConfig.isDebug ? "1" : "0"),
                    MeasureValueSet.create()
                            .setValue("totalTime", totalTime)
                            .setValue("zcacheTime", zcacheTime)
                            .setValue("downloadFileTime", downloadTemplateTime)
                            .setValue("presetFileTime", loadPresetTime));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Commits a single download duration as the measure totalTime, tagged with the ANet download
     * switch. Failures are only printed.
     */
    public static void reportDownloadPerformance(String mistName, String mistVersion, long dfpTime) {
        try {
            AppMonitor.Stat.commit(magexModule, downloadPerformancePoint,
                    DimensionValueSet.create()
                            .setValue("mistName", mistName)
                            .setValue("mistVersion", mistVersion)
                            .setValue("isEnableANetDownload", MistRemoteConfig.isAnetDownloadEnabled() ? "1" : "0")
                            .setValue("isDebug", DebugConfig.isDebug ? "1" : "0"),
                    MeasureValueSet.create()
                            .setValue("totalTime", dfpTime));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 复制模板的监控数据
     */
    public static Map<String, Object> extractMonitorData(MistTemplate template) {
        // Returns null when the template or its monitorData is absent, so callers must allow for a
        // null result.
        if (template == null || template.monitorData == null) {
            return null;
        }
        // The copy is shallow: nested values are shared with the template, and only top-level puts
        // stay private to the copy.
        return new HashMap<>(template.monitorData);
    }

    /**
     * Writes a warning on a TaskCoordinator task, so the caller does not wait for the log write.
     */
    private static void logMessage(final String message) {
        TaskCoordinator.execute(new Runnable() {
            @Override
            public void run() {
                LogUtil2.warn(logTag, message);
            }
        });
    }

    /**
     * Hands error logging to TaskCoordinator; the message and throwable are captured and logged
     * later.
     */
    private static void logErrorAsync(final String tag, final String type,
                                      final String message, final Throwable t) {
        TaskCoordinator.execute(new Runnable() {
            @Override
            public void run() {
                LogUtil2.logError2(tag, type, message, t);
            }
        });
    }

    /**
     * The map is captured by reference, so changes the caller makes before the task runs can show
     * up in the logged data.
     */
    public static void logEventAsync(final String tag, final String type, final int level,
                                     final Map<String, Object> map) {
        TaskCoordinator.execute(new Runnable() {
            @Override
            public void run() {
                LogUtil2.logMap(tag, type, level, map);
            }
        });
    }

    /**
     * Sends a behavior event from a TaskCoordinator task; monitor() uses it for behavior scenes
     * with the SDK's map as the extra parameters.
     */
    public static void logBehaviorAsync(final LogCategory2 logCategory, final String featureKey,
                                        final String interactKey, final Map<String, Object> extParam) {
        TaskCoordinator.execute(new Runnable() {
            @Override
            public void run() {
                LogUtil2.reportEvent(logCategory, featureKey, interactKey, extParam);
            }
        });
    }
}
