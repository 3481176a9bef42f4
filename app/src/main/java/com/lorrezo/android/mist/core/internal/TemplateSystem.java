/*
 * Keeps one process-wide cache of parsed template models, keyed by a cache id of the form
 * name[info], and counts which Activity contexts still use each model. appendTemplateModelImpl
 * links a context to a model and stores the model in a normal or a compat map.
 * clearTemplateModelImpl drops one context's links and destroys any model that no context still
 * uses. fetchInitializedModel looks a model up by name and info. The static helpers parse, load,
 * download and save templates through the resource provider in MistCore's config, reading callback
 * results as soon as each provider call returns.
 */
package com.lorrezo.android.mist.core.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

import com.lorrezo.android.mist.api.Config;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.Performance;
import com.lorrezo.android.mist.api.Template;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.api.TemplateStatus;
import com.lorrezo.android.mist.core.TemplateModelImpl;
import com.lorrezo.android.mist.flex.MistTemplateModelImpl;
import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.android.mist.util.ThreadPoolUtil;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class TemplateSystem {
    /**
     * Created on the first getInstance call and then shared.
     */
    static TemplateSystem sInstance;

    /**
     * Models stored with compat false; the same cache id may also appear in the compat map.
     */
    Map<String, TemplateModelImpl> templateCacheIdToModel = new ConcurrentHashMap<>();
    Map<String, TemplateModelImpl> templateCacheIdToModelCompat = new ConcurrentHashMap<>();
    /**
     * Maps each context hash to the cache ids it registered; this SparseArray is read and written
     * only inside the synchronized instance methods.
     */
    SparseArray<Set<String>> contextHashToTemplateCacheId = new SparseArray<>();
    /**
     * Reverse of the map above: each cache id maps to the hashes of the contexts still using it,
     * so an empty set means no context holds the model.
     */
    Map<String, Set<Integer>> templateCacheIdToContextHash = new ConcurrentHashMap<>();

    public static TemplateSystem getInstance() {
        synchronized (TemplateSystem.class) {
            if (sInstance == null) {
                sInstance = new TemplateSystem();
            }
        }
        return sInstance;
    }

    /**
     * Records the link in both directions before storing the model. Registering the same context
     * and id twice leaves both sets unchanged, but the map entry is overwritten with the new impl.
     */
    public synchronized void appendTemplateModelImpl(Context context, TemplateModelImpl impl, boolean compat) {
        // A context is known only by its hashCode, so two contexts with equal hashes share one
        // entry.
        int contextHash = context.hashCode();
        String templateCacheId = impl.getTemplateCacheId();
        Set<String> templateCacheIds = this.contextHashToTemplateCacheId.get(contextHash);
        if (templateCacheIds == null) {
            templateCacheIds = Collections.synchronizedSet(new HashSet<String>());
            this.contextHashToTemplateCacheId.put(contextHash, templateCacheIds);
        }
        if (!templateCacheIds.contains(templateCacheId)) {
            templateCacheIds.add(templateCacheId);
        }
        Set<Integer> contextHashes = this.templateCacheIdToContextHash.get(templateCacheId);
        if (contextHashes == null) {
            contextHashes = Collections.synchronizedSet(new HashSet<Integer>());
            this.templateCacheIdToContextHash.put(templateCacheId, contextHashes);
        }
        if (!contextHashes.contains(contextHash)) {
            contextHashes.add(contextHash);
        }
        // The compat flag only picks which map receives the model; the reference sets are the same
        // for both.
        if(compat){
            templateCacheIdToModelCompat.put(templateCacheId, impl);
        }else {
            templateCacheIdToModel.put(templateCacheId, impl);
        }
    }


    /**
     * Example: template A is used by activities X and Y. Clearing X leaves A's set as {Y}, and A
     * stays cached. Clearing Y then empties the set, so A is removed from both maps and destroyed.
     */
    public synchronized void clearTemplateModelImpl(Context context) {
        int contextHash = context.hashCode();
        Set<String> templateCacheIds = this.contextHashToTemplateCacheId.get(contextHash);
        // The context's entry is removed before the checks below, so it is gone even when it
        // listed no templates.
        this.contextHashToTemplateCacheId.remove(contextHash);
        KbdLog.d("TemplateSystem >> clearTemplateModelImpl : remove templates for Activity:" + String.format("0x%08x", contextHash));
        if (templateCacheIds == null || templateCacheIds.isEmpty()) {
            return ;
        }
        for (String templateCacheId : templateCacheIds) {
            Set<Integer> contextHashes = this.templateCacheIdToContextHash.get(templateCacheId);
            if (contextHashes == null) {
                continue;
            }
            /**
             * 找到contextHashes中当前contextHash 移除掉
             */
            contextHashes.remove(contextHash);
            KbdLog.d(String.format(Locale.US, "TemplateSystem >> clearTemplateModelImpl : remove Activity[0x%08x] from template '%s'. the rest of references is %d.", contextHash, templateCacheId, contextHashes.size()));
            // A model is destroyed only when the last context referring to it has been removed.
            if (contextHashes.isEmpty()) {
                this.templateCacheIdToContextHash.remove(templateCacheId);
                /**
                 * 移除模板TemplateModelImpl  触发模板自己的悬空方法
                 */
                TemplateModelImpl impl = this.templateCacheIdToModel.remove(templateCacheId);
                if(impl != null){
                    impl.destroy();
                    KbdLog.d("TemplateSystem >> clearTemplateModelImpl : remove template '" + templateCacheId + "' from cache.");
                }
                // The compat map is also checked, because the id may have been stored there
                // instead of, or as well as, the normal map.
                TemplateModelImpl impl2 = this.templateCacheIdToModelCompat.remove(templateCacheId);
                if(impl2 != null){
                    impl2.destroy();
                    KbdLog.d("TemplateSystem >> clearTemplateModelImpl : remove template from compat cache:" + templateCacheId);
                }
            }
        }
    }

    /**
     * Because of the containsKey check, the normal map wins over the compat map when both hold the
     * id.
     */
    public synchronized TemplateModelImpl fetchInitializedModel(String name, String info) {
        String cacheId = createCacheIdWithTemplate(name, info);
        if(templateCacheIdToModel.containsKey(cacheId)){
            return templateCacheIdToModel.get(cacheId);
        }
        return templateCacheIdToModelCompat.get(cacheId);
    }

    /**
     * Example: name "home" and info "1.0" give "home[1.0]"; a null info becomes "home[null]"
     * through string concatenation.
     */
    public static String createCacheIdWithTemplate(String name, String info) {
        return name + "[" + info + "]";
    }

    public static TemplateModelImpl parseTemplateModelImpl(Env env, Template template, TemplateModel model,
                                                           Map<String, String> monitorArgs) {
        // Passes 0 as the performance value.
        return parseTemplateModelImpl(env, template, model, monitorArgs, 0);
    }

    /**
     * Returns null when there is no template or no template data. Otherwise it times model
     * creation and reports the cost under a stage name that depends on the kind of template.
     */
    public static TemplateModelImpl parseTemplateModelImpl(Env env, Template template, TemplateModel model,
                                                            Map<String, String> monitorArgs, long performance) {
        if (template == null || template.data == null) {
            return null;
        }
        try {
            boolean bin = false;
            boolean mist3 = false;
            long current = System.nanoTime();
            TemplateModelImpl impl = TemplateModelImpl.createTemplateModelImpl(env, model, template, monitorArgs, performance);
            long cost = System.nanoTime() - current;
            if (impl instanceof MistTemplateModelImpl) {
                bin = (((MistTemplateModelImpl) impl).isBinaryBuild() == true);
                mist3 = (((MistTemplateModelImpl) impl).isMist3Template() == true);
            }
            // A binary build takes precedence over mist3 when naming the stage. Example: a cost of
            // 2,500,000 ns is reported as 2 in milliseconds here and as 2500 in microseconds on
            // the next line.
            env.reportAppStage(null, model.getName(), (bin ? "parse_binary" : mist3 ? "parse_mist3" : "parse"), cost / 1000000, null);
            env.reportAppStage(null, model.getName(), (bin ? "parse_binary_in_ns" : mist3 ? "parse_mist3_in_ns" : "parse_in_ns"), cost / 1000, null);
            return impl;
        } catch (Throwable t) {  // catch crash
            KbdLog.e("error occur while parse TemplateModel: " + model.getName(), t);
            String errorMsg = t.getMessage();
            if (!TextUtils.isEmpty(template.file)) {
                try {
                    boolean ret = new File(template.file).delete();
                    errorMsg = "delete file " + (ret ? "success" : "fail") + " for exception:" + t.getMessage();
                } catch (Throwable throwable) {
                    KbdLog.e("error");
                    errorMsg = "delete file failed:" + throwable.getMessage();
                }
            }
            model.setErrorMsg(errorMsg);
            MonitorUtils.failedDynamicParse(model.getName(), monitorArgs, errorMsg);
            return null;
        }

    }

    /**
     * Returns true only when parseTemplateConfig completes; a null template or any thrown error
     * gives false.
     */
    @Deprecated
    public static boolean parseTemplateData(Template template, TemplateModelImpl impl) {
        if (template != null) {
            try {
                impl.parseTemplateConfig(template, impl.getInfo());
                return true;
            } catch (Throwable t) {  // catch crash and not JSON exception
                KbdLog.e("parseTemplateData() not JSON:" + impl.getClass().getSimpleName(), t);
                String errorMsg = t.getMessage();
                if (!TextUtils.isEmpty(template.file)) {
                    try {
                        boolean ret = new File(template.file).delete();
                        errorMsg = "delete file " + (ret ? "success" : "fail") + " for exception:" + t.getMessage();
                    } catch (Throwable throwable) {
                        KbdLog.e("error");
                        errorMsg = "delete file failed:" + throwable.getMessage();
                    }
                }
                // Parse failures of non-Mist implementations are reported under the name with
                // "-crossplatform" appended.
                if (impl instanceof MistTemplateModelImpl) {
                    MonitorUtils.failedDynamicParse(impl.getName(), impl.obtainMonitorParams(), errorMsg);
                } else {
                    MonitorUtils.failedDynamicParse(impl.getName() + "-crossplatform", impl.obtainMonitorParams(), errorMsg);
                }
            }
        }
        return false;
    }

    public static Template getLocalTemplate(Env env, TemplateModel model) {
        if (model == null) {
            return null;
        }
        return getLocalTemplate(env, model.getName(), model.getInfo());
    }

    /**
     * Asks the resource provider for a "template" resource, passing a one-entry map of name to
     * info together with the env. The result is read right after obtainLocal returns, so it is
     * null unless the callback has already run by then.
     */
    public static Template getLocalTemplate(final Env env, String name, String info) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        Config config = MistCore.getInstance().getConfig();
        Config.ResProvider.ResParam param = new Config.ResProvider.ResParam();
        param.value = Collections.singletonMap(name, info);
        param.put("env", env);

        final Config.ResProvider.ResResult result = new Config.ResProvider.ResResult();
        config.getResProvider().obtainLocal("template", param, new Config.ResProvider.Callback() {
            @Override
            public void onCallback(Config.ResProvider.ResResult obj) {
                result.value = obj.value;
            }
        }, false);
        return (Template) result.value;
    }


    /**
     * Ignores the model's own info and passes a fixed JSON request asking for the latest template.
     */
    public static Template getLocalTemplateCompatible(final Env env, TemplateModel model) {
        if (model == null) {
            return null;
        }
        KbdLog.i("getLocalTemplateCompatible getLatest=true");
        return getLocalTemplate(env, model.getName(), "{\"getLatest\":true}");
    }

    /**
     * Runs the blocking download on a pool thread and then posts the result to the main looper, so
     * the callback is invoked on the main thread.
     */
    public static void asyncDownloadTemplates(final Env env, final List<TemplateModel> templateList,
                                              final TemplateDownloader.DownloadCallback callback) {
        ThreadPoolUtil.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final boolean isOK = syncDownloadTemplates(env, templateList);

                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.callback(isOK, templateList);
                    }
                });
            }
        });
    }

    public static boolean syncDownloadTemplates(Env env, List<TemplateModel> templateList) {
        return syncDownloadTemplates(null, env, templateList);
    }

    public static boolean syncDownloadTemplates(Context context, Env env, List<TemplateModel> templateList) {
        return syncDownloadTemplates(context, env, templateList, 0);
    }

    /**
     * An empty or null list counts as success. A Performance object built from the given value is
     * attached to env, and its templateTotal records the time taken by the download call.
     */
    public static boolean syncDownloadTemplates(Context context, Env env, List<TemplateModel> templateList, long performance) {
        if (templateList == null || templateList.isEmpty()) {
            return true;
        }
        Performance p = new Performance(performance);
        env.setPerformance(p);
        double start = Performance.currentTime();
        TemplateStatus status = TemplateDownloader.downloadTemplatesStatus(context, env, templateList, performance);
        p.templateTotal = Performance.timeCost(start);
        // Success monitoring is reported only when templates were added or updated.
        if (status == TemplateStatus.ADD || status == TemplateStatus.UPDATE) {
            MonitorUtils.successDynamicPage(env);
        }
        // Every status other than FAIL, including one with no change, returns true.
        return status != TemplateStatus.FAIL;
    }

    /**
     * Hands the template and its JSON to the provider's saveResource under "template". It returns
     * the Boolean the callback stored, read right after the call returns.
     */
    public static boolean saveTemplate(Env env, Template value, String templateJson) {
        Config.ResProvider.ResParam param = new Config.ResProvider.ResParam();
        param.put("env", env);
        param.value = value;
        param.put("templateJson", templateJson);
        Config.ResProvider.ResResult result = new Config.ResProvider.ResResult();
        MistCore.getInstance().getConfig().getResProvider().saveResource("template", param, new Config.ResProvider.Callback() {
            @Override
            public void onCallback(Config.ResProvider.ResResult obj) {
                result.value = obj.value;
            }
        }, false);
        return (Boolean) result.value;
    }

}
