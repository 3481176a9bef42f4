/*
 * Answers Mist resource-provider requests: performLocal resolves one template by key,
 * performRemote checks a list of templates against a chain of local sources and downloads the
 * rest, and saveResource stores a single template. Each method reads its Env from the ResParam
 * under the env key and reports through the given Callback. Template info is a JSON string whose
 * version, md5 and file id are parsed before any lookup. Database, preset and MM-cache hits are
 * copied into the cache, and preset and MM-cache hits are also queued for the database, so a later
 * request can stop at an earlier step.
 */
package me.ele.warlock.o2olifecircle.mist.blockSystem;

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

    /**
     * Keys in each template's info JSON; KEY_LATEST counts only by its presence.
     */
    private static final String KEY_MD5 = "file_md5";
    private static final String KEY_VERSION = "v";
    private static final String KEY_ENV = "env";
    private static final String KEY_LATEST = "getLatest";

    /**
     * Uses only the first entry of the name-to-JSON map in resParam.value; an empty map still
     * fires the callback, with no value set on the result.
     */
    public void performLocal(String fun, Config.ResProvider.ResParam resParam, Config.ResProvider.Callback summonCallBack, boolean synchronously) {
        Env env = (Env) resParam.get(KEY_ENV);
        Map<String, String> templateMap = (Map<String, String>) resParam.value;
        Iterator<String> iterator = templateMap.keySet().iterator();
        Config.ResProvider.ResResult resResult = new Config.ResProvider.ResResult();
        if (!iterator.hasNext()) {
            summonCallBack.onCallback(resResult);
        } else {
            String key = iterator.next();
            String data = templateMap.get(key);
            String version = null;
            String file_md5 = null;
            String fileId = null;
            try {
                // If parsing throws, the error is logged and the lookup runs with whatever was
                // read before the throw, the rest left null.
                JSONObject json = JSON.parseObject(data);
                version = json.getString(KEY_VERSION);
                file_md5 = json.getString(KEY_MD5);
                fileId = TemplateLoadUtil.getFileIdInJson(json);
                // Any getLatest key drops the version, e.g. {v:3, getLatest:1} is looked up with a
                // null version.
                if (json.containsKey(KEY_LATEST)) {
                    version = null;
                }
            } catch (Throwable t) {
                KbdLog.e("download template perform v error:" + t.toString());
            }
            Template template = TemplateLoadUtil.getLocalTemple(env, key, version,fileId,file_md5);
            resResult.value = template;
            summonCallBack.onCallback(resResult);
        }
    }

    /**
     * Returns a name-to-TemplateStatus map in the callback. Each model is tried against dev,
     * cache, database, preset and MM-cache reads in that order, and the first hit marks it EXIST;
     * names that miss all five go to downloadTemplate together with the same map.
     */
    public void performRemote(String fun, Config.ResProvider.ResParam resParam, Config.ResProvider.Callback summonCallBack, boolean synchronously) {
        Env env = (Env) resParam.get(KEY_ENV);
        List<TemplateModel> templateMap = (List<TemplateModel>) resParam.value;
        // Timings are stored only when this object is a Performance instance.
        Object performance = resParam.get("performance");
        Config.ResProvider.ResResult resResult = new Config.ResProvider.ResResult();
        Map<String, TemplateStatus> statusMap = new HashMap<>();
        List<TemplateModel> list = new ArrayList<>();//need to download
        List<Template> todbTemplateList = new ArrayList<>();
        double total = 0;
        if (null != templateMap && templateMap.size() > 0) {
            for (TemplateModel templateModel : templateMap) {
                String name = templateModel.getName();
                String data = templateModel.getInfo();
                String version = null;
                String file_md5 = null;
                String fileId = null;
                try {
                    JSONObject json = JSON.parseObject(data);
                    version = json.getString(KEY_VERSION);
                    file_md5 = json.getString(KEY_MD5);
                    fileId = TemplateLoadUtil.getFileIdInJson(json);
                } catch (Throwable t) {
                    KbdLog.e("download template perform v error:" + t.toString());
                }
                Template template = TemplateLoadUtil.readDevTemplate(BaseApplication.get(), name);
                if (null != template) {
                    statusMap.put(name, TemplateStatus.EXIST);
                    continue;
                }
                template = TemplateLoadUtil.readCacheTemplate(name, version);
                if (null != template) {
                    statusMap.put(name, TemplateStatus.EXIST);
                    continue;
                }
                // The timer starts before the database read and is never reset, so a preset or
                // MM-cache hit is charged for the failed lookups before it: a 2-unit database miss
                // plus a 3-unit preset hit adds 5 to total. Dev and cache hits add nothing.
                double _startTime = Performance.currentTime();
                template = TemplateLoadUtil.readDbTemplate(env.bizCode, name, version);
                if (null != template) {
                    total += Performance.timeCost(_startTime);
                    statusMap.put(name, TemplateStatus.EXIST);
                    TemplateLoadUtil.saveTemplateToCache(template);//data from databases need save to cache
                    continue;
                }
                template = TemplateLoadUtil.readPresetTemplate(BaseApplication.get(), name, version);
                if (null != template) {
                    total += Performance.timeCost(_startTime);
                    statusMap.put(name, TemplateStatus.EXIST);
                    TemplateLoadUtil.saveTemplateToCache(template);//preset data need save to cache and db
                    // Queued for one asyncSaveTemplatesToDb call after the loop instead of saving
                    // each template here.
                    todbTemplateList.add(template);
                    continue;
                }
                template = TemplateLoadUtil.getTemplateFromMMCache(env, name, version, fileId,"md5", file_md5);
                if (null != template) {
                    total += Performance.timeCost(_startTime);
                    statusMap.put(name, TemplateStatus.EXIST);
                    TemplateLoadUtil.saveTemplateToCache(template);
                    todbTemplateList.add(template);//data from mm cache need save to db
                    continue;
                }
                list.add(templateModel);
            }
        }
        if (performance instanceof Performance) {
            ((Performance) performance).templateGetLocal = total;
        }
        // The download time is stored on its own, overwriting total rather than adding to it.
        if (list.size() > 0) {
            double _startTime = Performance.currentTime();
            TemplateLoadUtil.downloadTemplate(env, list, statusMap);
            if (performance instanceof Performance) {
                total = Performance.timeCost(_startTime);
                ((Performance) performance).templateGetRemoteDownload = total;
            }
        }
        if (todbTemplateList.size() > 0) {
            TemplateLoadUtil.asyncSaveTemplatesToDb(env, todbTemplateList);
        }
        resResult.value = statusMap;
        summonCallBack.onCallback(resResult);
    }

    /**
     * Cache first, then database under env.bizCode; the callback gets saveTemplateToDb's return
     * value and, unlike in the perform methods, may be null.
     */
    public void saveResource(String fun, Config.ResProvider.ResParam resParam, Config.ResProvider.Callback summonCallBack, boolean synchronously) {
        Config.ResProvider.ResResult resResult = new Config.ResProvider.ResResult();
        Template template = (Template) resParam.value;
        Env env = (Env) resParam.get(KEY_ENV);
        TemplateLoadUtil.saveTemplateToCache(template);//save to cache

        // Dev-version templates with String data are also written as UTF-8 bytes to template.file;
        // a failed write is only logged and the database save still runs.
        if ("dev".equals(template.version) && template.data instanceof String) {
            try {
                FileUtil.saveBytesToFile(template.file, ((String) template.data).getBytes("UTF-8"));
            } catch (Throwable t) {
                KbdLog.e("error occur while write dev template.", t);
            }
        }
        resResult.value = TemplateLoadUtil.saveTemplateToDb(env.bizCode, template);//save to db
        if (summonCallBack != null) {
            summonCallBack.onCallback(resResult);
        }
    }
}
