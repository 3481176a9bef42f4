/*
 * Loads parsed template models for page cards, keeps them in an LRU memory cache of 100 entries,
 * and hands cache misses to a load handler chosen by template type. doLoadTemplate does the work
 * synchronously. It makes concurrent loads of the same uniqueId wait on a latch, moves the key
 * into the mist3 or mistb space when needed, and checks the memory cache, then a Flutter or
 * database-version fallback key. On a miss it calls the handler and stores the result.
 * loadTemplateTraced adds tracker timing, loadTemplateAsync runs the load on the resource
 * scheduler behind one shared Observable per key, and failures fall back to a downgrade template
 * when that one loads.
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
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Pattern;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.error.TemplateLoadException;
import me.ele.android.lmagex.loader.CardInterceptor;
import me.ele.android.lmagex.loader.TrackerFactory;
import me.ele.android.lmagex.mist.LMagexMistEnv;
import me.ele.android.lmagex.mist.MistManager;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.repository.impl.tasks.MistResourceHelper;
import me.ele.android.lmagex.res.ResManager;
import me.ele.android.lmagex.res.model.ResModel;
import me.ele.android.lmagex.scheduler.LMagexSchedulers;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.MainThreads;
import me.ele.android.lmagex.utils.MonitorUtil;
import me.ele.android.lmagex.utils.TraceUtil2;

public class TemplateLoadManager {
    /**
     * Values are whatever the handlers return, stored as Object. Keys come from buildCacheKey,
     * from getCacheKey alone for nocode, or from getCacheKey plus "_" and a version. LruCache
     * evicts the least recently used entry past 100.
     */
    private static final LruCache<String, Object> templateModelCache = new LruCache<>(100);

    /**
     * Holds one pending async pipeline per cache key, so concurrent loadTemplateAsync callers get
     * the same Observable. doLoadTemplate and the async error path remove it.
     */
    private static final ConcurrentHashMap<String, Observable<TemplateModel2>> templateObservables = new ConcurrentHashMap<>();

    /**
     * Entries are only looked up and removed here: by the final key in doLoadTemplate and by the
     * async cache key in onLoadError. Each subject found receives one onNext, then onComplete.
     */
    private static final ConcurrentHashMap<String, ReplaySubject<TemplateModel2>> templateSubjects = new ConcurrentHashMap<>();

    /**
     * Keyed by template.type. A type without an entry makes doLoadTemplate throw
     * TemplateLoadException and makes loadDowngradeTemplate return null.
     */
    public static final Map<String, TemplateLoadHandle> loadHandles = new HashMap<>();

    /**
     * One latch per incoming uniqueId, counted down in doLoadTemplate's finally block. Entries are
     * never removed here, so after the first countdown later loads of that id find a count of zero
     * and do not wait.
     */
    private static final Map<String, CountDownLatch> loadLatches = new ConcurrentHashMap<>();

    /**
     * Guards only the get-or-create of a latch, so two threads cannot each create their own latch
     * for one id.
     */
    private static final Object lock = new Object();

    static {
        // All three types share the same handler; they differ only in the key namespace that
        // doLoadTemplate picks.
        loadHandles.put("mist", new MistTemplateLoadHandle());
        loadHandles.put("mistb", new MistTemplateLoadHandle());
        // 添加对mist3的支持
        loadHandles.put("mist3", new MistTemplateLoadHandle());
    }

    /**
     * Evicts both possible entries, the one under getCacheKey and the one under
     * buildCacheKey(fileUniqueId, useCore). The second removal is skipped when that key is null or
     * empty.
     */
    public static void removeCache(PageContext2 name,TemplateModel2 template) {
        String key = template.getCacheKey();
        templateModelCache.remove(key);
        // 自渲染mist检索使用cacheKey为空
        String cacheKey = buildCacheKey(template.fileUniqueId, template.useCore);
        if(!TextUtils.isEmpty(cacheKey)){
            templateModelCache.remove(cacheKey);
        }
    }

    /**
     * Wraps doLoadTemplate in a tracker whose name ends in "_Main" on the main looper and
     * "_PreRender" elsewhere. A tracker exists only when pageContext2 is non-null. A failure ends
     * the tracker and rethrows the same throwable unchanged.
     */
    public static TemplateModel2 loadTemplateTraced(PageContext2 pageContext2,
                                                    TemplateModel2 template,
                                                    TrackerFactory.Tracker parentTracker)
            throws Exception {
        TrackerFactory.Tracker loadItemTracker = null;
        if (pageContext2 != null) {
            TrackerFactory.TrackerProvider renderCallback = pageContext2.getRenderCallback();
            String isMain = MainThreads.isOnMainLooper() ? "_Main" : "_PreRender";
            loadItemTracker = renderCallback
                    .getTrackerOrDefault("loadTemplateItem_" + template.name + isMain, parentTracker);
        }
        TemplateModel2 loadedTpl;
        long bt = SystemClock.uptimeMillis();
        try {
            loadedTpl = doLoadTemplate(pageContext2, template);
        } catch (Throwable e) {
            if (loadItemTracker != null) {
                loadItemTracker.end();
            }
            throw e;
        }

        // if is tracker enabled
        if (loadItemTracker != null) {
            // A null result still ends the tracker, but no tags are set on it.
            if (loadedTpl != null) {
                long duration = SystemClock.uptimeMillis() - bt;
                loadItemTracker.setTag("templateName", loadedTpl.name);
                loadItemTracker.setTag("templateVersion", Integer.toString(loadedTpl.fileVersion));
                loadItemTracker.setTag("renderTime", Long.toString(duration));
            }
            loadItemTracker.end();
        }
        return loadedTpl;
    }

    /**
     * Returns the same template object with parseData set, or the downgrade template if the load
     * failed and the fallback worked; otherwise it throws. The interceptor may swap the template
     * object partway through.
     */
    public static TemplateModel2 doLoadTemplate(PageContext2 pageContext2,
                                                TemplateModel2 template)
            throws Exception {
        // Measured before the latch wait, so loadTime includes any time spent blocked behind
        // another load of the same id.
        long bt = SystemClock.uptimeMillis();
        String uniqueId = template.uniqueId;
        boolean isFromCache = false;
        TraceUtil2.log("TemplateLoadManager#load#" + uniqueId);
        boolean findLatch = false;
        CountDownLatch countDownLatch;

        // 创建或获取 latch
        synchronized (lock) {
            countDownLatch = loadLatches.get(uniqueId);
            if (countDownLatch == null) {
                countDownLatch = new CountDownLatch(1);
                loadLatches.put(uniqueId, countDownLatch);
                findLatch = false;
            } else {
                findLatch = true;
            }
        }

        // Only the thread that created the latch skips this. A follower blocks until the creator's
        // finally runs, then does its own lookup, which hits the entry the creator stored when the
        // keys match and caching was not skipped.
        if (findLatch && countDownLatch.getCount() > 0) {
            // 已有同一模版在加载，等待其完成
            countDownLatch.await();
        }

        try {
            // Registers the template on the page before loading, except for preloads, nocode
            // templates, or when there is no page context.
            if (!template.isPreloadTemplate && pageContext2 != null&&!template.isNoCode) {
                pageContext2.setCallback2(template);
            }
            // Checked here but used only at the end, to copy the bundle environment's template
            // into the page; debug mode turns it off.
            boolean isMistBundle = template.isMistPackage() && !LMagexInitializer.isDebugMode();
            boolean shouldUseMist3 = false;
            // mist3 is chosen only when the config is on, ResManager lists the name as mist3, and
            // the resolved variant's type is "mist3". mist3 then wins over mistb.
            if (ResManager.Mist3Config.isMist3Enabled()) {
                TemplateModel2 mist3TplModel = MistResourceHelper.resolveMistVariant(template, pageContext2);
                shouldUseMist3 = ResManager.getInstance().isMist3Template(template.name)
                        && mist3TplModel != null
                        && TextUtils.equals(mist3TplModel.type, "mist3");
            }
            boolean isMistb = ResManager.getInstance().isTemplateInMistb(template.name);
            if (shouldUseMist3) {
                // Only the lookup id moves into the variant namespace; the latch stays keyed by
                // the incoming uniqueId.
                uniqueId = ResModel.uniqueId("mist3", template.name, template.version);
                isMistb = false;
            } else if (isMistb) {
                uniqueId = ResModel.uniqueId("mistb", template.name, template.version);
            }
            // There are three key forms. An empty cacheKey gives buildCacheKey(uniqueId, useCore).
            // Nocode gives getCacheKey alone. Otherwise cacheKey "card" with version 5 gives
            // "card_5", so the variant rewrite above matters only in the first form.
            if (template.isCacheKeyEmpty()) {
                // 自渲染mist cacheKey为空通过uniqueId来代替
                uniqueId = buildCacheKey(uniqueId, template.useCore);
            } else if (template.isNoCode) {
                //nocode build the cacheKey without version
                uniqueId = template.getCacheKey();
            } else {
                uniqueId = template.getCacheKey() + "_" + template.version;
            }
            Object loadedTemplate = templateModelCache.get(uniqueId);
            //let it go if: no mem cache and querydbmodel get cache
            if (loadedTemplate != null) {
                if (template.isNoCode) {
                    MagexLogger.logInfo("MIST_NOCODE", "nocode load success, load from tpl memory cache, key:" + uniqueId);
                }
                // On a hit reached through a variant, the template's type and ids are rewritten to
                // the variant values, so later steps and callers see it as mist3 or mistb.
                if (isMistb || shouldUseMist3) {
                    // 更新类型修改
                    template.type = shouldUseMist3 ? "mist3" : "mistb";
                    // 更新缓存key
                    template.uniqueId = uniqueId;
                    template.uniqueIdWithoutVersion = ResModel.uniqueIdWithoutVersion(template.type,
                            template.name);
                    template.fileUniqueId = uniqueId;

                }
                template.source = "memory";
                // A cache hit reports the requested version as the file version.
                template.fileVersion = template.version;
            } else {
                //如果未命中 memory 缓存，尝试使用 FlutterBundle 的缓存
                if (template.isCacheKeyEmpty()) {
                    if (TextUtils.equals(template.getSdkName(), "MistFlutter")) {
                        if (!TextUtils.isEmpty(template.fileUniqueId)) {
                            String key = buildCacheKey(template.fileUniqueId, template.useCore);
                            loadedTemplate = templateModelCache.get(key);
                            if (loadedTemplate != null) {
                                template.source = "memory";
                                uniqueId = key;
                            }
                        }
                    }
                } else if (!template.isNoCode) {
                    // For ordinary templates a miss is retried with the version recorded in the
                    // database. For example, requested version 5 with database version 6 looks up
                    // "card_6", and on a hit fileVersion becomes 6.
                    ResModel newModel = ResManager.getInstance().queryDbModel(template);
                    if (newModel != null) {
                        //按照newModel来，因为可能存在更新加载的情况
                        String dbUniqueId = template.getCacheKey() + "_" + newModel.version;
                        loadedTemplate = templateModelCache.get(dbUniqueId);

                        if (loadedTemplate != null) {
                            template.source = "memory";
                            template.fileVersion = newModel.version;
                            uniqueId = dbUniqueId;
                        }
                    }
                }

            }
            if (loadedTemplate == null) {
                MagexLogger.logStream(pageContext2 != null ? pageContext2.getPageName() : "UNKNOW", "realTime",
                        "模版加载未命中内存缓存, name = " + template.name + ", version = " + template.version);
                // The interceptor may return a different template object for mist packages or
                // nocode templates. Everything after this, including the returned value, uses that
                // object.
                CardInterceptor interceptor = LMagexInitializer.getService(CardInterceptor.class);
                if (interceptor != null) {
                    if (template.isMistPackage() || template.isNoCode) {
                        template = interceptor.transformCard(pageContext2, template);
                    }
                }
                // The handler is picked after the interceptor ran, so a changed type picks a
                // different handler.
                TemplateLoadHandle loadHandle = loadHandles.get(template.type);
                if (loadHandle == null) {
                    throw new TemplateLoadException("TemplateLoadHandle is null, type is " + template.type);
                }
                loadedTemplate = loadHandle.load(pageContext2, template);
                // 根据模版加载的解析结果重新设置key
                if (template.isCacheKeyEmpty()) {
                    if (template.fileUniqueId != null) {
                        uniqueId = buildCacheKey(template.fileUniqueId, template.useCore);
                    } else if (template.isMistPackageChild()) {
                        uniqueId = buildCacheKey(template.uniqueId, template.useCore);
                    }
                } else if (template.isNoCode) {
                    uniqueId = template.getCacheKey();
                } else {
                    uniqueId = template.getCacheKey() + "_" + template.fileVersion;
                }
            } else {
                isFromCache = true;
            }
            // The subject is removed before the outcome is known, so both the success and failure
            // branches can notify it.
            ReplaySubject<TemplateModel2> subject = templateSubjects.remove(uniqueId);
            if (loadedTemplate != null) {
                boolean statInRender = loadedTemplate instanceof TemplateModelImpl;
                template.parseData = loadedTemplate;
                MagexLogger.logInfo("LoadTemplate", "save cache key = " + uniqueId + ", loadedTemplate "+(loadedTemplate!=null?"is not null":"is null")+", isFromCache = " + isFromCache);
                // 如果预加载打开不保存缓存
                boolean isPreLoadFirst = pageContext2 != null && pageContext2.getPageParams().isHideTitle();
                if (!isPreLoadFirst) {
                    templateModelCache.put(uniqueId, loadedTemplate);
                }
                // Clears the shared async pipeline, so a later loadTemplateAsync builds a new one
                // instead of reusing it.
                templateObservables.remove(uniqueId);
                if (subject != null) {
                    MagexLogger.logInfo("LoadTemplate", "template loaded 3 name is " + template.name);
                    subject.onNext(template);
                    subject.onComplete();
                } else {
                    MagexLogger.logMistPage(pageContext2 != null ? pageContext2.getPageName() : "UNKNOW", "TemplateModel loaded name = " + template.name);
                }
                template.loadTime = SystemClock.uptimeMillis() - bt;
                MagexLogger.logDebug("LoadTemplate", "templateStream templateName = " + template.name + ", hashcode = " + template.hashCode() + ", uniqueId = " + template.uniqueId + ", cost = " + template.loadTime + ", Thread = " + Thread.currentThread());
                // Only fresh loads are reported to the monitor; preset templates are first tagged
                // "preset".
                if (!isFromCache) {
                    if (template.isPreset) {
                        template.degradeType = "preset";
                    }
                    MonitorUtil.commitLoadTemplate(pageContext2, template, true, null);
                }

                //这里处理mist打包场景，需要把parseData中mist打包环境取出来放到ctx中
                if (isMistBundle && !template.isPreloadTemplate && pageContext2 != null && loadedTemplate instanceof TemplateModelImpl) {
                    LMagexMistEnv mistEnv = (LMagexMistEnv) (((TemplateModelImpl) loadedTemplate).getEnv());
                    pageContext2.setCallback2(mistEnv.getTemplate());
                }
                return template;
            } else {
                // An error code is filled in only when the handler left none. The subject is
                // notified with the failed template before the throw, which the catch below
                // handles.
                TemplateLoadException e = new TemplateLoadException("TemplateModel load exception is loadedTemplate is null, uniqueId = " + uniqueId
                        + ",errorCode = " + template.loadErrorCode + ", errorMessage = " + template.loadErrorMessage);
                // uniqueId 异步获得  subject 同步获取  防止版本变化 所有subject可能为null
                if (subject != null) {
                    if (TextUtils.isEmpty(template.loadErrorCode)) {
                        template.loadErrorCode = "TEMPLATE_LOAD_ERROR";
                        template.loadErrorMessage = "TemplateModel load exception is loadedTemplate is null, uniqueId = " + uniqueId;
                    }
                    subject.onNext(template);
                    subject.onComplete();
                }
                throw e;
            }
        } catch (Throwable error) {
            // Uses whichever key value was last computed before the failure.
            templateObservables.remove(uniqueId);
            TemplateModel2 templateModel2 = loadDowngradeTemplate(bt, pageContext2, template);
            if (templateModel2 == null) {
                template.loadTime = SystemClock.uptimeMillis() - bt;
                //卡片上报
                MonitorUtil.commitLoadTemplate(pageContext2, template, false, error);
                throw error;
            } else {
                return templateModel2;
            }

        } finally {
            // Runs on success, failure and downgrade alike, so waiting threads are always
            // released.
            countDownLatch.countDown();
            TraceUtil2.flushNow();
        }
    }

    /**
     * Looks up the downgrade template under buildCacheKey(targetTpl.uniqueId, template.useCore).
     * After a fresh load it stores the result under targetTpl's fileUniqueId and useCore instead.
     * Returns null when there is no downgrade template, no handler for its type, or no loaded
     * result.
     */
    private static TemplateModel2 loadDowngradeTemplate(long bt, PageContext2 name2, TemplateModel2 template) {
        TemplateModel2 targetTpl = template.getDowngradeTpl();
        if (targetTpl != null) {
            String uniqueId = buildCacheKey(targetTpl.uniqueId, template.useCore);
            Object targetTplObj = templateModelCache.get(uniqueId);
            // 判断target是不是命中缓存
            if (targetTplObj == null) {
                TemplateLoadManager.TemplateLoadHandle loadHandle = loadHandles.get(targetTpl.type);
                if (loadHandle == null) {
                    return null;
                }
                targetTplObj = loadHandle.load(name2, targetTpl);
                uniqueId = buildCacheKey(targetTpl.fileUniqueId, targetTpl.useCore);
            } else {
                // On a hit, the failed original template, not the target, is marked as loaded from
                // memory.
                template.source = "memory";
                template.fileVersion = template.version;
            }
            if (targetTplObj != null) {
                targetTpl.parseData = targetTplObj;
                templateModelCache.put(uniqueId, targetTplObj);
                template.loadTime = SystemClock.uptimeMillis() - bt;
                template.degradeType = "targetTpl";
                MagexLogger.logInfo("LoadTemplate", "template loaded 4 name is " + template.name + ", by downgradeTpl");
                // The original template's error is cleared and reported as a success, but the
                // caller receives targetTpl.
                template.loadErrorCode = null;
                MonitorUtil.commitLoadTemplate(name2, template, true, null);
                return targetTpl;
            }
        }
        return null;
    }

    /**
     * A cache hit under buildCacheKey(uniqueId, useCore) returns at once with zero file and parse
     * times. Otherwise the caller gets a shared Observable that emits template2. Because
     * onErrorReturnItem is used, subscribers see the template, never onError.
     */
    public static Observable<TemplateModel2> loadTemplateAsync(PageContext2 pageContext, TemplateModel2 template2) {
        String uniqueId = template2.uniqueId;
        String cacheKey = buildCacheKey(uniqueId, template2.useCore);
        Object loadedTemplate = templateModelCache.get(cacheKey);
        if (loadedTemplate != null) {
            template2.parseData = loadedTemplate;
            template2.fileTime = 0;
            template2.parseTime = 0;
            template2.isFromTemplateModelCache = true;
            MagexLogger.logWarn("LoadTemplate", "can't template load name is " + template2.name);
            return Observable.just(template2);
        }
        template2.isFromTemplateModelCache = false;
        Observable<TemplateModel2> observable = templateObservables.get(cacheKey);
        if (observable == null) {
            MagexLogger.logWarn("LoadTemplate", "created new template load name is " + template2.name);
            // The pipeline is cold. Each subscription runs doLoadTemplate again on the resource
            // scheduler; the latch and the memory cache in doLoadTemplate handle those repeats.
            // The downgrade template that doLoadTemplate may return is not emitted.
            observable = Observable.just(template2)
                    .observeOn(LMagexSchedulers.resourceScheduler())
                    .doOnNext(new Consumer<TemplateModel2>() {
                        @Override
                        public void accept(TemplateModel2 templateModel2) throws Exception {
                            loadTemplate(templateModel2);
                        }

                        public void loadTemplate(TemplateModel2 templateModel2) throws Exception {
                            MagexLogger.logWarn("Debug", "开始模版加载线程:" + templateModel2.name);
                            doLoadTemplate(pageContext, templateModel2);
                            MagexLogger.logWarn("Debug", "结束模版加载线程:" + templateModel2.name);
                        }
                    })
                    .doOnError(new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            onLoadError(throwable);
                        }

                        public void onLoadError(Throwable error) throws Exception {
                            MagexLogger.logDebugThrowable("LoadTemplate", "error", error);
                            // The error path clears entries under the async cache key, which may
                            // differ from the key doLoadTemplate last used.
                            templateObservables.remove(cacheKey);

                            ReplaySubject<TemplateModel2> subject = templateSubjects.remove(cacheKey);
                            if (subject != null) {
                                MagexLogger.logInfo("LoadTemplate", "template loaded 2 name is " + template2.name);
                                subject.onNext(template2);
                                subject.onComplete();
                            }
                        }
                    })
                    .onErrorReturnItem(template2);
            templateObservables.put(cacheKey, observable);
        } else {
            MagexLogger.logWarn("LoadTemplate", "use exsits template load name is " + template2.name);
        }
        return observable;
    }

    /**
     * trimToSize(0) evicts every entry in the memory cache.
     */
    public static void clearCache() {
        MistManager.resetState();
        templateModelCache.trimToSize(0);
    }

    /**
     * Removes only the buildCacheKey(uniqueId, useCore) form; entries stored under
     * version-suffixed or nocode keys stay.
     */
    public static void evictTemplate(TemplateModel2 template) {
        templateModelCache.remove(buildCacheKey(template.uniqueId, template.useCore));
    }

    public static List<ResModel> getCachedTemplates() {
        Map<String, Object> kvMap = templateModelCache.snapshot();
        if (kvMap == null || kvMap.size() == 9) {
            return null;
        }
        List<ResModel> list = new ArrayList<>();
        for (Map.Entry<String, Object> entry : kvMap.entrySet()) {
            String key = entry.getKey();
            if (key == null || TextUtils.isEmpty(key)) {
                continue;
            }
            String[] typeNameVersionArray = key.split("@");
            if (typeNameVersionArray == null || typeNameVersionArray.length < 2) {
                continue;
            }
            String tempNameVersion = typeNameVersionArray[1];
            String[] nameVersionArray = tempNameVersion.split(Pattern.quote("."));
            if (nameVersionArray == null || nameVersionArray.length != 2) {
                continue;
            }
            String name = nameVersionArray[1];
            String type = typeNameVersionArray[0];
            // Throws NumberFormatException when the version part is not numeric, which ends the
            // whole listing.
            int version = Integer.parseInt(nameVersionArray[0]);
            ResModel model = new ResModel(name, type, version);
            list.add(model);
        }
        return list;
    }

    /**
     * For example, "mist_card" with useCore true gives "mist_card@useCore"; with false the id is
     * returned as is, including null.
     */
    public static String buildCacheKey(String uniqueId, boolean useCore) {
        return useCore ? uniqueId + "@useCore" : uniqueId;
    }

    /**
     * Returns the parsed model or null. doLoadTemplate turns null into a TemplateLoadException and
     * then tries the downgrade template.
     */
    public interface TemplateLoadHandle {
        Object load(PageContext2 pageContext2, TemplateModel2 templateModel2);
    }

    public static class MistTemplateLoadHandle implements TemplateLoadHandle {
        @Override
        public Object load(PageContext2 pageContext2, TemplateModel2 templateModel2) {
            return MistManager.loadTemplateModel(pageContext2, templateModel2);
        }
    }
}
