/*
 * Loads a batch of template models for rendering by asking a shared TemplatePerformer first for a
 * remote status per template name, then for each local template. downloadTemplatesStatus sends the
 * list remotely and reads back a map from name to TemplateStatus. It passes that map to
 * checkLocalTemplates, which resolves and parses every model. Timings are written onto the Env's
 * Performance object. The batch result is FAIL if any template fails, UPDATE if any was added or
 * updated, and EXIST otherwise.
 */
package me.ele.warlock.o2olifecircle.mist.blockSystem;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.api.Config;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.Performance;
import com.lorrezo.android.mist.api.Template;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.api.TemplateStatus;
import com.lorrezo.android.mist.core.TemplateModelImpl;
import com.lorrezo.android.mist.core.internal.MonitorUtils;
import com.lorrezo.android.mist.core.internal.TemplateSystem;
import com.lorrezo.android.mist.util.KbdLog;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class TemplateDownloader {

    /**
     * A single static performer serves both the remote status request and every local template
     * lookup.
     */
    private static TemplatePerformer templatePerformer = new TemplatePerformer();

    public static boolean downloadTemplates(Env env, List<TemplateModel> fileUrlList) {
        // UPDATE and EXIST both count as success; only FAIL yields false.
        TemplateStatus status = downloadTemplatesStatus(env, fileUrlList);
        return status != TemplateStatus.FAIL;
    }

    public static TemplateStatus downloadTemplatesStatus(Env env, List<TemplateModel> list) {
        // A null context means checkLocalTemplates never registers models with TemplateSystem,
        // because that step needs an Activity.
        return downloadTemplatesStatus(null, env, list);
    }

    public static TemplateStatus downloadTemplatesStatus(Context context, Env env, List<TemplateModel> list) {
        return downloadTemplatesStatus(context, env, list, 0);
    }

    public static TemplateStatus downloadTemplatesStatus(Context context, Env env, List<TemplateModel> list, long startTime) {
        // With nothing to load, the batch counts as already present and no remote request is made.
        if (list == null || list.isEmpty()) {
            return TemplateStatus.EXIST;
        }

        Config.ResProvider.ResParam param = new Config.ResProvider.ResParam();
        param.value = list;

        param.put("env", env);

        Performance performance = env.getPerformance(startTime);
        param.put("performance", performance);

        final Config.ResProvider.ResResult result = new Config.ResProvider.ResResult();
        double startCost = Performance.currentTime();
        // The callback copies the provider's value and extra entries into a local result object.
        // The status map is read right after performRemote returns, so it holds data only if the
        // callback has already run by then.
        templatePerformer.performRemote("template", param, new Config.ResProvider.Callback() {
            @Override
            public void onCallback(Config.ResProvider.ResResult resResult) {
                result.value = resResult.value;

                result.putAll(resResult);
            }
        }, false);
        // A null map is allowed here. checkLocalTemplates then treats every template as EXIST and
        // loads it from local storage.
        Map<String, TemplateStatus> templateStatuses = (Map<String, TemplateStatus>)result.value;
        double costGetRemote = Performance.timeCost(startCost);
        if (performance != null) {
            performance.templateGetRemote = costGetRemote;
        }
        if (MistCore.getInstance().isDebug()) {
            KbdLog.d("TemplateDownloader downloadTemplatesStatus size=" + list.size()
                    + ", cost=" + costGetRemote + "ms");
        }

        return checkLocalTemplates(context, env, list, templateStatuses, startTime);
    }

    /**
     * These overloads default to a null context and a start time of 0.
     */
    public static TemplateStatus checkLocalTemplates(Env env, List<TemplateModel> list, Map<String, TemplateStatus> templateStatuses) {
        return checkLocalTemplates(null, env, list, templateStatuses);
    }

    public static TemplateStatus checkLocalTemplates(Context context, Env env, List<TemplateModel> list, Map<String, TemplateStatus> templateStatuses) {
        return checkLocalTemplates(context, env, list, templateStatuses, 0);
    }

    public static TemplateStatus checkLocalTemplates(Context context, Env env, List<TemplateModel> list, Map<String, TemplateStatus> templateStatuses, long startTime) {
        // The Performance is created and stored on the Env if missing, so the timings below always
        // have a target.
        Performance performance = env.getPerformance(startTime);
        if (performance == null) {
            performance = new Performance(startTime);
            env.setPerformance(performance);
        }

        double startCost = Performance.currentTime();

        TemplateStatus status = TemplateStatus.EXIST;
        StringBuilder sb = new StringBuilder();
        int newTemplateNum = 0;
        double parseCost = 0;
        // Failures do not stop the loop. Each failed name is added to sb followed by "#", so the
        // failures "a" and "c" produce "a#c#" for the monitor report.
        for (TemplateModel model : list) {
            Map<String, TemplateStatus> statuses;
            if (templateStatuses != null) {
                statuses = templateStatuses;
            } else {
                // Without remote statuses, each model gets a one-entry map that marks it EXIST, so
                // getTemplateObject takes its plain local-lookup branch.
                statuses = Collections.singletonMap(model.getName(), TemplateStatus.EXIST);
            }
            JSONObject info = JSON.parseObject(model.getInfo());
            TemplateResult templateResult = getTemplateObject(env, model, statuses, (Map) info);

            if (templateResult == null || templateResult.template == null) {
                sb.append(model.getName()).append("#");
                status = TemplateStatus.FAIL;
                continue;
            }

            double startParseCost = Performance.currentTime();
            // Only parse time is summed across iterations. It is kept separate from the total load
            // time measured from startCost.
            TemplateModelImpl templateModel = TemplateSystem.parseTemplateModelImpl(env, templateResult.template, model,
                    (Map) info, startTime);
            parseCost += Performance.timeCost(startParseCost);

            if (templateModel == null) {
                sb.append(model.getName()).append("#");
                status = TemplateStatus.FAIL;
                continue;
            }
            templateModel.setExisting(true);

            TemplateStatus thisStatus = TemplateStatus.EXIST;
            // A name missing from the map keeps the default EXIST and does not count as new.
            if (statuses.containsKey(model.getName())) {
                thisStatus = statuses.get(model.getName());
            }
            if (thisStatus == TemplateStatus.ADD || thisStatus == TemplateStatus.UPDATE) {
                newTemplateNum++;
            }

            if (context instanceof Activity) {
                // This flag is true when the remote status was missing or FAIL, which is the case
                // where the template came from the getLatest local fallback.
                boolean downloaded = ((templateResult.status == null) || (templateResult.status == TemplateStatus.FAIL));
                TemplateSystem.getInstance().appendTemplateModelImpl(context, templateModel, downloaded);
            }
        }

        double costLoad = Performance.timeCost(startCost);
        if (performance != null) {
            performance.templateLoad = costLoad;
            performance.templateCount = list.size();
            performance.templateLoadParse = parseCost;
        }

        if (status == TemplateStatus.FAIL) {
            MonitorUtils.failedDynamicPage(env, sb.toString());
            return status;
        }

        // For example, statuses ADD, EXIST, EXIST that all resolve give newTemplateNum 1 and
        // return UPDATE. Three EXIST give EXIST.
        status = (newTemplateNum > 0) ? TemplateStatus.UPDATE : TemplateStatus.EXIST;

        return status;
    }

    /**
     * Picks how to fetch the local template from the remote status and reports the outcome to
     * MonitorUtils. The method always returns a non-null TemplateResult, and its template field is
     * null when no local copy was found.
     */
    private static TemplateResult getTemplateObject(Env env, TemplateModel model, Map<String, TemplateStatus> templateStatuses, Map<String, String> templateMap) {
        String templateId = model.getName();
        // "MIST_DEF" is the business code reported whenever env is null or has an empty bizCode.
        String bizCode = "MIST_DEF";
        if (env != null && !TextUtils.isEmpty(env.bizCode)) {
            bizCode = env.bizCode;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("TemplateDownloader getTemplateObject() TemplateId: ").append(templateId)
                .append(" TemplateJson: ").append(model.getInfo());

        TemplateResult result = new TemplateResult();
        // The status is null when the remote map has no entry for this name, and it is handled the
        // same as FAIL.
        result.status = templateStatuses.get(templateId);
        if (result.status == null || result.status == TemplateStatus.FAIL) {
            sb.append(" Download status :FAIL");
            //从远端下载模板失败
            MonitorUtils.failedDynamicTemplateDownload(model.getName(), templateMap,
                    TemplateModelImpl.isFromBirdNest(env), bizCode);

            //远端下载模板失败，尝试兼容本地模板
            result.template = getLocalTemplateCompatible(env, model);

        } else if (result.status == TemplateStatus.ADD || result.status == TemplateStatus.UPDATE) {
            sb.append(" Download status :" + templateStatuses.get(templateId));
            //远端下载模板成功
            MonitorUtils.successDynamicTemplate(model.getName(), true, templateMap,
                    TemplateModelImpl.isFromBirdNest(env), bizCode);
            //远端下载模板成功，采用远端模板
            result.template = getLocalTemplate(env, model);

        } else {
            // Any other status reaches this branch too and still gets a local lookup; only EXIST
            // is written to the log.
            if (templateStatuses.get(templateId) == TemplateStatus.EXIST) {
                sb.append(" Download status :EXIST");
            }

            //远端模板已存在，采用远端模板
            result.template = getLocalTemplate(env, model);
        }

        if (result.template != null) {
            sb.append(" version: ").append(result.template.version)
                    .append(" tplVersion: ").append(result.template.engineVersion);
        } else {
            // A missing template is reported here for every branch, so a failed download with no
            // local fallback is reported twice.
            MonitorUtils.failedDynamicTemplate(model.getName(), templateMap,
                    TemplateModelImpl.isFromBirdNest(env), bizCode);
        }

        KbdLog.d(sb.toString());

        return result;
    }

    static Template getLocalTemplate(Env env, TemplateModel model) {
        if (model == null) {
            return null;
        }

        // The model's info string goes with the name so the local provider can select the matching
        // template.
        return getLocalTemplateInner(env, model.getName(), model.getInfo());
    }

    /**
     * Looks up one template through the performer's local path, keyed by name with its info as the
     * value. It returns null for an empty name, and also when the callback has not set a value by
     * the time performLocal returns.
     */
    public static Template getLocalTemplateInner(Env env, String templateName, String templateInfo) {
        if (TextUtils.isEmpty(templateName)) {
            return null;
        }

        Config.ResProvider.ResParam param = new Config.ResProvider.ResParam();
        param.value = Collections.singletonMap(templateName, templateInfo);
        param.put("env", env);

        final Config.ResProvider.ResResult result = new Config.ResProvider.ResResult();
        templatePerformer.performLocal("template", param, new Config.ResProvider.Callback() {
            @Override
            public void onCallback(Config.ResProvider.ResResult resResult) {
                result.value = resResult.value;
            }
        }, false);
        // The provider's value is cast directly, so it is expected to be a Template or null.
        return (Template) result.value;
    }

    static Template getLocalTemplateCompatible(Env env, TemplateModel model) {
        if (model == null) {
            return null;
        }

        KbdLog.i("getLocalTemplateCompatible getLatest=true");
        // The model's own info is replaced with a request for the latest locally stored version.
        // This lets a template whose download failed still render from an older copy.
        return getLocalTemplateInner(env, model.getName(), "{\"getLatest\":true}");
    }

    /**
     * Pairs the remote status for one template with the local template it resolved to; both fields
     * may be null.
     */
    static class TemplateResult {
        /**
         * 主要用来判断本次拉取模板结果为新增；更新；还是已存在
         */
        TemplateStatus status;
        /**
         * 模板实体（这里也指向端内资源）
         */
        Template template;
    }

    /**
     * Receives an overall success flag along with the list of templates it refers to.
     */
    public interface DownloadCallback {
        void callback(boolean success, List<TemplateModel> templateList);
    }

}
