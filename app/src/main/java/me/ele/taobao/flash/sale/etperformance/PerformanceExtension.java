/*
 * Tracks one page's performance extension: it batches setup and destroy metrics, prefetches
 * resource urls into ZCache, and prerenders eligible Weex urls through the Mega bridge. Prefetch
 * urls collect in a per-instance queue that the instance itself, run as a Runnable after the
 * configured delay, drains into the shared PrefetchScheduler, which filters out urls this
 * extension already prefetched and may periodically read them back from ZCache. Prerender urls
 * queue in a list that is drained with skip checks, and each successful load is remembered until
 * its timer, a local broadcast or destroy clears it. Metrics go to AbilityTracker either directly
 * or through the static PENDING_LOGS batch. Calling destroy flushes that batch and releases
 * listeners, receivers, prerenders and destroy tasks on a background executor.
 */
package me.ele.taobao.flash.sale.etperformance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.Globals;
import com.taobao.zcache.ResourceRequest;
import com.taobao.zcache.ResourceResponse;
import com.taobao.zcache.ZCache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.TimeUnit;

import me.ele.taobao.flash.sale.AppServices;
import me.ele.taobao.flash.sale.ability.tracking.FlashEventTracker;
import me.ele.taobao.flash.sale.ability.prefs.FlashSalePrefs;
import me.ele.taobao.flash.sale.ability.tracker.AbilityTracker;
import me.ele.taobao.flash.sale.api.MegaBridge;
import me.ele.taobao.flash.sale.etperformance.observer.PageDestroyObserver;
import me.ele.taobao.flash.sale.etperformance.observer.PageVisibilityObserver;
import me.ele.taobao.flash.sale.executor.ExecutorHelper;
import me.ele.taobao.flash.sale.log.Logger2;
import me.ele.taobao.flash.sale.log.TrackUtils;

public class PerformanceExtension implements Runnable {
    public static final String TAG = "ETPerformanceExtension";
    static final String APP_LAUNCH_IDLE = "app_launch_idle";
    /**
     * Category attached to urls drained by run(); the static prefetchList takes its category from
     * the caller instead.
     */
    private static final String UEF = "uef";
    /**
     * Name of the preferences file holding, per url, how many prefetches have happened since its
     * last ZCache read.
     */
    private static final String PREFETCHED_ZCACHE_COUNT_PREFIX = "_prefetched_zcache_url_count_";

    /**
     * Single shared scheduler; every extension and the static prefetchList route through it.
     */
    private static final PrefetchScheduler PREFETCH_SCHEDULER = new PrefetchScheduler();
    /**
     * Serializes the read, increment and write of the prefetch counters across all extensions.
     */
    private static final Object PREFETCH_LOCK = new Object();

    /**
     * Metric maps waiting to be sent in one batch; the constructor, destroy and flushLog add to
     * it, and each flush copies the list, clears it, then tracks the copy.
     */
    private static final List<Map<String, Object>> PENDING_LOGS = new ArrayList<>(20);
    public final String extension;
    public final String pageUrl;
    public final String pageSpm;
    /**
     * Manager that supplies the delays and flags read here and that drops this extension by name
     * on release.
     */
    private final PerformanceExtensionManager config;
    /**
     * Callbacks run in insertion order at the end of releaseResources.
     */
    private final ArrayList<Runnable> destroyTasks = new ArrayList<>();
    Map<String, Object> extras = new HashMap<>();
    /**
     * When false, prerenderPending returns before draining, so queued urls stay queued; the 501
     * path is hit only if it turns false during a drain.
     */
    public boolean zcacheEnabled = true;

    /**
     * Read when run() builds its PrefetchParams, so a change made before the delayed run takes
     * effect for that run.
     */
    private String version;

    private Map<String, Object> params;

    private FlashEventTracker.BaseHandler pageAppearListener = null;
    private FlashEventTracker.BaseHandler pageDisappearListener = null;

    /**
     * Urls this extension has already handed to ZCache.prefetch; it is also the lock runPrefetch
     * holds while filtering and extending it.
     */
    private final Set<String> prefetched = new HashSet<>();

    /**
     * Urls waiting for the next run(); every access here is under its own monitor.
     */
    private final Set<String> prefetchQueue = new HashSet<>();
    /**
     * Prerender urls in arrival order, drained front to back by processPendingPrerenders.
     */
    private final LinkedList<String> pendingPrerenderUrls = new LinkedList<>();

    /**
     * Urls whose load succeeded and are not yet consumed or expired; a concurrent set because load
     * callbacks, the broadcast receiver and executor tasks read and change it.
     */
    private final Set<String> prerenderedUrls = new ConcurrentSkipListSet<>();
    /**
     * Urls with a load in flight, added before tryLoad and removed by either callback.
     */
    private final Set<String> prerenderingUrls = new ConcurrentSkipListSet<>();
    /**
     * Lifetime in milliseconds of a successful prerender before clearPrerenderedUrl drops it; the
     * latest schedulePrerender call sets it.
     */
    private long prerenderDelayMs = 60;
    /**
     * Result of the most recent tryLoad call; cancelPrerender does nothing while it is false.
     */
    private boolean prerendering = false;

    /**
     * Created on the first successful prerender and unregistered in releaseResources.
     */
    private BroadcastReceiver prerenderReceiver = null;

    private static void addPendingLog(Map log) {
        PENDING_LOGS.add(log);
    }

    /**
     * Copying before clearing keeps the tracked batch independent of entries added afterwards.
     */
    private static void flushPendingLogs() {
        if (!PENDING_LOGS.isEmpty()) {
            List<Map<String, Object>> logs = new ArrayList<>(PENDING_LOGS);
            PENDING_LOGS.clear();
            AbilityTracker.track(logs);
        }
    }

    public PerformanceExtension(String extension, String pageUrl, String pageSpm, String version, Map<String, Object> params, PerformanceExtensionManager config) {

        this.extension = extension;
        this.pageUrl = pageUrl;
        this.pageSpm = pageSpm;
        this.version = version;
        this.params = params;
        this.config = config;
        // The page named ethome gets no destroy observer here.
        if (!"ethome".equals(pageUrl)) {
            PageDestroyObserver pageDestroyListener = new PageDestroyObserver(this);
            FlashEventTracker.getInstance().register(pageDestroyListener);
        }

        // Both visibility observers are kept in fields so releaseResources can unregister them by
        // name.
        pageAppearListener = new PageVisibilityObserver(this, "pageAppear");
        FlashEventTracker.getInstance().register(pageAppearListener);
        pageDisappearListener = new PageVisibilityObserver(this, "pageDisappear");
        FlashEventTracker.getInstance().register(pageDisappearListener);

        Logger2.logInfo(TAG, "createPerformanceExtension pageUrl:" + pageUrl + " extension: " + extension + " pageSpm:" + pageSpm);
        Map<String, Object> log = buildLogMap("TIMING", "et_performance_extension_setup", "1", Collections.singletonMap("url", pageUrl));
        // The setup log is queued on the tracker executor and a flush is scheduled after
        // uefEventDelay, so logs queued by extensions created within that window are sent
        // together; a flush that finds the list empty sends nothing.
        FlashEventTracker.getInstance().getExecutor().execute(() -> addPendingLog(log));
        FlashEventTracker.getInstance().getExecutor().schedule(PerformanceExtension::flushPendingLogs, config.uefEventDelay, TimeUnit.MILLISECONDS);
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    /**
     * Duplicate urls collapse in the set-backed queue.
     */
    public void prefetch(List<String> url) {
        synchronized (prefetchQueue) {
            prefetchQueue.addAll(url);
        }
        // Several calls within one window schedule several runs, but the first run drains the
        // whole queue and the later ones find it empty and return.
        FlashEventTracker.getInstance().getExecutor().schedule(this, config.uefEventDelay, TimeUnit.MILLISECONDS);

        Logger2.logDebug(TAG, "prefetchList:" + JSON.toJSONString(url) + " _prefetchedList:" + JSON.toJSONString(prefetched));
    }

    /**
     * No prefetched set is passed, so every url in the list is prefetched each time, with no
     * per-extension deduplication.
     */
    static void prefetchList(List<String> prefetchList, String pageUrl, String version, String category) {
        PREFETCH_SCHEDULER.schedulePrefetch(prefetchList, new PrefetchParams(pageUrl, version, category));
    }

    @Override
    public void run() {
        // Snapshot and clear under the lock so urls added during a prefetch wait for a later run
        // instead of being lost or sent twice.
        Set<String> urls = new HashSet<>();
        synchronized (prefetchQueue) {
            urls.addAll(prefetchQueue);
            prefetchQueue.clear();
        }

        if (urls.isEmpty()) {
            Logger2.logDebug(TAG, "prefetchList is empty");
            return;
        }

        // Passing this extension's prefetched set makes the scheduler skip urls sent before.
        PREFETCH_SCHEDULER.prefetchCollection(urls, new PrefetchParams(pageUrl, version, UEF), prefetched);
    }

    public void schedulePrerender(String url, float prerenderBeginDelay) {
        pendingPrerenderUrls.addLast(url);
        // The delay is in seconds: 0.5 becomes 500 ms here and also as the tryLoad delay computed
        // in prerenderPending.
        prerenderDelayMs = (long) Math.floor(1000 * prerenderBeginDelay);
        Runnable task = () -> this.prerenderPending(prerenderBeginDelay);
        // Other pages start prerendering at once on the calling thread; ethome waits uefEventDelay
        // first.
        if (!TextUtils.equals("ethome", this.pageUrl)) {
            task.run();
        } else {
            FlashEventTracker.getInstance().getExecutor().schedule(task, config.uefEventDelay, TimeUnit.MILLISECONDS);
        }
    }

    private void prerenderPending(float prerenderBeginDelay) {
        if (pendingPrerenderUrls.isEmpty()) {
            return;
        }
        if (!this.zcacheEnabled) {
            return;
        }
        int delay = (int) (prerenderBeginDelay * 1000);
        processPendingPrerenders(delay);
    }

    /**
     * True when any non-empty entry starts with prefix, and false for an empty collection. For
     * example prefix a/b matches a stored a/b?x=1, which lets a query-stripped url find its full
     * stored form.
     */
    static boolean containsPrefix(String prefix, Collection<String> collection) {
        for (String item : collection) {
            if (!TextUtils.isEmpty(item) && item.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Drains the whole queue, logging a failed et_prerender_success with a code for each skipped
     * url: 501 zcache off, 503 already prerendered, 504 load in flight, 502 not a Weex DOM url.
     * Only urls passing every check reach tryLoad, and an exception from one url is logged before
     * the loop moves on.
     */
    private void processPendingPrerenders(int delay) {
        String originalUrl = null;

        while (!pendingPrerenderUrls.isEmpty()) {
            try {
                originalUrl = pendingPrerenderUrls.pollFirst();
                if (TextUtils.isEmpty(originalUrl)) {
                    continue;
                }
                // The stripped url serves the prefix checks and logging; the full url is what gets
                // loaded and stored.
                final String url = TrackUtils.stripQuery(originalUrl);
                if (!this.zcacheEnabled) {
                    logPrerenderResult(0, url, pageUrl, "501");
                    continue;
                }

                if (containsPrefix(url, this.prerenderedUrls)) {
                    logPrerenderResult(0, url, pageUrl, "503");
                    continue;
                }

                if (containsPrefix(url, this.prerenderingUrls)) {
                    logPrerenderResult(0, url, pageUrl, "504");
                    continue;
                }

                // Both flags must appear somewhere in the full url, query included.
                if (!originalUrl.contains("wh_weex=true") || !originalUrl.contains("weex_mode=dom")) {
                    logPrerenderResult(0, url, pageUrl, "502");
                    continue;
                }
                final String coreUrl = originalUrl;

                try {
                    // Marking it in flight before the call makes a repeat of this url later in the
                    // same drain log 504.
                    this.prerenderingUrls.add(originalUrl);
                    final Map<String, Object> properties = new HashMap<>();
                    properties.put("_isPrerender_", true);
                    properties.put("_prerenderUrl_", originalUrl);

                    // Each call overwrites prerendering, so the flag follows only the latest
                    // attempt.
                    this.prerendering = AppServices.getIPMega().tryLoad(properties, originalUrl, delay, new MegaBridge.DoneCallback() {
                        @Override
                        public void onSuccess() {
                            Logger2.logDebug(TAG, "prerender success for url: " + coreUrl);
                            // Moves the url from in flight to prerendered and schedules its expiry
                            // after prerenderDelayMs.
                            prerenderedUrls.add(coreUrl);
                            prerenderingUrls.remove(coreUrl);
                            PerformanceExtensionManager.getInstance().addPrerenderUri(coreUrl);
                            FlashEventTracker.getInstance().getExecutor().schedule(() -> this.clearPrerenderedUrl(coreUrl),
                                    prerenderDelayMs,
                                    TimeUnit.MILLISECONDS);
                            // The receiver is created and registered only once per extension, and
                            // its handlers act on the url captured at that time. An attach
                            // broadcast only forgets the url, while a not-match broadcast also
                            // cancels its prerender.
                            if (prerenderReceiver == null) {
                                prerenderReceiver = new BroadcastReceiver() {
                                    @Override
                                    public void onReceive(Context context, Intent intent) {
                                        if (intent == null) {
                                            return;
                                        }
                                        Logger2.logInfo(TAG, "prerender consume success for url: " + coreUrl + ", action: " + intent.getAction());
                                        if ("et_prerender_page_attach".equals(intent.getAction())) {
                                            prerenderedUrls.remove(coreUrl);
                                            PerformanceExtensionManager.getInstance().removePrerenderUri(coreUrl);
                                        } else if ("et_prerender_page_not_match".equals(intent.getAction())) {
                                            prerenderedUrls.remove(coreUrl);
                                            cancelPrerenderAsync(coreUrl);
                                            PerformanceExtensionManager.getInstance().removePrerenderUri(coreUrl);
                                        }
                                    }
                                };
                                IntentFilter intentFilter = new IntentFilter();
                                intentFilter.addAction("et_prerender_page_attach");
                                intentFilter.addAction("et_prerender_page_not_match");
                                LocalBroadcastManager.getInstance(Globals.getApplication()).registerReceiver(prerenderReceiver, intentFilter);
                            }

                            logPrerenderResult(1, coreUrl, pageUrl, null);
                            logPrerenderEvent("et_prerender_api_success", 1, coreUrl, url, null);
                        }

                        private void clearPrerenderedUrl(String url) {
                            prerenderedUrls.remove(url);

                            PerformanceExtensionManager.getInstance().removePrerenderUri(url);
                        }

                        @Override
                        public void onFailure(String errorCode, String errorMessage) {
                            Logger2.logInfo(TAG, "prerender failed for url: " + coreUrl + ", error: " + errorMessage);
                            // Failure only clears the in-flight mark, so the url can be queued and
                            // tried again; an empty errorCode is reported as 0.
                            prerenderingUrls.remove(coreUrl);
                            logPrerenderResult(0, coreUrl, pageUrl, null);
                            logPrerenderEvent("et_prerender_api_success", 0, coreUrl, url, TextUtils.isEmpty(errorCode) ? "0" : errorCode);
                        }
                    });
                } catch (Exception inner) {
                    // An exception from tryLoad itself is logged and leaves the url in
                    // prerenderingUrls, so later requests for it log 504.
                    Logger2.logInfo(TAG, "prerender failed inner for url: " + coreUrl + ", error: " + inner.getMessage());
                }
            } catch (Exception e) {
                Logger2.logInfo(TAG, "prerender failed for url: " + originalUrl + ", error: " + e.getMessage());
            }
        }

    }

    /**
     * Sends the destroy metric together with any pending batch, copied on the calling thread, then
     * releases everything else on ExecutorHelper.
     */
    public void destroy() {
        Logger2.logInfo(TAG, "destroy extension: " + extension + " pageUrl: " + pageUrl + " pageSpm:" + pageSpm);
        Map<String, Object> log = buildLogMap("TIMING", "et_performance_extension_page_destroy", "1", Collections.singletonMap("url", pageUrl));
        PENDING_LOGS.add(log);
        final List<Map<String, Object>> logs = new ArrayList<>(PENDING_LOGS);
        PENDING_LOGS.clear();
        ExecutorHelper.execute(() -> releaseResources(logs));
    }

    /**
     * Order: send logs, cancel all prerenders, unregister the receiver, unregister the visibility
     * observers, run destroy tasks, then remove this extension from the manager.
     */
    private void releaseResources(List<Map<String, Object>> logs) {
        AbilityTracker.track(logs);
        cancelPrerenderAsync((String) null);
        // The field is cleared before unregistering, so a later release finds nothing to
        // unregister.
        BroadcastReceiver prerenderReceiverToBeDestroyed = prerenderReceiver;
        prerenderReceiver = null;
        if (prerenderReceiverToBeDestroyed != null) {
            LocalBroadcastManager.getInstance(Globals.getApplication()).unregisterReceiver(prerenderReceiverToBeDestroyed);
        }
        if (this.pageAppearListener != null) {
            FlashEventTracker.getInstance().unregister(this.pageAppearListener.getName());
        }
        if (this.pageDisappearListener != null) {
            FlashEventTracker.getInstance().unregister(this.pageDisappearListener.getName());
        }
        if (!this.destroyTasks.isEmpty()) {
            for (Runnable task : this.destroyTasks) {
                task.run();
            }
        }
        if (this.config != null) {
            this.config.removeExtension(extension);
        }
    }

    /**
     * A null url cancels every prerendered url.
     */
    private void cancelPrerenderAsync(String url) {
        ExecutorHelper.execute(() -> cancelPrerender(url));
    }

    // Cancels the given prerendered url, or all prerendered urls when it is null or unknown.
    private void cancelPrerender(String url) {
        if (!this.prerendering) {
            return;
        }
        Iterable<String> urls = url != null && this.prerenderedUrls.contains(url) ? Collections.singleton(url) : this.prerenderedUrls;
        for (String cancelUrl : urls) {
            try {
                // Each url is removed from the manager before its prerender is cancelled, and a
                // failure on one does not stop the rest; prerenderedUrls itself is left unchanged.
                PerformanceExtensionManager.getInstance().removePrerenderUri(cancelUrl);
                AppServices.getIPMega().cancelPrerender(cancelUrl);
                Logger2.logInfo(TAG, "cancel prerender for url: " + cancelUrl);
            } catch (Exception e) {
                Logger2.logInfo(TAG, "error occur while prerender cancel for url: " + cancelUrl + ", error: " + e.getMessage());
            }
        }
    }

    public void addDestroyTask(Runnable destroyWorker) {
        this.destroyTasks.add(destroyWorker);
    }

    /**
     * Callers here pass value 1 for a successful load and 0 for a skip or failure.
     */
    public static void logPrerenderResult(int value, String url, String pageUrl, String errCode) {
        logPrerenderEvent("et_prerender_success", value, url, pageUrl, errCode);
    }

    public static void logPrerenderEvent(String metricName, int value, String url, String pageUrl, String errCode) {
        Map<String, Object> tags = new HashMap<>();
        tags.put("url", url);
        tags.put("pageUrl", pageUrl);
        // errorCode is added only when non-null.
        if (errCode != null) {
            tags.put("errorCode", errCode);
        }
        logTiming("TIMING", metricName, value, tags);
    }

    public static void logPrerequestFilterRate(int value, String url) {
        logTiming("TIMING", "et_prerequest_filter_rate", value, Collections.singletonMap("url", url));
    }

    /**
     * The value is stored as a string, and logTime is taken at build time, not at send time.
     */
    public static Map<String, Object> buildLogMap(String logType, String metricName, String value, Map<String, Object> tags) {
        Map<String, Object> logMap = new HashMap<>();
        logMap.put("logType", logType);
        logMap.put("logTime", System.currentTimeMillis());
        logMap.put("metricName", metricName);
        logMap.put("value", value);
        logMap.put("tags", tags);
        return logMap;
    }

    /**
     * Sends one log immediately, bypassing PENDING_LOGS.
     */
    public static void logTiming(String logType, String metricName, int value, Map<String, Object> tags) {
        AbilityTracker.track(buildLogMap(logType, metricName, value + "", tags));
    }

    /**
     * Page url, version and category attached to each prefetch and read metric.
     */
    private static final class PrefetchParams {
        final String pageUrl;
        final String version;
        final String category;

        PrefetchParams(String pageUrl, String version, String category) {
            this.pageUrl = pageUrl;
            this.version = version;
            this.category = category;
        }
    }

    public static final class PrefetchScheduler {
        /**
         * Private, so only the outer class creates it, as PREFETCH_SCHEDULER.
         */
        private PrefetchScheduler() {
        }

        void schedulePrefetch(List<String> prefetchList, PrefetchParams params) {
            // The delay comes from the manager singleton because no extension instance is
            // involved.
            PerformanceExtensionManager config = PerformanceExtensionManager.getInstance();
            FlashEventTracker.getInstance().getExecutor().schedule(() -> prefetchNow(prefetchList, params), config.uefEventDelay, TimeUnit.MILLISECONDS);
            Logger2.logDebug(TAG, "prefetchList:" + JSON.toJSONString(prefetchList));
        }

        private void prefetchNow(List<String> prefetchList, PrefetchParams params) {
            prefetchCollection(prefetchList, params, null);
        }

        /**
         * A null prefetchedSet means no deduplication.
         */
        void prefetchCollection(Collection<String> urls, PrefetchParams params, Set<String> prefetchedSet) {
            ExecutorHelper.execute(() -> runPrefetch(prefetchedSet, urls, params));
        }

        /**
         * Prefetches the urls, then, when readZcacheAfterPrefetchEnabled is on, counts each one
         * and periodically reads it back from ZCache. It stops early when nothing was prefetched.
         */
        private static void runPrefetch(Set<String> prefetchedSet, Collection<String> urls, PrefetchParams params) {
            Logger2.logDebug(TAG, "prefetchList working...");
            List<String> finalZCacheList;
            if (prefetchedSet != null) {
                // Filtering, prefetching and recording happen under one lock, so two runs sharing
                // the same set never both send a url.
                synchronized (prefetchedSet) {
                    List<String> filteredList = subtractPrefetched(urls, prefetchedSet);
                    if (!prefetchZCache(filteredList, params)) {
                        return;
                    }
                    prefetchedSet.addAll(filteredList);
                    finalZCacheList = filteredList;
                }
            } else {
                // Copied because prefetchZCache takes a List while urls may be any Collection.
                finalZCacheList = new ArrayList<>(urls);
                if (!prefetchZCache(finalZCacheList, params)) {
                    return;
                }
            }
            PerformanceExtensionManager config = PerformanceExtensionManager.getInstance();
            if (!config.readZcacheAfterPrefetchEnabled) {
                Logger2.logInfo(TAG, "isReadZCacheAfterPrefetchEnable = false, readZCache check skip.");
                return;
            }
            synchronized (PREFETCH_LOCK) {
                SharedPreferences sharedPrefs = FlashSalePrefs.getPrefs(PREFETCHED_ZCACHE_COUNT_PREFIX);
                if (sharedPrefs == null) {
                    Logger2.logInfo(TAG, "sp is null");
                    return;
                }
                int readZcacheGapCount = config.readZcacheGapCount;
                SharedPreferences.Editor editor = sharedPrefs.edit();
                // Each url is read from ZCache once its prefetch count reaches the gap count, then the count restarts.
                for (String resUrl : finalZCacheList) {
                    // With a gap count of 3, a url's stored count goes 1, then 2, and the third
                    // prefetch reads it and stores 0; a gap count of 1 or less reads on every
                    // prefetch.
                    int i = sharedPrefs.getInt(resUrl, 0) + 1;
                    if (i >= readZcacheGapCount) {
                        ZCache.getResource(new ResourceRequest(resUrl, Collections.singletonMap("Accept", "application/vnd.weex.v21,application/vnd.weex.v20")), zCacheResponse -> PrefetchScheduler.logZCacheResult(resUrl, zCacheResponse));
                        editor.putInt(resUrl, 0);
                        Logger2.logInfo(TAG, "handleZCacheReadAfterPrefetchWithList read zache resUrl:" + resUrl + " triggerCount:" + i + ", resVersion:" + (params != null ? params.version : ""));
                        logPrefetch("et_read_zcache", resUrl, params);
                    } else {
                        editor.putInt(resUrl, i);
                    }
                }
                // commit writes synchronously while PREFETCH_LOCK is held, so the next run sees
                // the new counts.
                editor.commit();
            }
        }

        private static void logZCacheResult(String resUrl, ResourceResponse zCacheResponse) {
            // Success needs a response with data and status 200; either way only a debug line is
            // written.
            if (zCacheResponse == null || zCacheResponse.getData() == null || zCacheResponse.statusCode() != 200) {
                Logger2.logDebug(TAG, "refresh zcache读取失败:" + resUrl + ", statusCode:" + (zCacheResponse != null ? zCacheResponse.statusCode() : "null"));
            } else {
                Logger2.logDebug(TAG, "refresh zcache读取成功:" + resUrl);
            }
        }

        private static List<String> subtractPrefetched(Collection<String> urls, Set<String> prefetchedSet) {
            List<String> list = new ArrayList<>();
            for (String url : urls) {
                if (!prefetchedSet.contains(url)) {
                    list.add(url);
                }
            }
            return list;
        }

        /**
         * Returns false for an empty list so callers skip recording and the read check; otherwise
         * it logs one metric per url before handing the list to ZCache.prefetch.
         */
        private static boolean prefetchZCache(List<String> list, PrefetchParams params) {
            if (list.isEmpty()) {
                Logger2.logDebug(TAG, "all ZCache url has been prefetched, ZCache prefetch skip");
                return false;
            }
            for (String url : list) {
                logPrefetch("et_prefetch_zcache", url, params);
            }
            ZCache.prefetch(list, "et");
            Logger2.logDebug(TAG, "actually prefetchList:" + JSON.toJSONString(list));
            return true;
        }

        /**
         * Null params leave page url, category and version null in the result; the entry is sent
         * from the tracker executor.
         */
        private static void logPrefetch(String metricName, String url, PrefetchParams params) {
            Map<String, Object> logEntry = buildLogMap("TIMING", metricName, "1",
                      UefHelper.buildResult(params != null ? params.pageUrl : null, url, params != null ? params.category : null, params != null ? params.version : null));
            FlashEventTracker.getInstance().getExecutor().execute(() -> flushLog(logEntry));
        }

        /**
         * Sends this entry together with anything already pending, so it also flushes queued setup
         * logs early.
         */
        private static void flushLog(Map<String, Object> logEntry) {
            PENDING_LOGS.add(logEntry);
            final List<Map<String, Object>> logs = new ArrayList<>(PENDING_LOGS);
            PENDING_LOGS.clear();
            AbilityTracker.track(logs);
        }
    }
}
