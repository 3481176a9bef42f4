/*
 * Loads templates by first asking the configured resource provider for them, then reading each one
 * from local storage and parsing it into a model, with timings stored on the environment's
 * Performance. The provider fills the result through a callback, and the result is read as soon as
 * obtainRemote returns. The per-template statuses it yields (ADD, UPDATE, EXIST, FAIL) choose how
 * each template is read and whether a just-written file is deleted after a failed parse. They also
 * set the combined status. Parsed models are only handed to TemplateSystem when the context is an
 * Activity.
 */
package com.lorrezo.android.mist.core.internal;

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
import com.lorrezo.android.mist.util.FileUtil;
import com.lorrezo.android.mist.util.KbdLog;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class TemplateDownloader {
    public static boolean downloadTemplates(final Env env, final List<TemplateModel> models) {
        // Only FAIL counts as failure, so EXIST and UPDATE both give true.
        return !(downloadTemplatesStatus(env, models) == TemplateStatus.FAIL);
    }

    public static TemplateStatus downloadTemplatesStatus(final Env env, final List<TemplateModel> models) {
        // A null context is never an Activity, so templates are parsed but not appended to
        // TemplateSystem.
        return downloadTemplatesStatus(null, env, models);
    }

    public static TemplateStatus downloadTemplatesStatus(final Context context, final Env env, final List<TemplateModel> models) {
        return downloadTemplatesStatus(context, env, models, 0);
    }

    public static TemplateStatus downloadTemplatesStatus(final Context context, final Env env, final List<TemplateModel> models, long startTime) {
        // A null or empty list returns EXIST without calling the provider.
        if (models == null || models.isEmpty()) {
            return TemplateStatus.EXIST;
        }

        final Config.ResProvider resProvider = MistCore.getInstance().getConfig().getResProvider();
        Config.ResProvider.ResParam resParam = new Config.ResProvider.ResParam();
        resParam.value = models;
        resParam.put("env", env);
        // This may be null; checkLocalTemplates later creates and stores one if so.
        final Performance performance = env.getPerformance(startTime);
        resParam.put("performance", performance);
        final Config.ResProvider.ResResult result = new Config.ResProvider.ResResult();
        final double start = Performance.currentTime();
        // The callback copies both the value and the extra entries into the shared result, which
        // is read on the next line after obtainRemote returns.
        resProvider.obtainRemote("template", resParam, new Config.ResProvider.Callback() {
            @Override
            public void onCallback(Config.ResProvider.ResResult value) {
                result.value = value.value;
                result.putAll(value);
            }
        }, false);
        // Unchecked cast: the value is read as template name to status. It stays null if the
        // callback has not run, and then every model is treated as EXIST below.
        Map<String,TemplateStatus> map = (Map<String,TemplateStatus>) result.value;
        final double cost = Performance.timeCost(start);
        if (performance != null) {
            performance.templateGetRemote = cost;
        }
        if (MistCore.getInstance().isDebug()) {
            KbdLog.d("TemplateDownloader downloadTemplatesStatus size=" + models.size() + ", cost=" + cost + "ms");
        }
        // The same startTime is passed on, so both steps look up the same Performance.
        return checkLocalTemplates(context, env, models, map, startTime);
    }

    public static TemplateStatus checkLocalTemplates(final Env env, final List<TemplateModel> models,
                                                       final Map<String, TemplateStatus> map) {
        return checkLocalTemplates(null, env, models, map);
    }

    public static TemplateStatus checkLocalTemplates(final Context context, final Env env, final List<TemplateModel> models, final Map<String, TemplateStatus> map) {
        return checkLocalTemplates(context, env, models, map, 0);
    }

    public static TemplateStatus checkLocalTemplates(final Context context, final Env env, final List<TemplateModel> models, final Map<String, TemplateStatus> map, long startTime) {
        Performance performance = env.getPerformance(startTime);
        // Ensures later timing fields have a target even when the download step had none.
        if(performance == null) {
            performance = new Performance(startTime);
            env.setPerformance(performance);
        }
        final double start = Performance.currentTime();
        double parse = 0d;
        TemplateStatus result = TemplateStatus.EXIST;
        int existing = 0;
        StringBuilder failedTemplateName = new StringBuilder();
        for (final TemplateModel model : models) {
            // With no status map, each model gets a one-entry map marking it EXIST, which sends
            // getTemplateObject to getLocalTemplate.
            Map<String, TemplateStatus> temp = map;
            if (temp == null) {
                temp = Collections.singletonMap(model.getName(), TemplateStatus.EXIST);
            }
            // The model's info JSON becomes the props map used for monitoring and parsing.
            Map<String, String> propsMap = (Map) JSON.parseObject(model.getInfo());
            TemplateResult templateResult = getTemplateObject(env, model, temp, propsMap);
            // A missing template marks the whole call FAIL but the loop goes on, so every failing
            // name is collected, each followed by "#".
            if (templateResult.template == null) {
                failedTemplateName.append(model.getName()).append("#");
                result = TemplateStatus.FAIL;
                continue;
            }
            final double innerStart = Performance.currentTime();
            TemplateModelImpl newTmpl = TemplateSystem.parseTemplateModelImpl(env, templateResult.template, model, propsMap, startTime);
            // Parse time is summed over all models; for example, 3 ms and 5 ms give
            // templateLoadParse 8.
            parse = parse + Performance.timeCost(innerStart);

            if (newTmpl == null) {
                TemplateStatus status = TemplateStatus.EXIST;
                if (temp.containsKey(model.getName())) {
                    status = temp.get(model.getName());
                }
                failedTemplateName.append(model.getName()).append("#");
                // Only a file that was just added or updated is deleted when it fails to parse. An
                // EXIST file is kept, and a successful delete adds "deleted#" after the name.
                if (status == TemplateStatus.ADD || status == TemplateStatus.UPDATE) {
                    try {
                        boolean isSuccess = FileUtil.deleteFile(templateResult.template.file);
                        if (isSuccess) {
                            failedTemplateName.append("deleted").append("#");
                        }
                    } catch (Throwable e) {
                        KbdLog.e("error while delete incorrect template file.", e);
                    }
                }
                result = TemplateStatus.FAIL;
                continue;
            }

            newTmpl.setExisting(true);
            TemplateStatus status = TemplateStatus.EXIST;
            if (temp.containsKey(model.getName())) {
                status = temp.get(model.getName());
            }
            // Counts models whose file changed; for example, statuses EXIST and UPDATE give
            // existing 1, so the call returns UPDATE if nothing failed.
            if (status == TemplateStatus.ADD || status == TemplateStatus.UPDATE) {
                existing++;
            }
            if(context instanceof Activity) {
                boolean needRefresh = true;
                // A refresh is requested only when the template came from the compatible fallback,
                // that is when its status was null or FAIL.
                if(templateResult.status != null && templateResult.status != TemplateStatus.FAIL) {
                    needRefresh = false;
                }
                TemplateSystem.getInstance().appendTemplateModelImpl(context, newTmpl, needRefresh);
            }
        }
        if(performance != null) {
            performance.templateLoad = Performance.timeCost(start);
            performance.templateCount = models.size();
            performance.templateLoadParse = parse;
        }
        // FAIL outranks UPDATE; the joined names, such as "a#b#deleted#", are reported before
        // returning.
        if(result == TemplateStatus.FAIL) {
            MonitorUtils.failedDynamicPage(env, failedTemplateName.toString());
            return result;
        }
        if(existing > 0) {
            return TemplateStatus.UPDATE;
        }

        return TemplateStatus.EXIST;
    }

    /**
     * Picks the local read method from the download status and reports the outcome to monitoring
     * under the environment's bizCode, or "MIST_DEF" when that is empty.
     */
    private static TemplateResult getTemplateObject(Env env, TemplateModel model, Map<String, TemplateStatus> map, Map<String, String> propsMap) {
        String templateId = model.getName();
        String callBizCode = "MIST_DEF";
        if(env != null && !TextUtils.isEmpty(env.bizCode)) {
            callBizCode = env.bizCode;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("TemplateDownloader getTemplateObject() TemplateId: ").append(templateId);
        stringBuilder.append(" TemplateJson: ").append(model.getInfo());
        Template template = null;
        TemplateResult result = new TemplateResult();
        result.status = map.get(templateId);
        // A name absent from the map is handled like a failed download, and the template is read
        // with getLocalTemplateCompatible.
        if (result.status == null || result.status == TemplateStatus.FAIL) {
            stringBuilder.append(" Download status :FAIL");
            MonitorUtils.failedDynamicTemplateDownload(model.getName(), propsMap, TemplateModelImpl.isFromBirdNest(env), callBizCode);
            template = TemplateSystem.getLocalTemplateCompatible(env, model);
        } else {
            if (result.status == TemplateStatus.ADD || result.status == TemplateStatus.UPDATE) {
                stringBuilder.append(" Download status :" + map.get(templateId));
                MonitorUtils.successDynamicTemplate(model.getName(), true, propsMap, TemplateModelImpl.isFromBirdNest(env), callBizCode);
            } else if (map.get(templateId) == TemplateStatus.EXIST) {
                stringBuilder.append(" Download status :EXIST");
            }
            template = TemplateSystem.getLocalTemplate(env, model);
        }
        if (template != null) {
            stringBuilder.append(" version: ").append(template.version);
            stringBuilder.append(" tplVersion: ").append(template.engineVersion);
        } else {
            // Reported in addition to any download failure above, so one model can produce two
            // failure reports.
            MonitorUtils.failedDynamicTemplate(model.getName(), propsMap, TemplateModelImpl.isFromBirdNest(env), callBizCode);
        }
        KbdLog.d(stringBuilder.toString());
        result.template = template;
        return result;
    }

    /**
     * Carries both the loaded template, null when none was found, and the status it was looked up
     * with, which later decides needRefresh.
     */
    static class TemplateResult {
        Template template;
        TemplateStatus status;
    }

    public interface DownloadCallback {
        void callback(boolean success, List<TemplateModel> models);
    }

}
