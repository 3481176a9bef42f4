/*
 * Loads parsed templates and caches them in a shared LRU cache of up to 100 entries, keyed by
 * uniqueId or fileUniqueId. loadTemplate does the synchronous work: it looks in the cache,
 * otherwise asks the creator registered for info.type to parse the template, then caches the
 * result and records timing through MonitorUtil. loadTemplateAsync wraps that work on the resource
 * scheduler and shares one in-flight Observable per uniqueId through loadingTemplates. Both paths
 * remove the in-flight entry and any waiting ReplaySubject in pendingSubjects once loading ends,
 * emitting info to that subject and completing it.
 */
package me.ele.android.lmagex.render;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.collection.LruCache;

import com.lorrezo.android.mist.core.TemplateModelImpl;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.ReplaySubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.exception.TemplateLoadException;
import me.ele.android.lmagex.mist.LMagexMistManager;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.res.model.ResModel;
import me.ele.android.lmagex.scheduler.WorkSchedulers;
import me.ele.android.lmagex.utils.LMagexLogger;
import me.ele.android.lmagex.utils.MonitorUtil;

public class TemplateLoader2 {
    /**
     * Holds the parsed template object (info.parseData), not the TemplateModel2. With the default
     * entry size of 1, the limit of 100 counts entries.
     */
    private static final LruCache<String, Object> templateCache;
    private static final ConcurrentHashMap<String, Observable<TemplateModel2>> loadingTemplates; //正在加载的模版缓存
    private static final ConcurrentHashMap<String, ReplaySubject<TemplateModel2>> pendingSubjects;
    /**
     * Plain HashMap, written only in the static block and only read afterwards; "mist" is the only
     * type registered here.
     */
    private static final Map<String, TemplateCreator2> creators; //模板创建者

    static {
        templateCache = new LruCache<>(100);
        loadingTemplates = new ConcurrentHashMap<>();
        pendingSubjects = new ConcurrentHashMap<>();
        creators = new HashMap<>();
        creators.put("mist", new MistTemplateCreator());
    }

    /**
     * 同步加载模版，优先使用内存缓存，未命中时交给对应类型的创建者解析
     */
    public static TemplateModel2 loadTemplate(final PageContext2 context, final TemplateModel2 info) throws Exception {
        Object result;

        String type = info.type;
        long start = SystemClock.uptimeMillis();
        final String uniqueId = info.uniqueId;

        // The lookup tries uniqueId first and then fileUniqueId. A hit on uniqueId also copies
        // version into fileVersion; a hit on fileUniqueId only marks the source as memory.
        result = templateCache.get(uniqueId);
        String key = uniqueId;
        if (result == null && !TextUtils.isEmpty(info.fileUniqueId)) {
            result = templateCache.get(info.fileUniqueId);
            if (result != null) {
                key = info.fileUniqueId;
                info.source = "memory";
            }
        } else {
            if (result != null) {
                info.source = "memory";
                info.fileVersion = info.version;
            }
        }

        if (result == null) {
            LMagexLogger.logStreamInfo(context != null ? context.getPageName() : "UNKNOW", "realTime", "模版加载未命中内存缓存, name = " + info.name + ", version = " + info.version);
            // A freshly created template is cached under fileUniqueId, not uniqueId, so later
            // calls find it through the fallback lookup.
            result = creators.get(type).createTemplate(context, info);
            key = info.fileUniqueId;
        }

        boolean success = false;
        TemplateModel2 pageLoadInfo = info;
        // The waiting subject is removed before the branch, so it is notified at most once whether
        // loading succeeds or fails.
        ReplaySubject<TemplateModel2> pendingSubject = pendingSubjects.remove(uniqueId);
        if (result != null) {
            success = true;
            boolean flag = result instanceof TemplateModelImpl;
            LMagexLogger.info("LoadTemplate", "templateStream templateName = " + info.name + ", hashcode = " + info.hashCode() + ", uniqueId = " + info.uniqueId);
            info.parseData = result;
            templateCache.put(key, info.parseData);
            loadingTemplates.remove(uniqueId);

            if (pendingSubject != null) {
                LMagexLogger.debug("LoadTemplate", "template loaded 3 name is " + info.name);
                pendingSubject.onNext(info);
                pendingSubject.onComplete();
            }

        } else {
            String msg = "TemplateModel load exception is loadedTemplate is null, uniqueId = " + uniqueId;
            loadingTemplates.remove(uniqueId);
            TemplateLoadException exception = new TemplateLoadException(msg);

            if (pendingSubject != null) {
                // An error code already set on info is kept; the generic code and message are only
                // filled in when none exists.
                if (TextUtils.isEmpty(info.loadErrorCode)) {
                    info.loadErrorCode = "TEMPLATE_LOAD_ERROR";
                    info.loadErrorMessage = msg;
                }
                pendingSubject.onNext(info);
                pendingSubject.onComplete();
            }

            // The failure path records its own load time and monitor event before throwing,
            // because the shared timing code below is never reached.
            info.loadTime = SystemClock.uptimeMillis() - start;
            MonitorUtil.commitLoadTemplate(context, info, success, exception);
            LMagexLogger.errorWithThrowable("LoadTemplate", "", exception);
            throw exception;
        }

        info.loadTime = SystemClock.uptimeMillis() - start;
        MonitorUtil.commitLoadTemplate(context, pageLoadInfo, success, null);
        return info;
    }

    /**
     * 异步加载模版数据，同一个模版加载中时复用已有的加载流
     */
    public static Observable<TemplateModel2> loadTemplateAsync(final PageContext2 context, final TemplateModel2 info) {
        // Only uniqueId is checked here. A template cached only under fileUniqueId goes through
        // the async path, where loadTemplate finds it.
        final String uniqueId = info.uniqueId;

        Object cached = templateCache.get(uniqueId);

        if (cached != null) {
            info.parseData = cached;
            //如果使用模版缓存，均认为fileTime=0, parseTime=0
            info.fileTime = 0;
            info.parseTime = 0;
            info.isFromTemplateModelCache = true;
            LMagexLogger.warn("LoadTemplate", "can't template load name is " + info.name);
            return Observable.just(info);
        } else {
            info.isFromTemplateModelCache = false;
        }

        Observable<TemplateModel2> pageLoadInfoObservable = loadingTemplates.get(uniqueId);

        if (pageLoadInfoObservable == null) {
            LMagexLogger.warn("LoadTemplate", "created new template load name is " + info.name);
            // loadTemplate fills in info itself, so the stream emits the same info object it
            // started with.
            pageLoadInfoObservable = Observable.just(info)
                    .observeOn(WorkSchedulers.getResourceScheduler())
                    .doOnNext(new Consumer<TemplateModel2>() {
                        @Override
                        public void accept(TemplateModel2 pageInfo) throws Exception {
                            LMagexLogger.warn("Debug", "开始模版加载线程:" + pageInfo.name);
                            loadTemplate(context, pageInfo);
                            LMagexLogger.warn("Debug", "结束模版加载线程:" + pageInfo.name);
                        }
                    })
                    .doOnError(new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            LMagexLogger.errorWithThrowable("LoadTemplate", "error", throwable);
                            loadingTemplates.remove(uniqueId);
                            ReplaySubject<TemplateModel2> pendingSubject = pendingSubjects.remove(uniqueId);
                            if (pendingSubject != null) {
                                LMagexLogger.debug("LoadTemplate", "template loaded 2 name is " + info.name);
                                pendingSubject.onNext(info);
                                pendingSubject.onComplete();
                            }
                        }
                    })
                    .onErrorReturnItem(info);
            // Registered after the chain is built. A concurrent caller that checks before this put
            // creates its own stream.
            loadingTemplates.put(uniqueId, pageLoadInfoObservable);
        } else {
            LMagexLogger.warn("LoadTemplate", "use exsits template load name is " + info.name);
        }

        return pageLoadInfoObservable;
    }

    public static void clearCache() {
        // Trimming to size 0 evicts every parsed template. In-flight loads and waiting subjects
        // are left untouched.
        templateCache.trimToSize(0);
    }

    /**
     * 获取所有缓存的模版信息
     */
    public static List<ResModel> getCachedTemplateInfos() {
        Map<String, Object> snapshot = templateCache.snapshot();
        List<ResModel> resModels = null;
        if (snapshot != null && snapshot.size() != 9) {
            resModels = new ArrayList<>();
            Set<Map.Entry<String, Object>> entries = snapshot.entrySet();
            for (Map.Entry<String, Object> entry : entries) {
                String key = entry.getKey();
                if (key == null || TextUtils.isEmpty(key)) continue;
                String[] parts = key.split("@");
                if (parts == null || parts.length != 2) continue;
                String[] blocks = parts[1].split(Pattern.quote("."));
                if (blocks == null || blocks.length != 2) continue;

                resModels.add(new ResModel(blocks[1], parts[0], Integer.parseInt(blocks[0])));
            }

        }

        return resModels;
    }


    /**
     * Delegates parsing to LMagexMistManager and is registered under the "mist" type.
     */
    public static class MistTemplateCreator implements TemplateCreator2 {
        @Override
        public Object createTemplate(PageContext2 context, TemplateModel2 info) {
            return LMagexMistManager.loadTemplateModel(context, info);
        }
    }

    /**
     * Returns the parsed template object, or null, which loadTemplate treats as a load failure.
     */
    public interface TemplateCreator2 {
        Object createTemplate(PageContext2 context, TemplateModel2 info);
    }

}
