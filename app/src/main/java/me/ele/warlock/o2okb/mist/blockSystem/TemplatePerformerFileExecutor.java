/*
 * Resolves template requests from the Mist framework against local sources, downloads only what
 * none of them hold, and writes templates supplied by the framework back. All lookups and storage
 * go through TemplateLoadUtil. Results reach the caller through the callback before each method
 * returns; on the remote path this happens after downloadTemplate has stopped blocking.
 */
package me.ele.warlock.o2okb.mist.blockSystem;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.api.Config;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.Performance;
import com.lorrezo.android.mist.api.Template;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.api.TemplateStatus;
import com.lorrezo.android.mist.util.FileUtil;
import com.lorrezo.android.mist.util.KbdLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.ele.base.BaseApplication;

public class TemplatePerformerFileExecutor {

    private static final String ENV_KEY = "env";
    private static final String VERSION_KEY = "v";
    private static final String FILE_MD5_KEY = "file_md5";
    private static final String GET_LATEST_KEY = "getLatest";

    /**
     * 批量直接从本地获取模板。
     */
    public void performLocal(String resourceGroup, Config.ResProvider.ResParam taoParam, Config.ResProvider.Callback callback, boolean immediate) {
        // Only the first key of the request map is looked up, and an empty map is answered with a
        // result whose value is unset. The value string is info JSON; if parsing fails, version,
        // md5 and fileId stay null and the lookup runs without them.
        Env env = (Env) taoParam.get(ENV_KEY);
        Map<String, String> taoKey = (Map<String, String>) taoParam.value;
        Iterator<String> it = taoKey.keySet().iterator();

        Config.ResProvider.ResResult result = new Config.ResProvider.ResResult();
        if (!it.hasNext()) {
            callback.onCallback(result);
            return;
        }

        String id = it.next();
        String value = taoKey.get(id);
        String version = null;
        String md5 = null;
        String fileId = null;
        JSONObject infoObj = null;
        try {
            infoObj = JSON.parseObject(value);
            version = infoObj.getString(VERSION_KEY);
            md5 = infoObj.getString(FILE_MD5_KEY);
            fileId = TemplateLoadUtil.getFileIdInJson(infoObj);
            //如果是获取最新的，去除v这个版本，否则可能显示的不是最新的。
            if (infoObj.containsKey(GET_LATEST_KEY)) {
                // With a null version, the asset lookup takes the first asset whose name starts
                // with the id instead of the exact id@version.
                version = null;
            }
        } catch (Throwable th) {
            KbdLog.e("download template perform v error:" + th.toString());
        }

        // A null template is passed on unchanged when no source has it; nothing is downloaded
        // here.
        Template  template = TemplateLoadUtil.getLocalTemple(env, id, version, fileId, md5);

        result.value = template;
        callback.onCallback(result);
    }

    /**
     * 批量从网络获取模板。
     */
    public void performRemote(String resourceGroup, Config.ResProvider.ResParam param, Config.ResProvider.Callback callback, boolean immediate) {
        // For each model, the first local source that has it marks EXIST and ends the search. Only
        // models missing from every source are downloaded, and downloadTemplate adds UPDATE or
        // FAIL for them into the same map.
        Env env = (Env) param.get(ENV_KEY);
        List<TemplateModel> templateModels = (List<TemplateModel>) param.value;
        // Timing fields are written only when the framework passed a Performance object.
        Object performance = param.get("performance");

        Config.ResProvider.ResResult result = new Config.ResProvider.ResResult();
        Map<String, TemplateStatus> resultStatus = new HashMap<String, TemplateStatus>();
        List<TemplateModel> downloadModels = new ArrayList<TemplateModel>();
        List<Template> savedTemplates = new ArrayList<Template>();
        // Sums the time from the database read through the asset and multimedia lookups, counting
        // only models found in one of those. Developer and cache hits add nothing.
        double getLocalTookTime = 0;
        if (templateModels != null && templateModels.size() > 0) {
            for (TemplateModel tmp : (List<TemplateModel>) templateModels) {
                String key = tmp.getName();

                JSONObject infoObj = null;
                String version = null;
                String md5 = null;
                String fileId = null;
                try {
                    infoObj = JSON.parseObject(tmp.getInfo());
                    version = infoObj.getString(VERSION_KEY);
                    md5 = infoObj.getString(FILE_MD5_KEY);
                    fileId = TemplateLoadUtil.getFileIdInJson(infoObj);
                } catch (Throwable th) {
                    KbdLog.e("download template perform v error:" + th.toString());
                }

                //如果存在开发模板，就直接用开发模板
                Template template = TemplateLoadUtil.readDevTemplate(BaseApplication.get(), key);
                // A developer template makes the id count as present and is not put into the cache
                // here.
                if (template != null) {
                    resultStatus.put(key, TemplateStatus.EXIST);
                    continue;
                }

                //进缓存看看
                template = TemplateLoadUtil.readCacheTemplate(key, version);

                if (template != null) {
                    resultStatus.put(key, TemplateStatus.EXIST);
                    continue;
                }

                //从本地数据库获取
                double getLocalTime = Performance.currentTime();
                template = TemplateLoadUtil.readDbTemplate(env.bizCode, key, version);

                if (template != null) {
                    getLocalTookTime += Performance.timeCost(getLocalTime);
                    resultStatus.put(key, TemplateStatus.EXIST);
                    TemplateLoadUtil.saveTemplateToCache(template);
                    continue;
                }

                template = TemplateLoadUtil.readPresetTemplate(BaseApplication.get(), key, version);
                if (template != null) {
                    getLocalTookTime += Performance.timeCost(getLocalTime);
                    resultStatus.put(key, TemplateStatus.EXIST);
                    TemplateLoadUtil.saveTemplateToCache(template);
                    // Asset and multimedia hits are queued for a single database write after the
                    // loop.
                    savedTemplates.add(template);
                    continue;
                }

                //从多媒体里获取
                template = TemplateLoadUtil.getTemplateFromMMCache(env, key, version, fileId, "md5", md5);

                if (template != null) {
                    getLocalTookTime += Performance.timeCost(getLocalTime);
                    resultStatus.put(key, TemplateStatus.EXIST);
                    TemplateLoadUtil.saveTemplateToCache(template);
                    savedTemplates.add(template);
                    continue;
                }

                downloadModels.add(tmp);
            }
        }
        if (performance instanceof Performance) {
            ((Performance) performance).templateGetLocal = getLocalTookTime;
        }

        if (downloadModels.size() > 0) {
            double remoteTime = Performance.currentTime();
            TemplateLoadUtil.downloadTemplate(env, downloadModels, resultStatus);
            if (performance instanceof Performance) {
                ((Performance) performance).templateGetRemoteDownload = Performance.timeCost(remoteTime);
            }
        }

        if (savedTemplates.size() > 0) {
            TemplateLoadUtil.asyncSaveTemplatesToDb(env, savedTemplates);
        }

        result.value = resultStatus;
        callback.onCallback(result);
    }


    /**
     * Caches the supplied template. A developer template (version "dev" with a String body) is
     * also written back as UTF-8 to the file it came from. The callback, which may be null, gets
     * whether the database save succeeded.
     */
    public void saveResource(String resourceGroup, Config.ResProvider.ResParam param, Config.ResProvider.Callback callback, boolean immediate) {
        Config.ResProvider.ResResult result = new Config.ResProvider.ResResult();
        Template template = (Template) param.value;
        TemplateLoadUtil.saveTemplateToCache(template);
        if ("dev".equals(template.version) && template.data instanceof String) {
            try {
                FileUtil.saveBytesToFile(template.file, ((String) template.data).getBytes("UTF-8"));
            } catch (Throwable e) {
                KbdLog.e("error occur while write dev template.", e);
            }
        }
        boolean saveSuccess = TemplateLoadUtil.saveTemplateToDb(((Env) param.get("env")).bizCode, template);
        result.value = saveSuccess;

        if (callback != null) {
            callback.onCallback(result);
        }
    }

}
