/*
 * Fetches named templates through TemplateCache and hands their bytes to a TemplateCallback at
 * most once per request, while reporting download outcomes to AnswersReporter under
 * groot_download. fetchTemplate wraps each caller's callback in a LoadCallback and attaches it to
 * a TemplateCache kept in loaders by cache file name, so concurrent requests for one file share a
 * loader while it stays active. LoadCallback takes the first usable local, remote or error event
 * and saves the template's parameters through Hawk. loadParams reads those parameters back to find
 * an older cached copy when no local bytes arrive. Each method first hands the call to an IpChange
 * patch if one supports its key.
 */
package me.ele.flutter.template;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.flutter.template.cache.MistTemplate;
import me.ele.flutter.template.cache.TemplateCache;
import me.ele.flutter.utils.AnswersReporter;
import me.ele.wp.apfanswers.event.LogLevel2;

public class TemplateManager {
    /**
     * Checked at the top of every method below; when a patch supports the method's key, the call
     * is dispatched to it and the method's own body is skipped.
     */
    private static transient IpChange $ipChange = null;
    private static final String DOWNLOAD_STATS_NAME = "groot_download";
    /**
     * Loaders keyed by template cache file name, so requests that map to the same file share one
     * loader. This class only replaces entries when a loader is no longer active; it never removes
     * them.
     */
    static ConcurrentHashMap<String, TemplateCache> loaders = new ConcurrentHashMap<>();

    public interface TemplateCallback {
        /**
         * LoadCallback passes isSuccess straight from a remote load, and always passes false for
         * local bytes or for fallback bytes.
         */
        void onComplete(MistTemplate template, boolean isSuccess, byte[] data);

        void onError(MistTemplate template, Throwable throwable);
    }

    private TemplateManager() {
    }

    /**
     * One instance is created per fetchTemplate call. The finished flag ensures the wrapped
     * callback hears at most one onComplete or onError, however many load events the cache
     * delivers.
     */
    public class LoadCallback implements TemplateCache.LoadListener {
        private static transient IpChange $ipChange = null;
        TemplateCallback callback;
        boolean finished = false;
        MistTemplate template;

        /**
         * Set at construction, so durations count from the fetch request: created at 1000 ms and
         * loaded at 1350 ms reports 350.
         */
        long startTime;

        public LoadCallback(MistTemplate template, TemplateCallback callback) {
            this.template = template;
            this.callback = callback;
            this.startTime = System.currentTimeMillis();
        }

        @Override // me.ele.flutter.template.cache.TemplateCache.LoadListener
        public void onLoaded(MistTemplate template, boolean isSuccess, byte[] data) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "28534")) {
                ipChange.ipc$dispatch("28534", new Object[]{this, template, Boolean.valueOf(isSuccess), data});
                return;
            }
            // A remote success is reported even when a local result has already finished this
            // request; only the callback is suppressed.
            if (isSuccess) {
                try {
                    HashMap<String, String> tags = new HashMap<>();
                    tags.put("code", "success");
                    tags.put("name", template.name);
                    tags.put("version", String.valueOf(template.version));
                    tags.put("strategy", String.valueOf(template.strategy));
                    HashMap<String, Number> metrics = new HashMap<>();
                    metrics.put("value", 1);
                    metrics.put("duration", Long.valueOf(System.currentTimeMillis() - this.startTime));
                    HashMap<String, Object> extra = new HashMap<>();
                    extra.put("url", template.url);
                    AnswersReporter.reportWaimaiError(TemplateManager.DOWNLOAD_STATS_NAME, metrics, tags, extra, LogLevel2.Info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!this.finished) {
                this.finished = true;
                if (this.callback != null) {
                    this.callback.onComplete(template, isSuccess, data);
                }
                // Parameters are saved whether or not the remote load succeeded. This template
                // then becomes the fallback that onLocalLoaded looks up on a later fetch.
                TemplateManager.this.saveParams(template.name, template.toMap());
            }
        }

        @Override // me.ele.flutter.template.cache.TemplateCache.LoadListener
        public void onError(MistTemplate template, Throwable throwable) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "28495")) {
                ipChange.ipc$dispatch("28495", new Object[]{this, template, throwable});
                return;
            }
            try {
                HashMap<String, String> tags = new HashMap<>();
                tags.put("code", "error");
                tags.put("name", template.name);
                tags.put("version", String.valueOf(template.version));
                tags.put("strategy", String.valueOf(template.strategy));
                HashMap<String, Number> metrics = new HashMap<>();
                metrics.put("value", 0);
                metrics.put("duration", Long.valueOf(System.currentTimeMillis() - this.startTime));
                HashMap<String, Object> extra = new HashMap<>();
                extra.put("url", template.url);
                extra.put("massage", throwable == null ? "" : throwable.getMessage());
                AnswersReporter.reportWaimaiError(TemplateManager.DOWNLOAD_STATS_NAME, metrics, tags, extra, LogLevel2.Error);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An error that arrives after a local result has finished the request is reported but
            // not passed on.
            if (!this.finished) {
                this.finished = true;
                if (this.callback != null) {
                    this.callback.onError(template, throwable);
                }
            }
        }

        @Override // me.ele.flutter.template.cache.TemplateCache.LoadListener
        public void onLocalLoaded(MistTemplate template, byte[] data) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "28519")) {
                ipChange.ipc$dispatch("28519", new Object[]{this, template, data});
                return;
            }
            if (!this.finished) {
                // without local bytes, fall back to the last saved template's cache
                if (data == null && template.isStrategyRemote()) {
                    // For example, with a remote strategy, no local bytes and a saved entry whose
                    // cache still reads: the caller gets the older bytes with isSuccess false, and
                    // later remote events only log.
                    MistTemplate temp = MistTemplate.fromMap(TemplateManager.this.loadParams(template.name));
                    if (temp != null) {
                        byte[] cachedData = TemplateManager.this.readTemplateBytes(temp);
                        if (cachedData != null) {
                            this.finished = true;
                            if (this.callback != null) {
                                this.callback.onComplete(template, false, cachedData);
                            }
                            return;
                        }
                    }
                }
                // With null data and a non-local strategy, the request stays open so the remote
                // result can still finish it. A local strategy finishes even with null data.
                if (data != null || template.isStrategyLocal()) {
                    this.finished = true;
                    if (this.callback != null) {
                        this.callback.onComplete(template, false, data);
                    }
                    TemplateManager.this.saveParams(template.name, template.toMap());
                }
            }
        }
    }

    /**
     * Stores the map as JSON under groot20_ plus the name; a null map or an empty name is ignored.
     */
    public void saveParams(String name, Map data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28463")) {
            ipChange.ipc$dispatch("28463", new Object[]{this, name, data});
        } else if (data != null && !TextUtils.isEmpty(name)) {
            Hawk.put("groot20_" + name, JSON.toJSONString(data));
        }
    }

    public Map loadParams(String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28444")) {
            return (Map) ipChange.ipc$dispatch("28444", new Object[]{this, name});
        } else if (TextUtils.isEmpty(name)) {
            return null;
        } else {
            // Returns null for a missing or empty entry, or for JSON whose top level is not an
            // object.
            String json = (String) Hawk.get("groot20_" + name, null);
            if (!TextUtils.isEmpty(json)) {
                Object parsed = JSON.parse(json);
                if (parsed instanceof Map) {
                    return (Map) parsed;
                }
            }
            return null;
        }
    }

    public byte[] getTemplateBytes(Map item) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28474")) {
            return (byte[]) ipChange.ipc$dispatch("28474", new Object[]{this, item});
        }
        // readTemplateBytes accepts a null template from fromMap and returns null for it.
        return readTemplateBytes(MistTemplate.fromMap(item));
    }

    public byte[] readTemplateBytes(MistTemplate template) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28481")) {
            return (byte[]) ipChange.ipc$dispatch("28481", new Object[]{this, template});
        } else if (template == null || TextUtils.isEmpty(template.name)) {
            return null;
        } else {
            // Reads only what TemplateCache already holds for this template; no load is started.
            return TemplateCache.readCache(template);
        }
    }

    public void fetchTemplate(Map item, TemplateCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28455")) {
            ipChange.ipc$dispatch("28455", new Object[]{this, item, callback});
            return;
        }
        fetchTemplate(MistTemplate.fromMap(item), callback);
    }

    public void fetchTemplate(MistTemplate template, TemplateCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28450")) {
            ipChange.ipc$dispatch("28450", new Object[]{this, template, callback});
        } else if (template == null || TextUtils.isEmpty(template.name)) {
            // No loader is created; the callback gets the possibly null template together with the
            // error.
            if (callback != null) {
                callback.onError(template, new Throwable("Error GrootTemplate name empty"));
            }
        } else {
            String cacheName = template.getCacheFileName();
            // Locking the map makes the lookup, the isActive check and the put one step, so two
            // threads cannot each start a loader for the same file.
            synchronized (loaders) {
                TemplateCache loader = loaders.get(cacheName);
                // An inactive loader is replaced by a fresh one that starts loading; an active one
                // just gains another listener, and the new caller waits on its result.
                if (loader == null || !loader.isActive()) {
                    TemplateCache loader2 = new TemplateCache();
                    loader2.addListener(template, new LoadCallback(template, callback));
                    loaders.put(cacheName, loader2);
                    // The listener is registered before load starts, so any event the load raises
                    // already has a listener.
                    loader2.load(template);
                } else {
                    loader.addListener(template, new LoadCallback(template, callback));
                }
            }
        }
    }

    /**
     * The class-initialisation rules of the language create INSTANCE once, on the first
     * getInstance call, without explicit locking.
     */
    private static class InstanceHolder {
        private static final TemplateManager INSTANCE = new TemplateManager();
    }

    public static final TemplateManager getInstance() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "28435") ? (TemplateManager) ipChange.ipc$dispatch("28435", new Object[0]) : InstanceHolder.INSTANCE;
    }
}
