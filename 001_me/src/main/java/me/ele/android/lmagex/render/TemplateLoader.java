/*
 * Loads parsed template objects for template models and keeps them in one static in-memory LRU
 * cache, so a template already parsed under a key is reused. load wraps loadTemplate with tracker
 * timing. loadTemplate makes concurrent loads of the same id wait on a per-id latch, then probes
 * the cache under several fallback keys. On a miss it dispatches to a TemplateLoadHandle picked by
 * template type, stores the result and completes any ReplaySubject for the key; on failure it
 * tries the model's downgrade template before rethrowing. observeLoad runs the same work as an
 * Observable on the resource scheduler, sharing one pending Observable per key, and all of this
 * state is shared process-wide.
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Pattern;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.api.EventProcessor;
import me.ele.android.lmagex.api.TrackerProvider;
import me.ele.android.lmagex.error.TemplateLoadException;
import me.ele.android.lmagex.mist.LMagexMistEnv;
import me.ele.android.lmagex.mist.MistManager;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.res.ResManager;
import me.ele.android.lmagex.res.model.ResModel;
import me.ele.android.lmagex.scheduler.MagexSchedulers;
import me.ele.android.lmagex.utils.MistLogger;
import me.ele.android.lmagex.utils.MonitorUtil;
import me.ele.android.lmagex.utils.TraceUtil2;
import me.ele.android.lmagex.utils.ViewLayoutUtils;

public class TemplateLoader {

    /**
     * Holds at most 100 entries, because LruCache counts each entry as 1 unless sizeOf is
     * overridden; values are whatever a load handle returned, the same object placed in a model's
     * parseData.
     */
    private static final LruCache<String, Object> memoryCache = new LruCache<>(100);

    /**
     * One Observable per key while observeLoad work is outstanding; entries are removed by
     * loadTemplate under the key it finally used and by observeLoad's error handler, so a later
     * call builds a fresh one.
     */
    private static final ConcurrentHashMap<String, Observable<TemplateModel2>> pendingLoads = new ConcurrentHashMap<>();

    /**
     * A subject found under the final cache key receives the model once and then completes,
     * whether the load succeeded or failed.
     */
    private static final ConcurrentHashMap<String, ReplaySubject<TemplateModel2>> subjects = new ConcurrentHashMap<>();

    /**
     * Maps a template type string to the handle that loads it; both "mist" and "mistb" go to
     * MistLoadHandle.
     */
    public static final Map<String, TemplateLoadHandle> loadHandles = new HashMap<>();

    static {
        loadHandles.put("mist", new MistLoadHandle());
        loadHandles.put("mistb", new MistLoadHandle());
    }

    /**
     * One latch per uniqueId, created once and not removed here, so after the first load for an id
     * counts it down, later loads for that id see count 0 and do not wait.
     */
    private static final Map<String, CountDownLatch> latches = new ConcurrentHashMap<>();

    /**
     * Makes the get-or-create on latches atomic, so exactly one caller per id becomes the owner
     * and the rest set needWait.
     */
    private static final Object lock = new Object();

    /**
     * Removes the entry under the model's own cache key and the one under the key derived from
     * fileUniqueId; versioned keys such as "k_3" built in loadTemplate are not touched.
     */
    public static void invalidate(PageContext2 host, TemplateModel2 templateModel) {
        String cacheKey = templateModel.getCacheKey();
        memoryCache.remove(cacheKey);
        String fileCacheKey = cacheKey(templateModel.fileUniqueId, templateModel.useCore);
        // cacheKey(null, false) returns null and is skipped here, but a null id with useCore true
        // yields "null@useCore", which is not empty and is removed.
        if (!TextUtils.isEmpty(fileCacheKey)) {
            memoryCache.remove(fileCacheKey);
        }
    }

    /**
     * Times one loadTemplate call on a tracker from the host's render state, named with a _Main
     * suffix on the main looper and _PreRender otherwise. Without a host no tracker exists. Tags
     * are only added when a model came back, but the tracker is flushed even when loading throws.
     */
    public static TemplateModel2 load(PageContext2 host, TemplateModel2 templateModel, TrackerProvider.Tracker parentTracker) throws Exception {
        TrackerProvider.Tracker tracker = null;
        if (host != null) {
            tracker = host.getRenderState().setTracker("loadTemplateItem_" + templateModel.name + (ViewLayoutUtils.isOnMainLooper() ? "_Main" : "_PreRender"), parentTracker);
        }
        long start = SystemClock.uptimeMillis();
        TemplateModel2 tm = null;
        try {
           tm = loadTemplate(host, templateModel);
        } finally {
            if (tracker != null) {
                if (tm != null) {
                    long renderTime = SystemClock.uptimeMillis() - start;
                    tracker.withTag("templateName", tm.name);
                    tracker.withTag("templateVersion", Integer.toString(tm.fileVersion));
                    tracker.withTag("renderTime", Long.toString(renderTime));
                }
                tracker.flush();
            }
        }
        return tm;
    }

    /**
     * Returns the model with parseData set to the loaded object, or the downgrade model when the
     * primary load fails and the downgrade works; throws when neither produces a result.
     */
    public static TemplateModel2 loadTemplate(PageContext2 host, TemplateModel2 templateModel) throws Exception {
        long start = SystemClock.uptimeMillis();
        String cacheKey = templateModel.uniqueId;
        TraceUtil2.logInfo("TemplateLoadManager#load#" + cacheKey);
        CountDownLatch latch = null;
        boolean needWait = false;
        TemplateModel2 tplModel = templateModel;

        // Only the first caller for a uniqueId creates the latch; concurrent callers block below
        // until that load finishes and can then hit the cache it filled.
        synchronized (lock) {
            latch = latches.get(cacheKey);
            if (latch == null) {
                latch = new CountDownLatch(1);
                latches.put(cacheKey, latch);
            } else {
                needWait = true;
            }
        }

        // A count of 0 means an earlier load for this id already finished, so there is nothing to
        // wait for.
        if (needWait && latch.getCount() > 0) {
            latch.await();
        }

        try {
            // Preload templates and calls without a host skip host.loadCard.
            if (tplModel.isPreloadTemplate || host == null) {
            } else {
                host.loadCard(tplModel);
            }

            // Decided before the load because the inner-template step at the end needs it; debug
            // mode turns package handling off.
            boolean isPackageTemplate = tplModel.isMistPackage() && !LMagexInitializer.isDebugMode();
            boolean mistb = ResManager.getInstance().isMistbTemplate(tplModel.name);
            // mistb templates are looked up under an id built from type "mistb", name and version
            // instead of uniqueId.
            if (mistb) {
                cacheKey = ResModel.uniqueId("mistb", tplModel.name, tplModel.version);
            }
            // Example: with no model cache key, uniqueId "a" and useCore true, the lookup key is
            // "a@useCore"; with model cache key "k" and version 3 it is "k_3".
            if (tplModel.isCacheKeyEmpty()) {
                cacheKey = cacheKey(cacheKey, tplModel.useCore);
            } else {
                cacheKey = tplModel.getCacheKey() + "_" + tplModel.version;
            }
            Object loadedTemplate = memoryCache.get(cacheKey);
            if (loadedTemplate != null) {
                // On a mistb hit the model's type and ids are rewritten to the mistb resource so
                // later steps see matching values.
                if (mistb) {
                    tplModel.type = "mistb";
                    tplModel.uniqueId = cacheKey;
                    tplModel.uniqueIdWithoutVersion = ResModel.uniqueIdWithoutVersion("mistb", tplModel.name);
                    tplModel.fileUniqueId = cacheKey;
                }
                tplModel.source = "memory";
                tplModel.fileVersion = tplModel.version;
            } else {
                if (tplModel.isCacheKeyEmpty()) {
                    // Only for MistFlutter models, a miss is retried with the file-based key
                    // derived from fileUniqueId.
                    if (TextUtils.equals(tplModel.getSdkName(), "MistFlutter")) {
                        if (!TextUtils.isEmpty(tplModel.fileUniqueId)) {
                            String downgradeCacheKey = cacheKey(tplModel.fileUniqueId, tplModel.useCore);
                            loadedTemplate = memoryCache.get(downgradeCacheKey);
                            if (loadedTemplate != null) {
                                tplModel.source = "memory";
                                cacheKey = downgradeCacheKey;
                            }
                        }
                    }
                } else {
                    // With a model cache key, the stored resource version gives a second key to
                    // try, e.g. "k_2" after "k_3" missed; on a hit fileVersion becomes that stored
                    // version.
                    ResModel resModel = ResManager.getInstance().queryDbRes(tplModel);
                    if (resModel != null) {
                        String downgradeCacheKey = tplModel.getCacheKey() + "_" + resModel.version;
                        loadedTemplate = memoryCache.get(downgradeCacheKey);
                        if (loadedTemplate != null) {
                            tplModel.source = "memory";
                            tplModel.fileVersion = resModel.version;
                            cacheKey = downgradeCacheKey;
                        }
                    }
                }

            }
            // Cache hits leave this true, which keeps them out of the MonitorUtil success report
            // below.
            boolean isFromCache = true;
            if (loadedTemplate == null) {
                MistLogger.logStreamInfo((host != null ? host.getBizScene() : "UNKNOW"), "realTime", "模版加载未命中内存缓存, name = " + tplModel.name + ", version = " + tplModel.version);
                EventProcessor eventProcessor = LMagexInitializer.getService(EventProcessor.class);
                // Only package templates pass through the EventProcessor, and the model it returns
                // replaces tplModel for the rest of the method.
                if (eventProcessor != null && tplModel.isMistPackage()) {
                    tplModel = eventProcessor.process(host, tplModel);
                }
                // The handle is chosen by the type of the possibly replaced model; an unknown type
                // throws, which reaches the catch and the downgrade path.
                TemplateLoadHandle loadHandle = loadHandles.get(tplModel.type);
                if (loadHandle == null) {
                    throw new TemplateLoadException("TemplateLoadHandle is null, type is " + tplModel.type);
                }
                loadedTemplate = loadHandle.create(host, tplModel);
                // After a real load the storage key is rebuilt from what the handle left on the
                // model: fileUniqueId first, then uniqueId for package children, or the model
                // cache key plus fileVersion; otherwise the lookup key stays.
                if (tplModel.isCacheKeyEmpty()) {
                    if (tplModel.fileUniqueId != null) {
                        cacheKey = cacheKey(tplModel.fileUniqueId, tplModel.useCore);
                    } else if (tplModel.isMistPackageChild()){
                        cacheKey = cacheKey(tplModel.uniqueId, tplModel.useCore);
                    }
                } else {
                    cacheKey = tplModel.getCacheKey() + "_" + tplModel.fileVersion;
                }
                isFromCache = false;
            }

            TemplateModel2 model = tplModel;
            // Taken out under the final key, so the subject is completed at most once by this
            // call.
            ReplaySubject<TemplateModel2> subject = subjects.remove(cacheKey);
            if (loadedTemplate != null) {
                if (loadedTemplate instanceof TemplateModelImpl) {
                }
                tplModel.parseData = loadedTemplate;

                MistLogger.logInfo("LoadTemplate", "save cache key = " + cacheKey + ", loadedTemplate " + ((loadedTemplate != null) ? "is not null" : "is null") + ", isFromCache = " + isFromCache);

                // When the parent page disables template caching the result is still attached to
                // the model but not put in memoryCache.
                boolean ispage0 = host != null && host.getParent2().getPageOptions().isTemplateCacheDisabled() ? true : false;
                if (ispage0) {
                } else {
                    memoryCache.put(cacheKey, tplModel.parseData);
                }

                pendingLoads.remove(cacheKey);

                if (subject != null) {
                    MistLogger.logInfo("LoadTemplate", "template loaded 3 name is " + tplModel.name);
                    subject.onNext(model);
                    subject.onComplete();
                } else {
                    MistLogger.logMistPage((host != null ? host.getBizScene() : "UNKNOW"), "TemplateModel loaded name = " + tplModel.name);
                }

                // start is taken before the latch wait, so loadTime includes time spent waiting
                // for another thread's load.
                tplModel.loadTime = SystemClock.uptimeMillis() - start;
                MistLogger.logDebug("LoadTemplate", "templateStream templateName = " + tplModel.name + ", hashcode = " + tplModel.hashCode() + ", uniqueId = " + tplModel.uniqueId + ", cost = " + tplModel.loadTime + ", Thread = " + Thread.currentThread());

                // Only real loads are reported; preset templates are tagged with degradeType
                // "preset" first.
                if (!isFromCache) {
                    if (tplModel.isPreset) {
                        tplModel.degradeType = "preset";
                    }
                    MonitorUtil.commitLoadTemplate(host, tplModel, true, null);
                }

                // 如果是模板包且不是预加载模板，需要加载内部模板
                if (isPackageTemplate && !tplModel.isPreloadTemplate && host != null
                        && loadedTemplate instanceof TemplateModelImpl) {
                    // The template held by the loaded object's env is cast to LMagexMistEnv and
                    // passed to host.loadCard.
                    host.loadCard(((LMagexMistEnv) ((TemplateModelImpl) loadedTemplate).getEnv()).getTemplate());
                }

                return model;

            } else {
                // The message captures loadErrorCode before the default code is filled in below,
                // so it can show null while the model carries TEMPLATE_LOAD_ERROR.
                TemplateLoadException tplExp = new TemplateLoadException("TemplateModel load exception is loadedTemplate is null, uniqueId = " + cacheKey + ",errorCode = " + tplModel.loadErrorCode + ", errorMessage = " + tplModel.loadErrorMessage);
                if (subject != null) {
                    if (TextUtils.isEmpty(tplModel.loadErrorCode)) {
                        tplModel.loadErrorCode = "TEMPLATE_LOAD_ERROR";
                        tplModel.loadErrorMessage = "TemplateModel load exception is loadedTemplate is null, uniqueId = " + cacheKey;
                    }
                    subject.onNext(model);
                    subject.onComplete();
                }
                // This throw lands in the catch below, so a null result still gets a downgrade
                // attempt.
                throw tplExp;
            }

        } catch (Throwable e) {
            // cacheKey is whatever was last assigned, which is still the lookup key when the
            // failure came before a real load.
            pendingLoads.remove(cacheKey);
            //降级
            TemplateModel2 downgradeModel = loadDowngrade(start, host, tplModel);
            if (downgradeModel != null) {
                return downgradeModel;
            }

            tplModel.loadTime = SystemClock.uptimeMillis() - start;
            //降级不可用时上报加载失败
            MonitorUtil.commitLoadTemplate(host, tplModel, false, e);
            // The original error is rethrown; the finally still releases the latch so waiting
            // callers proceed.
            throw e;
        } finally {
            // Runs on success, downgrade and throw alike, so threads waiting on this latch are
            // released in each case.
            latch.countDown();
            TraceUtil2.flushLogImmediate();
        }
    }

    /**
     * Tries the model's downgrade template, from the cache under its uniqueId key or through its
     * type's handle. On success it caches the result, marks the original model with degradeType
     * "targetTpl", clears its error code, reports success and returns the downgrade model; it
     * returns null when there is no downgrade template, no handle or no result.
     */
    private static TemplateModel2 loadDowngrade(long start, PageContext2 host, TemplateModel2 tplModel) {
        TemplateModel2 downgradeTpl = tplModel.getDowngradeTpl();
        if (downgradeTpl != null) {
            String cacheKey = cacheKey(downgradeTpl.uniqueId, tplModel.useCore);
            Object loadedTemplate = memoryCache.get(cacheKey);
            if (loadedTemplate == null) {
                TemplateLoadHandle loadHandle = loadHandles.get(downgradeTpl.type);
                if (loadHandle == null) {
                    return null;
                }
                loadedTemplate = loadHandle.create(host, downgradeTpl);
                // A freshly loaded downgrade is stored under its fileUniqueId key, not the
                // uniqueId key it was looked up with.
                cacheKey = cacheKey(downgradeTpl.fileUniqueId, downgradeTpl.useCore);
            } else {
                // On a cache hit the source and fileVersion are set on the original model, not on
                // downgradeTpl.
                tplModel.source = "memory";
                tplModel.fileVersion = tplModel.version;
            }
            if (loadedTemplate != null) {
                downgradeTpl.parseData = loadedTemplate;
                memoryCache.put(cacheKey, loadedTemplate);
                tplModel.loadTime = SystemClock.uptimeMillis() - start;
                tplModel.degradeType = "targetTpl";
                MistLogger.logInfo("LoadTemplate", "template loaded 4 name is " + tplModel.name + ", by downgradeTpl");
                tplModel.loadErrorCode = null;
                MonitorUtil.commitLoadTemplate(host, tplModel, true, null);
                return downgradeTpl;
            }
        }
        return null;
    }

    /**
     * A hit under cacheKey(uniqueId, useCore) emits the model at once with zeroed timing fields.
     * Otherwise an existing pending Observable for the key is reused or a new one is built; since
     * it is cold, each subscription runs loadTemplate again, which then waits on the latch or can
     * hit the cache.
     */
    public static Observable<TemplateModel2> observeLoad(final PageContext2 host, final TemplateModel2 templateModel) {
        final String key = cacheKey(templateModel.uniqueId, templateModel.useCore);

        Object loadedTemplate = memoryCache.get(key);
        if (loadedTemplate != null) {
            templateModel.parseData = loadedTemplate;
            templateModel.fileTime = 0;
            templateModel.parseTime = 0;
            templateModel.isFromTemplateModelCache = true;
            MistLogger.logWarn("LoadTemplate", "can't template load name is " + templateModel.name);
            return Observable.just(templateModel);
        } else {
            templateModel.isFromTemplateModelCache = false;
        }

        Observable<TemplateModel2> load = pendingLoads.get(key);
        if (load == null) {
            MistLogger.logWarn("LoadTemplate", "created new template load name is " + templateModel.name);
            // The emitted item is the model passed in, which loadTemplate fills in place; its
            // return value is discarded.
            load = Observable.just(templateModel)
                    .observeOn(MagexSchedulers.getResourceScheduler())
                    .doOnNext(new Consumer<TemplateModel2>() {
                        @Override
                        public void accept(TemplateModel2 loaded) throws Exception {
                            MistLogger.logWarn("Debug","开始模版加载线程:" + loaded.name);

                            loadTemplate(host, loaded);

                            MistLogger.logWarn("Debug", "结束模版加载线程:" + loaded.name);
                        }

                    }).doOnError(new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable error) throws Exception {

                            MistLogger.logError("LoadTemplate", "error", error);

                            // Clearing these lets a later observeLoad start a new attempt, and a
                            // subscriber on the subject gets the unloaded model instead of an
                            // error.
                            pendingLoads.remove(key);
                            ReplaySubject<TemplateModel2> subject = subjects.remove(key);
                            if (subject != null) {
                                MistLogger.logInfo("LoadTemplate", "template loaded 2 name is " + templateModel.name);
                                subject.onNext(templateModel);
                                subject.onComplete();
                            }
                        }
                    })
                    .onErrorReturnItem(templateModel);

            pendingLoads.put(key, load);
        } else {
            MistLogger.logWarn("LoadTemplate", "use exsits template load name is " + templateModel.name);
        }

        return load;
    }

    /**
     * trimToSize(0) evicts every entry, after MistManager is reset.
     */
    public static void clearCache() {
        MistManager.reset();
        memoryCache.trimToSize(0);
    }

    public static void evict(final TemplateModel2 templateModel) {
        // Only the uniqueId-based key is removed; entries stored under fileUniqueId, model cache
        // keys or mistb ids remain.
        memoryCache.remove(cacheKey(templateModel.uniqueId, templateModel.useCore));
    }

    public static List<ResModel> snapshot() {
        Map<String, Object> map = memoryCache.snapshot();
        if (map == null || map.size() == 9) {
            return null;
        }
        List<ResModel> result = new ArrayList<>();
        Iterator<Map.Entry<String, Object>> iterator = map.entrySet().iterator();
        Map.Entry<String, Object> entry;
        ResModel resModel;
        String key, version, name, type;
        String[] keyArr, versionArr;
        while (iterator.hasNext()){
            entry = iterator.next();
            key = entry.getKey();
            if (key != null && !TextUtils.isEmpty(key)) {
                keyArr = key.split("@");
                if (keyArr != null && keyArr.length >= 2) {
                    version = keyArr[1];
                    versionArr = version.split(Pattern.quote("."));
                    if (versionArr != null && versionArr.length == 2) {
                        type = versionArr[1];
                        name = keyArr[0];
                        resModel = new ResModel(type, name, Integer.parseInt(versionArr[0]));
                        result.add(resModel);

                    }
                }
            }
        }
        return result;
    }

    /**
     * A null return from create is treated by loadTemplate as a failed load and sends it to the
     * downgrade path.
     */
    public interface TemplateLoadHandle {

        Object create(PageContext2 host, TemplateModel2 templateModel);

    }

    /**
     * Delegates to MistManager.loadTemplateModel and is registered for both mist types.
     */
    public static class MistLoadHandle implements TemplateLoadHandle {

        @Override
        public Object create(PageContext2 host, TemplateModel2 templateModel) {
            return MistManager.loadTemplateModel(host, templateModel);
        }

    }

    /**
     * Example: ("a", true) gives "a@useCore" and ("a", false) gives "a"; a null id with useCore
     * false returns null.
     */
    public static String cacheKey(String uniqueId, boolean useCore) {
        return useCore ? uniqueId + "@useCore" : uniqueId;
    }
}
