/*
 * Resolves Mist templates for the Mist framework as its resource provider, reading from local
 * storage and starting downloads for what is absent. obtainLocal looks up one template via
 * LocalTemplateLoader without MD5 checking and passes it, or null, to the callback. obtainRemote
 * may first block a background thread on a synchronous download, then checks each requested model
 * locally with MD5 checking and reports an EXIST or FAIL status per model name. Missing templates
 * go to MistPostponeQueue or to MistManager for loading, after the callback has already run.
 * applyPresetVersion rewrites the version of found preset text templates and records it in monitor
 * data.
 */
package me.ele.component.mist.config;

import android.os.Looper;
import android.text.TextUtils;

import com.lorrezo.android.mist.api.Config;
import com.lorrezo.android.mist.api.Template;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.api.TemplateStatus;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.component.magex.agent3.MistSyncUtils;
import me.ele.component.mist.MistManager;
import me.ele.component.mist.download2.MistTemplate;
import me.ele.component.mist.download2.MistPostponeQueue;
import me.ele.component.mist.template.LocalTemplateLoader;
import me.ele.component.mist.template.TemplateLog;
import me.ele.component.mist.template.TextTemplate;

public class TemplateResProvider implements Config.ResProvider {

    @Override
    public int[] obtainCdnSize(int position, int viewWidth) {
        // No CDN sizing is done; callers always get an empty array.
        return new int[0];
    }

    @Override
    public void obtainLocal(String forTag, ResParam inputParam, final Callback callback, boolean needMemCache) {
        ResResult result = new ResResult();
        // The map is cast unchecked, and only its keys are read; the template description itself
        // comes from the "env" entry, not from this map.
        Map<String, ?> value = (Map<String, ?>) inputParam.value;

        // only the first key is used
        for (String name : value.keySet()) {
            MistTemplate mistTemplate = extractTemplate(inputParam);
            // MD5 is not checked here and useRead is true, unlike the remote path, which checks
            // MD5 and passes useRead false.
            Template template = loadTemplate(name, mistTemplate, false, true);
            result.value = template;
            if (template == null) {
                // "???" only marks missing metadata in the log line when no MistTemplate could be
                // extracted.
                String templateName = mistTemplate == null ? "???" : mistTemplate.name;
                String templateVersion = mistTemplate == null ? "???" : String.valueOf(mistTemplate.version);
                TemplateLog.logObtainLocal(templateName, templateVersion, false);
            } else {
                // Runs before logging, so when no MistTemplate exists the logged version is the
                // possibly rewritten one, such as "preset@abc".
                applyPresetVersion(template, mistTemplate);
                String templateName = mistTemplate == null ? template.id : mistTemplate.name;
                String templateVersion = mistTemplate == null ? template.version : String.valueOf(mistTemplate.version);
                TemplateLog.logObtainLocal(templateName, templateVersion, true);
            }
            break;
        }

        // Still called on an empty map, in which case result.value stays null.
        callback.onCallback(result);
    }

    @Override
    public void obtainRemote(String tag, ResParam inputParam, final Callback callback, boolean needMemCache) {
        // Defaults apply when env is not a MistEnv: no sync, a timeout of 0 and empty page and
        // scene names.
        String pageId = "";
        String sceneName = "";
        int syncTimeout = 0;
        boolean sync = false;
        Object env = inputParam.get("env");
        if (env instanceof MistManager.MistEnv) {
            MistManager.MistEnv mistEnv = (MistManager.MistEnv)env;
            sync = mistEnv.sync;
            syncTimeout = mistEnv.syncTimeout;
            sceneName = mistEnv.sceneName;
            pageId = mistEnv.pageId;
        }

        List<TemplateModel> inputList = (List<TemplateModel>)inputParam.value;

        // Blocking is allowed only when the global switch is on, the caller is off the main thread
        // and the env asks for sync, so the UI thread is never blocked here.
        if (MistRemoteConfig.isGlobalSyncLoadEnabled() && Looper.myLooper() != Looper.getMainLooper() && sync) {
            List<MistTemplate> syncList = new ArrayList<>();
            for (TemplateModel templateModel : inputList) {
                if (CollectionUtils2.isMapNotEmpty(templateModel.getExtras())) {
                    Object mistTemplateValue = templateModel.getExtras().get("mist_template");
                    if (mistTemplateValue instanceof MistTemplate) {
                        MistTemplate template = (MistTemplate)mistTemplateValue;
                        // Postponed templates are queued for later instead of being downloaded in
                        // the blocking pass.
                        if(template.isDownloadPostpone()) {
                            MistPostponeQueue.addTask(template.getPageId(), template);
                            continue;
                        }
                        syncList.add(template);
                    }
                }
            }

            TemplateLog.logObtainRemoteSync(pageId, sceneName, syncTimeout, syncList);

            LogUtil2.info("MistSyncUtils", "beginSyncDownload thread is " + Thread.currentThread().getName());
            AltriaXTrace.beginSection("TemplateResProvider#downloadMistList");
            // blockingSubscribe holds this thread until syncTemplates terminates, so the local
            // checks below see whatever the sync pass managed to store; each result is only
            // logged.
            MistSyncUtils.syncTemplates(syncList, syncTimeout).blockingSubscribe(new Consumer<MistSyncUtils.TemplateSyncResult>() {
                @Override
                public void accept(MistSyncUtils.TemplateSyncResult templateSyncResult) throws Exception {
                    LogUtil2.info("MistSyncUtils", "ResProvider thread is " + Thread.currentThread().getName());
                    LogUtil2.info("MistSyncUtils", "syncDownload result==>" + templateSyncResult.toString());
                }
            });
            LogUtil2.info("MistSyncUtils", "endSyncDownload");
            // Closes the trace section opened before the blocking download; both run on the same
            // thread.
            AltriaXTrace.endSection();

            TemplateLog.logObtainRemoteSyncCompleted(pageId, sceneName);
        } else {
            TemplateLog.logObtainRemoteAsync(pageId, sceneName, syncTimeout);
        }

        List<MistTemplate> downloadList = new ArrayList<>();
        Map<String, TemplateStatus> templateMapResult = new HashMap<>();

        for (TemplateModel templateModel : inputList) {
            if (CollectionUtils2.isMapNotEmpty(templateModel.getExtras())) {
                Object mistTemplateValue = templateModel.getExtras().get("mist_template");
                if (mistTemplateValue instanceof MistTemplate) {
                    MistTemplate mistTemplate = (MistTemplate) mistTemplateValue;
                    // A second pass over the same list, now with MD5 checking on, so a stale local
                    // file counts as missing.
                    Template template = loadTemplate(mistTemplate.getName(), mistTemplate, true, false);
                    if (template != null) {
                        applyPresetVersion(template, mistTemplate);
                        // Statuses are keyed by the model name, which may differ from the
                        // MistTemplate name used for the lookup.
                        templateMapResult.put(templateModel.getName(), TemplateStatus.EXIST);
                    } else {
                        if (mistTemplate.isDownloadPostpone()) {
                            MistPostponeQueue.addTask(mistTemplate.getPageId(), mistTemplate);
                        } else {
                            downloadList.add(mistTemplate);
                        }
                        // FAIL is reported for postponed and freshly queued templates alike,
                        // meaning only "not local yet".
                        templateMapResult.put(templateModel.getName(), TemplateStatus.FAIL);
                    }
                } else {
                    templateMapResult.put(templateModel.getName(), TemplateStatus.FAIL);
                }
            } else {
                templateMapResult.put(templateModel.getName(), TemplateStatus.FAIL);
            }
        }

        ResResult result = new ResResult();
        // templateMapResult中 EXIST 状态代表本地已有
        result.value = templateMapResult;
        // The callback runs before any download starts, so callers learn only what already exists
        // locally.
        callback.onCallback(result);

        if (downloadList.size() > 0) {
            TemplateLog.logObtainRemote(downloadList);

            // The check callback is empty; download results are not reported back through this
            // provider.
            MistManager.getInstance().loadTemplates(downloadList, new MistManager.TemplateCheckCallback() {

                @Override
                public void onTemplatesChecked(List<MistTemplate> existedTemplates, List<MistTemplate> missedTemplates) {
                }
            });
        }
    }

    @Override
    public HashMap<String, Object> queryCacheInfo(String tag, ResParam inputParam) {
        // Returns no cache info at all.
        return null;
    }

    @Override
    public void saveResource(String tag, ResParam outputParam, Callback callback, boolean needMemCache) {

    }

    /**
     * Acts only on TextTemplate instances with a MistTemplate present. It first records the loaded
     * version as "loadVersion"; for version "preset" and text "abc" the version becomes
     * "preset@abc", and "loadVersion" is overwritten with it only when the expected md5 differs
     * from "abc".
     */
    private void applyPresetVersion(Template template, MistTemplate mistTemplate) {

        if (template == null || mistTemplate == null) {
            return;
        }

        TextTemplate textTemplate = template instanceof TextTemplate ? (TextTemplate) template : null;
        if (textTemplate == null) {
            return;
        }

        Map<String, Object> monitorData = mistTemplate.monitorData;

        if (monitorData != null) {
            monitorData.put("loadVersion", template.version);
        }

        if (TextUtils.equals("preset", template.version)) {
            template.version += "@" + textTemplate.text;
            if (!TextUtils.equals(mistTemplate.md5, textTemplate.text) && monitorData != null) {
                monitorData.put("loadVersion", template.version);
            }
        }
    }

    /**
     * With a null mistTemplate, version, url and md5 are all empty strings, so the lookup is by
     * name alone.
     */
    public Template loadTemplate(String name, final MistTemplate mistTemplate, boolean checkMd5, boolean useRead) {
        String version = "";
        String url = "";
        String md5 = "";
        if (null != mistTemplate) {
            md5 = mistTemplate.getMd5();
            version = String.valueOf(mistTemplate.getVersion());
            url = mistTemplate.url;
        }

        return LocalTemplateLoader.getLocalTemplate(name, version, url, md5, checkMd5, useRead);
    }

    /**
     * Expects env to be a Map whose "extras" Map holds "mist_template". A missing level, which
     * throws a NullPointerException, or a wrong type, which throws a ClassCastException, is
     * swallowed and gives null.
     */
    private MistTemplate extractTemplate(ResParam resParam) {
        MistTemplate mistTemplate = null;

        if (resParam == null) {
            return null;
        }

        Object envObject = resParam.get("env");
        if (envObject instanceof Map) {
            try {
                mistTemplate = (MistTemplate) ((Map) ((Map) envObject).get("extras")).get("mist_template");
            } catch (Exception ignore) {
            }
        }


        return mistTemplate;
    }
}
