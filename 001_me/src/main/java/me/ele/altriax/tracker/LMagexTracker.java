/*
 * Turns LMagex page lifecycle callbacks into nested Falco tracing spans. Each page key gets a
 * page-load container span, render-card spans sit under it, and render-tag spans sit under a card
 * or directly under the page. Every callback defers its work through MainPoster.post, looks up the
 * key's PageSpans in the shared static map, opens or finishes spans, and writes a trace log line.
 * onStart must come first for a key, because only it creates the map entry the other callbacks
 * read; onProgress or an LMagex metric finishes that entry and drops it. Two process-wide custom
 * stages, waitNetwork and syncTemplateDownload, are opened on a page span by onEnd and onSuccess
 * and closed by onError and onCancel.
 */
package me.ele.altriax.tracker;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.analysis.v3.FalcoBusinessSpan;
import com.taobao.analysis.v3.FalcoContainerSpan;
import com.taobao.analysis.v3.FalcoStage;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.altriax.launcher.util.log.TraceLogger;
import me.ele.android.lmagex.EventCallback;
import me.ele.apm.listener.ListenerRegistry;
import me.ele.apm.span.PageTracker;
import me.ele.apm.span.SpanUtils;
import me.ele.base.thread.MainPoster;

/**
 * One instance, reached through getInstance, serves both as the LMagex event callback and as a
 * registry listener; onStart registers it and onMetric unregisters it.
 */
public class LMagexTracker implements EventCallback, ListenerRegistry.Listener {

    /**
     * Maps each page key passed to onStart to its spans. It is static, so every caller of the
     * singleton shares it, and keys must be non-null because ConcurrentHashMap rejects null keys.
     */
    private static final ConcurrentHashMap<Object, PageSpans> spanHolders = new ConcurrentHashMap<Object, PageSpans>();

    /**
     * Set by the first onSuccess whose key has an entry, and finished by onCancel; it is a single
     * stage for the whole process, attached to that first page's span.
     */
    private static FalcoStage syncTemplateStage;
    /**
     * Set by the first onEnd whose key has an entry, and finished by onError on that page's span.
     */
    private static FalcoStage waitNetworkStage;

    /**
     * Holds the very JSONObject passed to the first onSuccess, so the putAll in onCancel merges
     * into the caller's object; it stays null when that call had no params.
     */
    private static JSONObject syncTemplateParams;
    /**
     * Same role as syncTemplateParams, filled by onEnd and merged into by onError.
     */
    private static JSONObject waitNetworkParams;

    // The wait-network and template-download stages are each recorded only once per process.
    private static final AtomicBoolean waitNetworkStarted = new AtomicBoolean(false);

    /**
     * Flipped by onSuccess and never reset, and checked by onCancel before it closes the stage.
     */
    private static final AtomicBoolean syncTemplateStarted = new AtomicBoolean(false);


    /**
     * Private so the InstanceHolder field is the only instance.
     */
    private LMagexTracker() {

    }

    @Override
    public void onMetric(final String name, final long value) {
        // The listener removal below runs for every metric, whether or not its name contains
        // LMagex, undoing the registration done in onStart.
        MainPoster.post(new Runnable() {
            @Override
            public void run() {
                // An LMagex metric closes every page span still open.
                if (!TextUtils.isEmpty(name) && name.contains("LMagex")) {
                    if (spanHolders != null && spanHolders.size() >= 0) {
                        Iterator<Map.Entry<Object, PageSpans>> iterator = spanHolders.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<Object, PageSpans> entrySet = iterator.next();
                            PageSpans pageSpans = entrySet.getValue();
                            if (pageSpans != null) {
                                // Finishing the page span ends that page load; card and tag spans
                                // still open are only dropped from their maps, not finished.
                                SpanUtils.finishSpan(pageSpans.pageSpan);
                                pageSpans.pageSpan = null;
                                pageSpans.cardSpans.clear();
                                pageSpans.cardSpans = null;
                                pageSpans.tagSpans.clear();
                                pageSpans.tagSpans = null;
                            }
                        }
                        // Clearing after the loop empties the map, so later callbacks for these
                        // keys find nothing and only log.
                        spanHolders.clear();
                    }
                }
                ListenerRegistry.removeListener(getInstance());
            }
        });
    }

    public static LMagexTracker getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public void onStart(final Object key, final JSONObject params) {
        MainPoster.post(new Runnable() {
            @Override
            public void run() {
                // Registers before any span work, so a metric can still end this page load even if
                // creating the span throws.
                ListenerRegistry.addListener(getInstance());
                try {
                    // A repeated onStart for the same key drops the earlier entry so the new span
                    // takes its place; the old spans are not finished here.
                    if (spanHolders.containsKey(key)) {
                        spanHolders.remove(key);
                    }
                    // Without a current page span no entry is stored, so every later callback for
                    // this key finds nothing and only logs.
                    FalcoBusinessSpan pageSpan = PageTracker.getCurrentSpan();
                    if (pageSpan != null) {
                        FalcoContainerSpan containerSpan = SpanUtils.createContainerSpan(
                                pageSpan.context(), "LMagex", "LMagex PageLoad");
                        if (params != null) {
                            SpanUtils.setStringTag(containerSpan, "params", JSON.toJSONString(params));
                        }
                        PageSpans pageSpans = new PageSpans();
                        pageSpans.pageSpan = containerSpan;
                        // The start time is marked before the entry becomes visible in the map.
                        SpanUtils.markStartTime(containerSpan);
                        spanHolders.put(key, pageSpans);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The event is logged even when span creation failed or was skipped.
                logEvent("startPageLoad", key, params);
            }
        });
    }

    @Override
    public void onStartWithResult(final Object key, final Object cardKey, final JSONObject params) {
        MainPoster.post(new Runnable() {
            @Override
            public void run() {
                try {
                    PageSpans pageSpans = spanHolders.get(key);
                    // A card span needs the page span from onStart; after onProgress the entry is
                    // gone and the card is only logged.
                    if (pageSpans != null && pageSpans.pageSpan != null) {
                        FalcoContainerSpan cardSpan = SpanUtils.createContainerSpan(pageSpans.pageSpan.context(),
                                "RenderCard", "RenderCard");
                        if (params != null) {
                            SpanUtils.setStringTag(cardSpan, "cardParams", JSON.toJSONString(params));
                        }
                        SpanUtils.markStartTime(cardSpan);
                        // onEndWithResult later finishes this span by the same card key; a null
                        // card key makes put throw, which the catch below prints.
                        pageSpans.cardSpans.put(cardKey, cardSpan);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                logEventWithTarget("startRenderCard", key, cardKey, params);
            }
        });
    }

    @Override
    public void onStartWithKey(final Object key, final Object targetKey, final String tag, final JSONObject params) {
        MainPoster.post(new Runnable() {
            @Override
            public void run() {
                try {
                    PageSpans pageSpans = spanHolders.get(key);
                    if (pageSpans != null) {
                        // A non-null targetKey nests the tag under that card's span, and nothing
                        // is created if that card is not open; a null targetKey nests the tag
                        // directly under the page span.
                        if (targetKey != null) {
                            if (pageSpans.cardSpans != null && pageSpans.cardSpans.containsKey(targetKey) && pageSpans.cardSpans.get(targetKey) != null) {
                                FalcoContainerSpan cardSpan = SpanUtils.createContainerSpan(pageSpans.cardSpans.get(targetKey).context(),
                                        "RenderTag", "RenderTag");
                                // An empty or null tag is recorded as the text null.
                                SpanUtils.setStringTag(cardSpan, "tag", !TextUtils.isEmpty(tag) ? tag : "null");
                                if (params != null) {
                                    SpanUtils.setStringTag(cardSpan, "tagParams", JSON.toJSONString(params));
                                }
                                SpanUtils.markStartTime(cardSpan);
                                // Tag spans are stored by tag name, not by target, so onEndWithKey
                                // finds them by tag alone and the same tag under two cards shares
                                // one slot. A null tag makes put throw NullPointerException, which
                                // is caught below.
                                pageSpans.tagSpans.put(tag, cardSpan);
                            }
                        } else {
                            if (pageSpans.pageSpan != null) {
                                FalcoContainerSpan cardSpan = SpanUtils.createContainerSpan(pageSpans.pageSpan.context(),
                                        "RenderTag", "RenderTag");
                                SpanUtils.setStringTag(cardSpan, "tag", !TextUtils.isEmpty(tag) ? tag : "null");
                                if (params != null) {
                                    SpanUtils.setStringTag(cardSpan, "tagParams", JSON.toJSONString(params));
                                }
                                SpanUtils.markStartTime(cardSpan);
                                pageSpans.tagSpans.put(tag, cardSpan);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                logEventWithTag("startRenderTag", key, targetKey, tag, params);
            }
        });
    }

    @Override
    public void onEndWithKey(final Object key, final Object targetKey, final String tag, final JSONObject params) {
        MainPoster.post(new Runnable() {
            @Override
            public void run() {
                try {
                    PageSpans pageSpans = spanHolders.get(key);
                    // Only a tag started through onStartWithKey under this key is finished;
                    // targetKey is used just for the log line.
                    if (pageSpans != null && pageSpans.tagSpans.containsKey(tag)) {
                        SpanUtils.finishSpan(pageSpans.tagSpans.get(tag));
                        pageSpans.tagSpans.remove(tag);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                logEventWithTag("endRenderTag", key, targetKey, tag, params);
            }
        });
    }

    @Override
    public void onEndWithResult(final Object key, final Object cardKey, final JSONObject params) {
        MainPoster.post(new Runnable() {
            @Override
            public void run() {
                try {
                    PageSpans pageSpans = spanHolders.get(key);
                    // Finishes and removes the card span; card keys that were never started, or
                    // whose page entry is gone, are ignored.
                    if (pageSpans != null && pageSpans.cardSpans.containsKey(cardKey)) {
                        SpanUtils.finishSpan(pageSpans.cardSpans.get(cardKey));
                        pageSpans.cardSpans.remove(cardKey);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                logEventWithTarget("endRenderCard", key, cardKey, params);
            }
        });
    }

    @Override
    public void onEnd(final Object key, final JSONObject params) {
        MainPoster.post(new Runnable() {
            @Override
            public void run() {
                // The first onEnd in the process opens the waitNetwork stage. The flag is set even
                // when no entry exists for the key, so later calls still skip this block.
                if (waitNetworkStarted.compareAndSet(false, true)) {
                    try {
                        PageSpans pageSpans = spanHolders.get(key);
                        if (pageSpans != null) {
                            waitNetworkStage = SpanUtils.createCustomStage(pageSpans.pageSpan,
                                    "waitNetwork");
                            if (params != null) {
                                waitNetworkParams = params;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    logEvent("startWaitNetwork", key, params);
                }
            }
        });
    }

    @Override
    public void onError(final Object key, final JSONObject params) {
        MainPoster.post(new Runnable() {
            @Override
            public void run() {
                // Closes the stage only if onEnd opened it. For example, onEnd params {"a":1} and
                // onError params {"b":2} give the page span the tag waitNetworkParams =
                // {"a":1,"b":2}; with null onEnd params the tag holds only {"b":2}.
                if (waitNetworkStarted.get() && waitNetworkStage != null) {
                    try {
                        PageSpans pageSpans = spanHolders.get(key);
                        if (pageSpans != null) {
                            if (waitNetworkParams == null) {
                                SpanUtils.setStringTag(pageSpans.pageSpan, "waitNetworkParams", JSON.toJSONString(params));
                            } else {
                                if (params != null) {
                                    waitNetworkParams.putAll(params);
                                }
                                SpanUtils.setStringTag(pageSpans.pageSpan, "waitNetworkParams", JSON.toJSONString(waitNetworkParams));
                            }
                            SpanUtils.finishStage(waitNetworkStage);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Logged only when the guard passed, unlike the page, card and tag callbacks,
                    // which log every time.
                    logEvent("endWaitNetwork", key, params);
                }
            }
        });
    }

    @Override
    public void onSuccess(final Object key, final JSONObject params) {
        MainPoster.post(new Runnable() {
            @Override
            public void run() {
                // Mirrors onEnd for the template-download stage: only the first onSuccess in the
                // process opens it, on the page span of its key.
                if (syncTemplateStarted.compareAndSet(false, true)) {
                    try {
                        PageSpans pageSpans = spanHolders.get(key);
                        if (pageSpans != null) {
                            syncTemplateStage = SpanUtils.createCustomStage(pageSpans.pageSpan,
                                    "syncTemplateDownload");
                            if (params != null) {
                                syncTemplateParams = params;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    logEvent("startSyncTemplateDownload", key, params);
                }
            }
        });
    }

    @Override
    public void onCancel(final Object key, final JSONObject params) {
        MainPoster.post(new Runnable() {
            @Override
            public void run() {
                // Mirrors onError: merges the params from onSuccess with these, tags the page span
                // as syncTemplateDownloadParams, then finishes the stage.
                if (syncTemplateStarted.get() && syncTemplateStage != null) {
                    try {
                        PageSpans pageSpans = spanHolders.get(key);
                        if (pageSpans != null) {
                            if (syncTemplateParams == null) {
                                SpanUtils.setStringTag(pageSpans.pageSpan, "syncTemplateDownloadParams", JSON.toJSONString(params));
                            } else {
                                if (params != null) {
                                    syncTemplateParams.putAll(params);
                                }
                                SpanUtils.setStringTag(pageSpans.pageSpan, "syncTemplateDownloadParams", JSON.toJSONString(syncTemplateParams));
                            }
                            SpanUtils.finishStage(syncTemplateStage);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    logEvent("endSyncTemplateDownload", key, params);
                }
            }
        });
    }

    @Override
    public void onProgress(final Object key, final JSONObject params) {
        MainPoster.post(new Runnable() {
            @Override
            public void run() {
                try {
                    PageSpans pageSpans = spanHolders.get(key);
                    // Ends the page load for one key. It finishes the page span, drops open card
                    // and tag spans without finishing them, and removes the entry so the key can
                    // start again.
                    if (pageSpans != null && pageSpans.pageSpan != null) {
                        SpanUtils.finishSpan(pageSpans.pageSpan);
                        pageSpans.pageSpan = null;
                        pageSpans.cardSpans.clear();
                        pageSpans.cardSpans = null;
                        pageSpans.tagSpans.clear();
                        pageSpans.tagSpans = null;
                        spanHolders.remove(key);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                logEvent("endPageLoad", key, params);
            }
        });
    }


    private static void logEvent(String funcName, Object api, JSONObject param) {
        // Logs the params as JSON with the key's toString, and only when TraceLogger is enabled,
        // so with tracing disabled nothing is serialized.
        if (TraceLogger.isEnabled()) {
            TraceLogger.log(JSON.toJSONString(param), funcName + " - " + (api == null ? "null" : api.toString()));
        }
    }

    private static void logEventWithTarget(String funcName, Object target, Object api, JSONObject param) {
        if (TraceLogger.isEnabled()) {
            // Shows the page key as its hash in hex, so a key whose hashCode is 255 prints as @ff;
            // the card key is appended as text through string concatenation.
            TraceLogger.log(JSON.toJSONString(param), funcName + " - " + "@" + (target == null ? "null" : Integer.toHexString(target.hashCode())) + " / " + api);
        }
    }

    private static void logEventWithTag(String funcName, Object target, Object api, String tag, JSONObject param) {
        if (TraceLogger.isEnabled()) {
            // Both the page key and the target key print as hex hashes, giving for example
            // startRenderTag - @ff / null / header for a tag set directly on page @ff.
            TraceLogger.log(JSON.toJSONString(param), funcName + " - "
                    + "@" + (target == null ? "null" : Integer.toHexString(target.hashCode())) + " / "
                    + (api != null ? "@" + Integer.toHexString(api.hashCode()) : "null") + " / "
                    + tag);
        }
    }

    /**
     * Spans for one page key: the page container span from onStart, card spans keyed by card key,
     * and tag spans keyed by tag name. onProgress and onMetric set all three fields to null once
     * they finish the page.
     */
    private static final class PageSpans {
        public FalcoContainerSpan pageSpan;
        public ConcurrentHashMap<Object, FalcoContainerSpan> cardSpans = new ConcurrentHashMap<Object, FalcoContainerSpan>();
        public ConcurrentHashMap<Object, FalcoContainerSpan> tagSpans = new ConcurrentHashMap<Object, FalcoContainerSpan>();
    }

    /**
     * The JVM initializes this holder class on the first getInstance call, which creates the
     * single instance lazily and only once.
     */
    private static final class InstanceHolder {
        private static final LMagexTracker instance = new LMagexTracker();
    }
}
