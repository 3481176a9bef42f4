/*
 * Resolves a list of template models in two phases: a remote phase through the shared
 * TemplatePerformer yields a per-name status map, then a local phase loads each template from the
 * local provider, parses it into a TemplateModelImpl and folds all outcomes into one status. A
 * template whose download status is missing or FAIL falls back to a local lookup asking for the
 * latest copy. Both provider calls read their callback's result right after the call returns, so
 * they depend on the callback having already run. Timings go into the env's Performance for the
 * token, and outcomes are reported through MonitorUtils.
 */
package me.ele.warlock.o2okb.mist.blockSystem;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lorrezo.android.mist.api.Config;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.Performance;
import com.lorrezo.android.mist.api.Template;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.api.TemplateStatus;
import com.lorrezo.android.mist.core.TemplateModelImpl;
import com.lorrezo.android.mist.core.internal.TemplateSystem;
import com.lorrezo.android.mist.util.KbdLog;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import me.ele.warlock.o2okb.o2ocommon.MonitorUtils;

public class TemplateDownloader {

    /**
     * One performer shared by every static call in this class.
     */
    private static TemplatePerformer performer = new TemplatePerformer();

    public interface DownloadCallback {
        void callback(boolean useDefault, List<TemplateModel> templates);
    }

    /**
     * True for EXIST, ADD and UPDATE; only FAIL gives false.
     */
    public static boolean downloadTemplates(Env env, List<TemplateModel> templates) {
        TemplateStatus status = downloadTemplatesStatus(env, templates);
        return status != TemplateStatus.FAIL;
    }

    public static TemplateStatus downloadTemplatesStatus(Env env, List<TemplateModel> templates) {
        return downloadTemplatesStatus(null, env, templates);
    }

    public static TemplateStatus downloadTemplatesStatus(Context context, Env env, List<TemplateModel> templates) {
        return downloadTemplatesStatus(context, env, templates, 0);
    }

    public static TemplateStatus downloadTemplatesStatus(Context context, final Env env,
                                                         final List<TemplateModel> templates, long performanceToken) {

        final TemplateStatus status;
        // A null or empty list skips both phases and reports EXIST.
        if (templates == null || templates.isEmpty()) {
            status = TemplateStatus.EXIST;

        } else {
            //远程热加载
            MistCore.getInstance().getConfig().getResProvider();
            Config.ResProvider.ResParam param = new Config.ResProvider.ResParam();
            // The provider receives the whole list as its value, plus the env and this token's
            // Performance, which may be null.
            param.value = templates;
            param.put("env", env);
            final Performance performance = env.getPerformance(performanceToken);
            param.put("performance", performance);

            final Config.ResProvider.ResResult result = new Config.ResProvider.ResResult();
            double startRemote = Performance.currentTime();
            performer.performRemote("template", param,
                    new Config.ResProvider.Callback() {
                        @Override
                        public void onCallback(Config.ResProvider.ResResult resResult) {
                            // Copies both the value and any extra entries, since result is the
                            // only way data leaves the callback.
                            result.value = resResult.value;
                            result.putAll(resResult);
                        }
                    }, false);
            // The value is expected to map template names to statuses; if the callback had not
            // run, this is null and every template is then treated as EXIST in the local phase.
            Map<String, TemplateStatus> resultMap = (Map<String, TemplateStatus>) result.value;
            double costRemote = Performance.timeCost(startRemote);
            if (performance != null) {
                performance.templateGetRemote = costRemote;
            }
            if (MistCore.getInstance().isDebug()) {
                KbdLog.d("TemplateDownloader downloadTemplatesStatus size=" + templates.size() + ", cost=" + costRemote + "ms");
            }
            status = checkLocalTemplates(context, env, templates, resultMap, performanceToken);
        }
        return status;
    }

    public static TemplateStatus checkLocalTemplates(Env env, List<TemplateModel> templates, Map<String, TemplateStatus> statusMap) {
        return checkLocalTemplates(null, env, templates, statusMap);
    }

    public static TemplateStatus checkLocalTemplates(Context context, Env env, List<TemplateModel> templates, Map<String, TemplateStatus> statusMap) {
        return checkLocalTemplates(context, env, templates, statusMap, 0);
    }

    // get template and create templatModelImpl
    public static TemplateStatus checkLocalTemplates(Context context, Env env,
                                                     List<TemplateModel> templates, Map<String, TemplateStatus> statusMap, long performanceToken) {
        // Reuses this token's Performance or creates and registers one, so the metrics set after
        // the loop always have a target.
        final Performance performance = env.getPerformance(performanceToken);
        final Performance fPerformance;
        if (performance != null) {
            fPerformance = performance;
        } else {
            fPerformance = new Performance(performanceToken);
            env.setPerformance(fPerformance);
        }
        double startTemplateLoad = Performance.currentTime();

        TemplateStatus status = TemplateStatus.EXIST;
        StringBuilder failedTemplate = new StringBuilder();
        double totalParse = 0;
        int hasUpdateTemplteCount = 0;
        for (TemplateModel templateModel : templates) {

            Map<String, TemplateStatus> loadStatus = statusMap;
            // Without a status map each template is checked as if it were already present.
            if (loadStatus == null) {
                loadStatus = Collections.singletonMap(templateModel.getName(), TemplateStatus.EXIST);
            }

            // The model's info string is parsed as JSON and passed on both to monitoring and to
            // parsing.
            Map<String, String> arms = (Map) JSON.parseObject(templateModel.getInfo());
            TemplateResult tr = buildTemplateResult(env, templateModel, loadStatus, arms);

            // A missing template or a failed parse marks the whole batch FAIL and appends the name
            // and a '#' to the failure list, e.g. "a#b#"; the loop still goes on to the rest.
            if (tr == null || tr.template == null) {
                failedTemplate.append(templateModel.getName()).append("#");
                status = TemplateStatus.FAIL;
            } else {
                double startParse = Performance.currentTime();
                TemplateModelImpl model = TemplateSystem.parseTemplateModelImpl(env, tr.template, templateModel, arms, performanceToken);
                totalParse += Performance.timeCost(startParse);
                if (model != null) {
                    model.setExisting(true);

                    // Names absent from the map count as EXIST; ADD and UPDATE are counted towards
                    // an UPDATE result.
                    TemplateStatus templateStatus = loadStatus.containsKey(templateModel.getName()) ? loadStatus.get(templateModel.getName()) : TemplateStatus.EXIST;
                    hasUpdateTemplteCount += templateStatus == TemplateStatus.ADD || templateStatus == TemplateStatus.UPDATE ? 1 : 0;

                    // Only an Activity context gets the parsed model appended to the template
                    // system; fromCompat marks models that came from the latest-copy fallback.
                    if (context instanceof Activity) {
                        boolean fromCompat = tr.status == null || tr.status == TemplateStatus.FAIL;
                        TemplateSystem.getInstance().appendTemplateModelImpl(context, model, fromCompat);
                    }
                } else {
                    failedTemplate.append(templateModel.getName()).append("#");
                    status = TemplateStatus.FAIL;
                }
            }
        }
        if (fPerformance != null) {
            fPerformance.templateLoad = Performance.timeCost(startTemplateLoad);
            fPerformance.templateCount = templates.size();
            fPerformance.templateLoadParse = totalParse;
        }
        // Any failure wins. Otherwise ADD collapses into UPDATE: statuses EXIST, ADD, EXIST give
        // UPDATE, and all EXIST gives EXIST.
        if (status == TemplateStatus.FAIL) {
            MonitorUtils.failedDynamicPage(env, failedTemplate.toString());
        } else {
            status = hasUpdateTemplteCount > 0 ? TemplateStatus.UPDATE : TemplateStatus.EXIST;
        }
        return status;
    }

    private static TemplateResult buildTemplateResult(Env env, TemplateModel templateModel, Map<String, TemplateStatus> loadStatus, Map<String, String> arms) {
        // after get from remote
        String templateId = templateModel.getName();
        String bizCode;
        // An env without a biz code is reported under MIST_DEF.
        if (env != null && !TextUtils.isEmpty(env.bizCode)) {
            bizCode = env.bizCode;
        } else {
            bizCode = "MIST_DEF";
        }

        // The builder only collects a debug log line.
        StringBuilder sb = new StringBuilder();
        sb.append("TemplateDownloader getTemplateObject() TemplateId: ").append(templateId);
        sb.append(" TemplateJson: ").append(templateModel.getInfo());

        TemplateResult tr = new TemplateResult();
        tr.status = loadStatus.get(templateId);

        // A name missing from the map is handled like a failed download: the failure is reported
        // and the local store is asked for its latest copy rather than the version described by
        // the model's info.
        if (tr.status == null || tr.status == TemplateStatus.FAIL) {
            sb.append(" Download status :FAIL");
            MonitorUtils.failedDynamicTemplateDownload(templateModel.getName(), arms, TemplateModelImpl.isFromBirdNest(env), bizCode);
            tr.template = getLocalTemplateCompatible(env, templateModel);
        } else {
            // ADD and UPDATE report a successful download; EXIST is only logged. Both then load
            // the template matching the model's info.
            if (tr.status == TemplateStatus.ADD || tr.status == TemplateStatus.UPDATE) {
                sb.append(" Download status :").append(loadStatus.get(templateId));
                MonitorUtils.successDynamicTemplate(templateModel.getName(), true, arms, TemplateModelImpl.isFromBirdNest(env), bizCode);
            } else if (loadStatus.get(templateId) == TemplateStatus.EXIST) {
                sb.append(" Download status :EXIST");
            }
            tr.template = getLocalTemplate(env, templateModel);
        }

        // A null template is reported as a failed template, and the caller counts it as a failure
        // of the batch.
        if (tr.template == null) {
            MonitorUtils.failedDynamicTemplate(templateModel.getName(), arms, TemplateModelImpl.isFromBirdNest(env), bizCode);
        } else {
            sb.append(" version: ").append(tr.template.version);
            sb.append(" tplVersion: ").append(tr.template.engineVersion);
        }
        KbdLog.d(sb.toString());
        return tr;
    }

    /**
     * Pairs the loaded template with the status read from the map; status is null when the name
     * was absent.
     */
    static class TemplateResult {
        Template template;
        TemplateStatus status;
    }

    //get from local
    static Template getLocalTemplate(Env env, TemplateModel templateModel) {
        if (templateModel == null) {
            return null;
        }
        return getLocalTemplateInner(env, templateModel.getName(), templateModel.getInfo());
    }

    public static Template getLocalTemplateInner(Env env, String templateId, String templateJson) {
        // An empty id returns null without asking the provider.
        if (TextUtils.isEmpty(templateId)) {
            return null;
        }
        Config.ResProvider.ResParam localtemParam = new Config.ResProvider.ResParam();
        // The request carries one id-to-JSON entry; the result is null if the callback did not set
        // a value before performLocal returned.
        localtemParam.value = Collections.singletonMap(templateId, templateJson);
        localtemParam.put("env", env);

        final Config.ResProvider.ResResult result = new Config.ResProvider.ResResult();
        performer.performLocal("template", localtemParam,
                new Config.ResProvider.Callback() {
                    @Override
                    public void onCallback(Config.ResProvider.ResResult resResult) {
                        result.value = resResult.value;
                    }
                }, false);
        return (Template) result.value;
    }

    static Template getLocalTemplateCompatible(Env env, TemplateModel templateModel) {
        if (templateModel == null) {
            return null;
        }
        KbdLog.i("getLocalTemplateCompatible getLatest=true");
        // Sends a fixed request for the latest copy in place of the model's own info.
        return getLocalTemplateInner(env, templateModel.getName(), "{\"getLatest\":true}");
    }
}
