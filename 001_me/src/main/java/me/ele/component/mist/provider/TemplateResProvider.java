/*
 * Supplies Mist template resources to the rendering library through its ResProvider callbacks.
 * obtainLocal resolves one template by name from local storage and logs a hit or miss.
 * obtainRemote may block a worker thread while templates download, then reports each requested
 * template as EXIST or FAIL, queues postponed ones and starts downloading the rest after the
 * callback. Both paths load through loadTemplate, which hands MistTemplate metadata to
 * TemplateLoader2. Both then call appendPresetVersion, which tags preset-loaded templates with
 * their md5 and records the loaded version in the metadata's monitor data.
 */
package me.ele.component.mist.provider;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.lorrezo.android.mist.api.Config;
import com.lorrezo.android.mist.api.Template;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.api.TemplateStatus;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.altriax.launcher.log.TraceUtil;
import me.ele.base.utils.CollectionUtils2;
import me.ele.component.magex.render.MistSyncUtils;
import me.ele.component.mist.MistManager;
import me.ele.component.mist.download2.MistPostponeQueue;
import me.ele.component.mist.download2.MistTemplate;
import me.ele.component.mist.template.TemplateData;
import me.ele.component.mist.template.TemplateLoader2;
import me.ele.component.mist.template.TemplateLog;

public class TemplateResProvider implements Config.ResProvider {

    @Override
    public int[] obtainCdnSize(int type, int num) {
        // An empty array rather than null: no CDN sizes are supplied.
        return new int[0];
    }

    @Override
    public HashMap<String, Object> queryCacheInfo(String bizName, ResParam resParam) {
        // No cache information is reported to the caller.
        return null;
    }

    @Override
    public void obtainLocal(String bizName, ResParam resParam, Callback callback, boolean sync) {
        // If the map is empty the loop never runs and the callback still receives this result with
        // no value set.
        ResResult result = new ResResult();
        // Unchecked cast: keys are template names, and a value of another type throws
        // ClassCastException here.
        Map<String, String> value = (Map<String, String>) resParam.value;
        // only the first key is handled
        for (String key : value.keySet()) {
            //key is templateName
            MistTemplate mistTemplate = findTemplateInfo(resParam);
            // afterQuery false and forward true, the opposite of the existence check in
            // obtainRemote.
            Template template = loadTemplate(key, mistTemplate, false, true);
            result.value = template;
            //本地缓存情况,对于模板ID和版本一定要上报
            if (template == null) {
                // "???" stands in for the id and version in the log when no metadata was found.
                String templateId = mistTemplate == null ? "???" : mistTemplate.name;
                String templateVersion = mistTemplate == null ? "???" : String.valueOf(mistTemplate.version);
                TemplateLog.logObtainLocal(templateId, templateVersion, false);
            } else {
                //完成补充重建的预安装版本号
                appendPresetVersion(template, mistTemplate);
                // Without metadata the template's own id and version are logged;
                // appendPresetVersion has left them unchanged because it returns early on null
                // metadata.
                String tId = mistTemplate == null ? template.id : mistTemplate.name;
                String tVersion = mistTemplate == null ? template.version : String.valueOf(mistTemplate.version);
                TemplateLog.logObtainLocal(tId, tVersion, true);
            }
            break;
        }
        // The callback runs exactly once, with a null value on a miss.
        callback.onCallback(result);
    }

    @Override
    public void obtainRemote(String bizName, final ResParam resParam, Callback callback, boolean sync) {
        // These defaults (asynchronous, zero timeout, empty names) stay in force unless env is a
        // MistManagerEnv.
        boolean sync_download = false;
        int syncTimeout = 0;
        String sceneName = "";
        String pageId = "";
        Object value = resParam.get("env");
        if (value instanceof MistManager.MistManagerEnv) {
            sync_download = ((MistManager.MistManagerEnv) value).sync;
            syncTimeout = ((MistManager.MistManagerEnv) value).syncTimeout;
            sceneName = ((MistManager.MistManagerEnv) value).sceneName;
            pageId = ((MistManager.MistManagerEnv) value).pageId;
        }
        //处理特殊下载场景
        final List<TemplateModel> infos = (List<TemplateModel>) resParam.value;
        // Blocking is allowed only off the main thread, with the global switch on and the env
        // asking for sync, so the UI thread is never held by a download.
        if (MistRemoteConfig.isGlobalSyncLoadEnabled() && Looper.myLooper() != Looper.getMainLooper() && sync_download) {
            //同步下载模板
            List<MistTemplate> syncList = new ArrayList<>();
            for (TemplateModel info : infos) {
                // Models without extras or without a MistTemplate under "mist_template" are
                // skipped here and marked FAIL in the loop below.
                if (!CollectionUtils2.isNotEmpty(info.getExtras())) {
                    continue;
                }
                Object mistTemplate = info.getExtras().get("mist_template");
                if (!(mistTemplate instanceof MistTemplate)) {
                    continue;
                }
                MistTemplate template = (MistTemplate) mistTemplate;
                // Postponed templates go to the queue for their page instead of the blocking
                // download.
                if (template.isDownloadPostpone()) {
                    MistPostponeQueue.addPostponedTask(template.getPageId(), template);
                    continue;
                } else {
                    syncList.add(template);
                }
            }
            TemplateLog.logObtainRemoteSync(pageId, sceneName, syncTimeout, syncList);
            //开始同步下载
            Log.i("MistSyncUtils", "beginSyncDownload thread is " + Thread.currentThread().getName());
            TraceUtil.beginTrace("TemplateResProvider#downloadMistList");
            // blockingSubscribe holds this thread until the download stream ends; the consumer
            // only logs, and what was fetched is picked up by the local check in the next loop.
            MistSyncUtils.downloadTemplates(syncList, syncTimeout).blockingSubscribe(new Consumer<MistSyncUtils.SyncResult>() {
                @Override
                public void accept(MistSyncUtils.SyncResult syncResult) throws Exception {
                    Log.i("MistSyncUtils", "ResProvider thread is " + Thread.currentThread().getName());
                    Log.i("MistSyncUtils", "syncDownload result==>" + syncResult.toString());
                }
            });
            Log.i("MistSyncUtils", "endSyncDownload");
            TraceUtil.endTrace();
            TemplateLog.logObtainRemoteSyncCompleted(pageId, sceneName);
        } else {
            TemplateLog.logObtainRemoteAsync(pageId, sceneName, syncTimeout);
        }
        //先回调存在的资源，然后再考虑更新不存在的
        List<MistTemplate> needUpdateList = new ArrayList<MistTemplate>();
        Map<String, TemplateStatus> status = new HashMap<String, TemplateStatus>();
        // Each model gets one status entry keyed by its name, so a repeated name keeps only the
        // last status.
        for (TemplateModel info : infos) {
            if (!CollectionUtils2.isNotEmpty(info.getExtras())) {
                status.put(info.getName(), TemplateStatus.FAIL);
                continue;
            }
            Object mistTemplate = info.getExtras().get("mist_template");
            if (!(mistTemplate instanceof MistTemplate)) {
                status.put(info.getName(), TemplateStatus.FAIL);
                continue;
            }
            //touch一下资源，确认是否存在
            MistTemplate template = (MistTemplate) mistTemplate;
            // afterQuery true, forward false: only checks whether a local copy exists.
            Template t = loadTemplate(template.getName(), template, true, false);
            if (t != null) {
                //完成补充重建的预安装版本号
                appendPresetVersion(t, template);
                status.put(info.getName(), TemplateStatus.EXIST);
            } else {
                if (template.isDownloadPostpone()) {
                    MistPostponeQueue.addPostponedTask(template.getPageId(), template);
                } else {
                    needUpdateList.add(template);
                }
                status.put(info.getName(), TemplateStatus.FAIL);
            }
        }
        ResResult result = new ResResult();
        result.value = status;
        // Existing templates are reported before any download starts, so the caller need not wait
        // for missing ones.
        callback.onCallback(result);
        if (needUpdateList.size() > 0) {
            //直接做预下载
            TemplateLog.logObtainRemote(needUpdateList);
            // The check callback is empty, so download results are not observed here.
            MistManager.getInstance().loadTemplates(needUpdateList, new MistManager.TemplateCheckCallback() {
                @Override
                public void onTemplatesChecked(List<MistTemplate> finished, List<MistTemplate> unfinished) {
                }
            });
        }
    }

    private void appendPresetVersion(Template template, MistTemplate mistTemplate){
        // The md5 of a TemplateData is needed, so anything else is left alone.
        if (template == null || mistTemplate == null) {
            return;
        }
        TemplateData tp = null;
        if (template instanceof TemplateData) {
            tp = (TemplateData) template;
        }
        if (tp == null) {
            return;
        }
        Map<String, Object> monitorData = mistTemplate.monitorData;
        //补充MD5模板是否为本地预安装的
        if (monitorData != null){
            // First records the version as loaded, for example "preset".
            monitorData.put("loadVersion", template.version);
        }
        // Example: version "preset" with md5 "abc" becomes "preset@abc" on the template object
        // itself; loadVersion is updated to it only when the metadata md5 differs from "abc".
        if(TextUtils.equals("preset", template.version)){
            template.version = template.version + "@" + tp.md5;
            if (!TextUtils.equals(mistTemplate.md5, tp.md5) && monitorData != null){
                monitorData.put("loadVersion", template.version);
            }
        }
    }


    /**
     * Null metadata leads to empty strings for md5, version and url in the TemplateLoader2 lookup.
     */
    public  Template loadTemplate(String key, MistTemplate mistTemplate, boolean afterQuery, boolean forward) {
        String md5;
        String version;
        String url;
        if (mistTemplate != null) {
            md5 = mistTemplate.getMd5();
            version = String.valueOf(mistTemplate.getVersion());
            url = mistTemplate.url;
        } else {
            md5 = "";
            version = "";
            url = "";
        }
        return TemplateLoader2.getLocalTemplate(key, version, url, md5, afterQuery, forward);
    }

    /**
     * Expects env to be a Map whose "extras" map holds a MistTemplate under "mist_template"; a
     * missing extras map or a wrong type throws inside the try and yields null.
     */
    private MistTemplate findTemplateInfo(ResParam resParam) {
        if (resParam == null) {
            return null;
        }
        Object obj = resParam.get("env");
        if (!(obj instanceof Map)) {
            return null;
        }
        Map env = (Map) obj;
        try {
            Map extras = (Map) env.get("extras");
            return (MistTemplate) extras.get("mist_template");
        } catch (Exception e) {
            // ignore
        }
        return null;
    }

    @Override
    public void saveResource(String bizName, ResParam resParam, Callback callback, boolean success) {
    }
}
