/*
 * Turns LMagex load events, which arrive as JsEventSink callbacks, into nested Falco spans: a page
 * span, card spans under it, and tag spans under a card or directly under the page. All of them
 * are kept in the static pageSpans map, keyed by the caller's page key. Every callback only posts
 * a task to BackgroundHandler, so the map and the stage fields are changed inside those tasks
 * rather than on the calling thread. The page-level onSuccess opens the page span and registers
 * this tracker for page-interactive callbacks; onTrace closes one page, and onPageInteractive
 * closes all pages and unregisters. Two one-shot stages, waitNetwork and syncTemplateDownload,
 * hang off the page span, and each step is logged through ObjectLogger when it is enabled.
 */
package me.ele.altriax.lmagex;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.analysis.v3.FalcoBusinessSpan;
import com.taobao.analysis.v3.FalcoContainerSpan;
import com.taobao.analysis.v3.FalcoStage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.altriax.launcher.common.log.ObjectLogger;
import me.ele.android.lmagex.JsEventSink;
import me.ele.apm.callback.ElemeCallbacks;
import me.ele.apm.trace.PageSpanTracer;
import me.ele.apm.trace.SpanHelper;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.looper.BackgroundHandler;
import me.ele.service.cart.control.PageLoader;

/**
 * One singleton serves both roles: the JsEventSink methods build up spans, and the
 * PageInteractiveCallback method tears them all down.
 */
public class LMagexPerformanceTracker implements JsEventSink, ElemeCallbacks.PageInteractiveCallback {
    private static transient IpChange $ipChange;
    private static final String TAG = "LMagexPerformance";
    /**
     * Because this is a ConcurrentHashMap, a null pageKey makes containsKey, get or put throw
     * NullPointerException. The try blocks in the tasks catch it, and the step is still logged.
     */
    private static final ConcurrentHashMap<Object, SpanHolder> pageSpans = new ConcurrentHashMap();
    /**
     * These flags only ever go from false to true in this class, so each stage can be opened at
     * most once for the life of the process, by whichever page reaches it first.
     */
    private static final AtomicBoolean waitNetworkStarted = new AtomicBoolean(false);
    private static final AtomicBoolean syncTemplateStarted = new AtomicBoolean(false);
    /**
     * The stage and params fields are single static slots shared by all pages, not kept per page
     * key.
     */
    private static JSONObject syncTemplateParams;
    private static FalcoStage syncTemplateStage;
    private static JSONObject waitNetworkParams;
    private static FalcoStage waitNetworkStage;

    /**
     * Holds one page's open spans. The card and tag maps are set to null when the page is torn
     * down, after the holder has been taken out of pageSpans.
     */
    private static final class SpanHolder {
        public ConcurrentHashMap<Object, FalcoContainerSpan> cardSpans = new ConcurrentHashMap();
        public FalcoContainerSpan pageSpan;
        /**
         * Keyed by the tag string alone, not by card, so opening a second tag with the same string
         * replaces the earlier entry, even under a different card.
         */
        public ConcurrentHashMap<Object, FalcoContainerSpan> tagSpans = new ConcurrentHashMap();
    }

    /**
     * Private, so LazyHolder's field is the only instance.
     */
    private LMagexPerformanceTracker() {
    }

    private static final class LazyHolder {
        private static final LMagexPerformanceTracker INSTANCE = new LMagexPerformanceTracker();

        private LazyHolder() {
        }
    }


//作用：当 LMagex 页面进入可交互状态（Interactive）时，释放所有页面相关资源，停止性能统计，集中做收尾动作。
    @Override
    public void onPageInteractive(final String pageFullName, long time) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100526")) {
            ipChange.ipc$dispatch("100526", new Object[]{this, pageFullName, Long.valueOf(time)});
            return;
        }
        // All work happens in the posted task, so the teardown runs after any tasks posted earlier
        // by the span callbacks, provided BackgroundHandler runs them in order.
        BackgroundHandler.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "100350")) {
                    ipChange.ipc$dispatch("100350", new Object[]{this});
                    return;
                }
                // Spans are cleared only for page names containing "LMagex"; any other name skips
                // straight to the home-page check and the unregister.
                if (!TextUtils.isEmpty(pageFullName) && pageFullName.contains("LMagex") && LMagexPerformanceTracker.pageSpans != null && LMagexPerformanceTracker.pageSpans.size() >= 0) {
                    for (Map.Entry<Object, SpanHolder> entry : LMagexPerformanceTracker.pageSpans.entrySet()) {
                        SpanHolder spanHolder = (SpanHolder) entry.getValue();
                        if (spanHolder != null) {
                            // Only the page span is finished. Card and tag spans still open are
                            // dropped from their maps without finishSpan being called on them.
                            SpanHelper.finishSpan(spanHolder.pageSpan);
                            spanHolder.pageSpan = null;
                            spanHolder.cardSpans.clear();
                            spanHolder.cardSpans = null;
                            spanHolder.tagSpans.clear();
                            spanHolder.tagSpans = null;
                        }
                    }
                    // Empties the map after the loop, so later card, tag or stage events for these
                    // pages find no holder and do nothing but log.
                    LMagexPerformanceTracker.pageSpans.clear();
                }
                AppLogger.logInfo("Launcher", LMagexPerformanceTracker.TAG, "pageFullName: " + pageFullName);
                // For the home page fragment's name, the PageLoader obtained from BaseApplication
                // is switched to mode 1, if one is registered.
                if (TextUtils.equals(pageFullName, "me.ele.homepage.HomePageFragment")) {
                    PageLoader pageLoader = BaseApplication.getInstance(PageLoader.class);
                    if (pageLoader != null) {
                        AppLogger.logInfo("Launcher", LMagexPerformanceTracker.TAG, "set home interactive");
                        pageLoader.setMode(1);
                    }
                }
                // Runs for every page name, so no further interactive events reach this tracker
                // until a page-level onSuccess registers it again.
                ElemeCallbacks.removePageInteractiveCallback(LMagexPerformanceTracker.getInstance());
            }
        });
    }




    /**
     * Same lazy-holder singleton as the other tracker classes: the first call triggers
     * LazyHolder's class initialization, which creates the instance once.
     */
    public static LMagexPerformanceTracker getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100476")) {
            return (LMagexPerformanceTracker) ipChange.ipc$dispatch("100476", new Object[0]);
        }
        return LazyHolder.INSTANCE;
    }


//作用：当 LMagex 页面加载（PageLoad）开始时，启动该页面的性能统计并创建对应的 Span，用于链路追踪和性能分析。
    @Override
    public void onSuccess(final Object pageKey, final JSONObject params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100552")) {
            ipChange.ipc$dispatch("100552", new Object[]{this, pageKey, params});
            return;
        }
        BackgroundHandler.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "100266")) {
                    ipChange.ipc$dispatch("100266", new Object[]{this});
                    return;
                }
                // Registration happens before the try, so it takes place even when no span can be
                // created.
                ElemeCallbacks.addPageInteractiveCallback(LMagexPerformanceTracker.getInstance());
                try {
                    // An older holder under the same key is dropped without its spans being
                    // finished, and the new load starts clean.
                    if (LMagexPerformanceTracker.pageSpans.containsKey(pageKey)) {
                        LMagexPerformanceTracker.pageSpans.remove(pageKey);
                    }
                    // If there is no current business span, no holder is stored. Every later card,
                    // tag and stage call for this pageKey then finds nothing and only logs.
                    FalcoBusinessSpan currentSpan = PageSpanTracer.getCurrentSpan();
                    if (currentSpan != null) {
                        // The new span is a child of the current business span's context, which
                        // puts the LMagex page load inside the page trace.
                        FalcoContainerSpan createContainerSpan = SpanHelper.createContainerSpan(currentSpan.context(), "LMagex", "LMagex PageLoad");
                        if (params != null) {
                            SpanHelper.setTag(createContainerSpan, "params", JSON.toJSONString(params));
                        }
                        SpanHolder spanHolder = new SpanHolder();
                        spanHolder.pageSpan = createContainerSpan;
                        SpanHelper.startSpan(createContainerSpan);
                        // The holder is stored only after startSpan, so a card event handled later
                        // always finds a started page span.
                        LMagexPerformanceTracker.pageSpans.put(pageKey, spanHolder);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Logged whether or not a span was created or an exception was caught.
                LMagexPerformanceTracker.logStep("startPageLoad", pageKey, params);
            }
        });
    }


//作用：当 某个卡片（Card）开始渲染时，为该卡片创建性能 Span，并记录其挂载到所属页面的链路中。
    @Override
    public void onSuccess(final Object pageKey, final Object cardKey, final JSONObject params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100565")) {
            ipChange.ipc$dispatch("100565", new Object[]{this, pageKey, cardKey, params});
            return;
        }
        BackgroundHandler.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "100393")) {
                    ipChange.ipc$dispatch("100393", new Object[]{this});
                    return;
                }
                try {
                    // A card span needs a holder whose pageSpan is still set; after onTrace or
                    // onPageInteractive the holder is gone, and nothing is created.
                    SpanHolder spanHolder = (SpanHolder) LMagexPerformanceTracker.pageSpans.get(pageKey);
                    if (!(spanHolder == null || spanHolder.pageSpan == null)) {
                        FalcoContainerSpan createContainerSpan = SpanHelper.createContainerSpan(spanHolder.pageSpan.context(), "RenderCard", "RenderCard");
                        if (params != null) {
                            SpanHelper.setTag(createContainerSpan, "cardParams", JSON.toJSONString(params));
                        }
                        SpanHelper.startSpan(createContainerSpan);
                        // A repeated cardKey replaces the earlier span in the map. A null cardKey
                        // throws here, after the span has already been started, and the exception
                        // is caught.
                        spanHolder.cardSpans.put(cardKey, createContainerSpan);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LMagexPerformanceTracker.logStepWithArg("startRenderCard", pageKey, cardKey, params);
            }
        });
    }


//作用：当 LMagex 卡片内部的某个 Tag 开始渲染时，为该 Tag 单独创建一个性能 Span，用于精细化分析每个组件的渲染耗时。
    @Override
    public void onSuccess(final Object pageKey, final Object cardKey, final String tag, final JSONObject params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100584")) {
            ipChange.ipc$dispatch("100584", new Object[]{this, pageKey, cardKey, tag, params});
            return;
        }
        BackgroundHandler.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "100264")) {
                    ipChange.ipc$dispatch("100264", new Object[]{this});
                    return;
                }
                try {
                    SpanHolder spanHolder = (SpanHolder) LMagexPerformanceTracker.pageSpans.get(pageKey);
                    if (spanHolder != null) {
                        // With a cardKey, the tag span is created only if that card's span is
                        // still in cardSpans; otherwise nothing is created. Without a cardKey, the
                        // tag hangs directly off the page span.
                        if (cardKey != null) {
                            if (spanHolder.cardSpans != null && spanHolder.cardSpans.containsKey(cardKey) && spanHolder.cardSpans.get(cardKey) != null) {
                                FalcoContainerSpan createContainerSpan = SpanHelper.createContainerSpan(((FalcoContainerSpan) spanHolder.cardSpans.get(cardKey)).context(), "RenderTag", "RenderTag");
                                // An empty or null tag is tagged as the text "null", but the map
                                // key is still the raw tag; a null tag then makes the put below
                                // throw, and the exception is caught.
                                SpanHelper.setTag(createContainerSpan, "tag", !TextUtils.isEmpty(tag) ? tag : "null");
                                if (params != null) {
                                    SpanHelper.setTag(createContainerSpan, "tagParams", JSON.toJSONString(params));
                                }
                                SpanHelper.startSpan(createContainerSpan);
                                spanHolder.tagSpans.put(tag, createContainerSpan);
                            }
                        } else if (spanHolder.pageSpan != null) {
                            FalcoContainerSpan createContainerSpan = SpanHelper.createContainerSpan(spanHolder.pageSpan.context(), "RenderTag", "RenderTag");
                            SpanHelper.setTag(createContainerSpan, "tag", !TextUtils.isEmpty(tag) ? tag : "null");
                            if (params != null) {
                                SpanHelper.setTag(createContainerSpan, "tagParams", JSON.toJSONString(params));
                            }
                            SpanHelper.startSpan(createContainerSpan);
                            spanHolder.tagSpans.put(tag, createContainerSpan);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LMagexPerformanceTracker.logStepWithArgs("startRenderTag", pageKey, cardKey, tag, params);
            }
        });
    }



//作用：当 LMagex 卡片内部的某个 Tag 渲染结束时，结束并清理对应的性能 Span。
    @Override
    public void onFailure(final Object pageKey, final Object cardKey, final String tag, final JSONObject params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100447")) {
            ipChange.ipc$dispatch("100447", new Object[]{this, pageKey, cardKey, tag, params});
            return;
        }
        BackgroundHandler.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "100262")) {
                    ipChange.ipc$dispatch("100262", new Object[]{this});
                    return;
                }
                try {
                    SpanHolder spanHolder = (SpanHolder) LMagexPerformanceTracker.pageSpans.get(pageKey);
                    // The span is found by tag alone; cardKey only appears in the log line.
                    if (spanHolder != null && spanHolder.tagSpans.containsKey(tag)) {
                        SpanHelper.finishSpan((FalcoContainerSpan) spanHolder.tagSpans.get(tag));
                        spanHolder.tagSpans.remove(tag);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LMagexPerformanceTracker.logStepWithArgs("endRenderTag", pageKey, cardKey, tag, params);
            }
        });
    }


//作用：当 卡片（Card）渲染结束时，结束并清理该卡片对应的性能 Span。
    @Override
    public void onFailure(final Object pageKey, final Object cardKey, final JSONObject params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100443")) {
            ipChange.ipc$dispatch("100443", new Object[]{this, pageKey, cardKey, params});
            return;
        }
        BackgroundHandler.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "100258")) {
                    ipChange.ipc$dispatch("100258", new Object[]{this});
                    return;
                }
                try {
                    SpanHolder spanHolder = (SpanHolder) LMagexPerformanceTracker.pageSpans.get(pageKey);
                    // Only the card span is finished. Tag spans opened under this card stay in
                    // tagSpans until they end on their own or the page is torn down.
                    if (spanHolder != null && spanHolder.cardSpans.containsKey(cardKey)) {
                        SpanHelper.finishSpan((FalcoContainerSpan) spanHolder.cardSpans.get(cardKey));
                        spanHolder.cardSpans.remove(cardKey);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LMagexPerformanceTracker.logStepWithArg("endRenderCard", pageKey, cardKey, params);
            }
        });
    }


//作用：当 LMagex 页面的“网络等待（waitNetwork）”阶段正式开始时，启动并绑定对应的性能统计阶段 Stage，用于精确统计页面在等待接口返回过程中的耗时。
    @Override
    public void onFailure(final Object pageKey, final JSONObject params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100597")) {
            ipChange.ipc$dispatch("100597", new Object[]{this, pageKey, params});
            return;
        }
        BackgroundHandler.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "100234")) {
                    ipChange.ipc$dispatch("100234", new Object[]{this});
                    return;
                }
                // The flag is taken before the holder lookup. If the first page to get here has no
                // holder, the flag is already true, the stage stays null, and the waitNetwork
                // stage is never created later, so its end callback does nothing.
                if (LMagexPerformanceTracker.waitNetworkStarted.compareAndSet(false, true)) {
                    try {
                        SpanHolder spanHolder = (SpanHolder) LMagexPerformanceTracker.pageSpans.get(pageKey);
                        if (spanHolder != null) {
                            // The stage is attached to the page span of the page that won the
                            // flag.
                            LMagexPerformanceTracker.waitNetworkStage = SpanHelper.customStage(spanHolder.pageSpan, "waitNetwork");
                            if (params != null) {
                                // Keeps a reference to the caller's object rather than a copy, so
                                // the putAll at the end of the stage writes into that same object.
                                LMagexPerformanceTracker.waitNetworkParams = params;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LMagexPerformanceTracker.logStep("startWaitNetwork", pageKey, params);
                }
            }
        });
    }


//作用：当 LMagex 页面的“网络等待（waitNetwork）”阶段正式结束时，关闭对应的性能统计阶段 Stage，精确记录页面等待远端数据或接口返回的耗时。
    @Override
    public void onWarning(final Object pageKey, final JSONObject params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100460")) {
            ipChange.ipc$dispatch("100460", new Object[]{this, pageKey, params});
            return;
        }
        BackgroundHandler.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "100239")) {
                    ipChange.ipc$dispatch("100239", new Object[]{this});
                    return;
                }
                // Does nothing unless a start actually created the stage.
                if (LMagexPerformanceTracker.waitNetworkStarted.get() && LMagexPerformanceTracker.waitNetworkStage != null) {
                    try {
                        SpanHolder spanHolder = (SpanHolder) LMagexPerformanceTracker.pageSpans.get(pageKey);
                        if (spanHolder != null) {
                            // With no start params, only the end params are tagged. Otherwise the
                            // two are merged: start {a:1} and end {b:2} give {"a":1,"b":2}, and
                            // for a shared key the end value wins.
                            if (LMagexPerformanceTracker.waitNetworkParams == null) {
                                SpanHelper.setTag(spanHolder.pageSpan, "waitNetworkParams", JSON.toJSONString(params));
                            } else {
                                if (params != null) {
                                    LMagexPerformanceTracker.waitNetworkParams.putAll(params);
                                }
                                SpanHelper.setTag(spanHolder.pageSpan, "waitNetworkParams", JSON.toJSONString(LMagexPerformanceTracker.waitNetworkParams));
                            }
                            // Neither the flag nor the stage field is cleared afterwards, so
                            // another call with a page that has a holder reaches finishStage again
                            // with the same stage object.
                            SpanHelper.finishStage(LMagexPerformanceTracker.waitNetworkStage);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LMagexPerformanceTracker.logStep("endWaitNetwork", pageKey, params);
                }
            }
        });
    }


//作用：当 LMagex 页面开始 “同步模板下载（SyncTemplateDownload）” 阶段时，标记该阶段的开始并启动对应的性能统计阶段，用于精准监控模板远端下载耗时。
    @Override
    public void onInfo(final Object pageKey, final JSONObject params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100588")) {
            ipChange.ipc$dispatch("100588", new Object[]{this, pageKey, params});
            return;
        }
        BackgroundHandler.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "100372")) {
                    ipChange.ipc$dispatch("100372", new Object[]{this});
                    return;
                }
                // The same one-shot pattern as waitNetwork, using its own flag, stage and params
                // fields, so the two stages don't affect each other.
                if (LMagexPerformanceTracker.syncTemplateStarted.compareAndSet(false, true)) {
                    try {
                        SpanHolder spanHolder = (SpanHolder) LMagexPerformanceTracker.pageSpans.get(pageKey);
                        if (spanHolder != null) {
                            LMagexPerformanceTracker.syncTemplateStage = SpanHelper.customStage(spanHolder.pageSpan, "syncTemplateDownload");
                            if (params != null) {
                                LMagexPerformanceTracker.syncTemplateParams = params;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LMagexPerformanceTracker.logStep("startSyncTemplateDownload", pageKey, params);
                }
            }
        });
    }


//作用：当 LMagex 页面的 同步模板下载（SyncTemplateDownload） 阶段结束时，记录阶段参数并关闭对应的性能统计阶段。
    @Override
    public void onDebug(final Object pageKey, final JSONObject params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100454")) {
            ipChange.ipc$dispatch("100454", new Object[]{this, pageKey, params});
            return;
        }
        BackgroundHandler.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "100247")) {
                    ipChange.ipc$dispatch("100247", new Object[]{this});
                    return;
                }
                if (LMagexPerformanceTracker.syncTemplateStarted.get() && LMagexPerformanceTracker.syncTemplateStage != null) {
                    try {
                        SpanHolder spanHolder = (SpanHolder) LMagexPerformanceTracker.pageSpans.get(pageKey);
                        if (spanHolder != null) {
                            // Merges start and end params in the same way as waitNetwork: end
                            // values overwrite start values with the same key, under the
                            // syncTemplateDownloadParams tag.
                            if (LMagexPerformanceTracker.syncTemplateParams == null) {
                                SpanHelper.setTag(spanHolder.pageSpan, "syncTemplateDownloadParams", JSON.toJSONString(params));
                            } else {
                                if (params != null) {
                                    LMagexPerformanceTracker.syncTemplateParams.putAll(params);
                                }
                                SpanHelper.setTag(spanHolder.pageSpan, "syncTemplateDownloadParams", JSON.toJSONString(LMagexPerformanceTracker.syncTemplateParams));
                            }
                            SpanHelper.finishStage(LMagexPerformanceTracker.syncTemplateStage);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LMagexPerformanceTracker.logStep("endSyncTemplateDownload", pageKey, params);
                }
            }
        });
    }


//作用：当 LMagex 页面加载（PageLoad）结束时，结束页面 Span 并清理该页面的卡片和 Tag Span。
    @Override
    public void onTrace(final Object pageKey, final JSONObject params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100430")) {
            ipChange.ipc$dispatch("100430", new Object[]{this, pageKey, params});
            return;
        }
        BackgroundHandler.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "100254")) {
                    ipChange.ipc$dispatch("100254", new Object[]{this});
                    return;
                }
                try {
                    SpanHolder spanHolder = (SpanHolder) LMagexPerformanceTracker.pageSpans.get(pageKey);
                    // Teardown happens only while the page span is set. A second onTrace for the
                    // same key finds no holder, and only logs.
                    if (spanHolder != null && spanHolder.pageSpan != null) {
                        // Only the page span is finished; card and tag spans still in the maps are
                        // discarded without being finished.
                        SpanHelper.finishSpan(spanHolder.pageSpan);
                        spanHolder.pageSpan = null;
                        spanHolder.cardSpans.clear();
                        spanHolder.cardSpans = null;
                        spanHolder.tagSpans.clear();
                        spanHolder.tagSpans = null;
                        // Removing the key means later card, tag and stage events for this page
                        // find no holder.
                        LMagexPerformanceTracker.pageSpans.remove(pageKey);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LMagexPerformanceTracker.logStep("endPageLoad", pageKey, params);
            }
        });
    }

    /**
     * The message is the step followed by pageKey's toString, for example "endPageLoad - <key>".
     * The params become the JSON body, and nothing is built unless ObjectLogger is enabled.
     */
    private static void logStep(String step, Object pageKey, JSONObject params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100480")) {
            ipChange.ipc$dispatch("100480", new Object[]{step, pageKey, params});
        } else if (ObjectLogger.isEnabled()) {
            String message = step + " - " + (pageKey == null ? "null" : pageKey.toString());
            ObjectLogger.logJson(JSON.toJSONString(params), message);
        }
    }

    private static void logStepWithArg(String step, Object pageKey, Object cardKey, JSONObject params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100493")) {
            ipChange.ipc$dispatch("100493", new Object[]{step, pageKey, cardKey, params});
        } else if (ObjectLogger.isEnabled()) {
            StringBuilder sb = new StringBuilder();
            sb.append(step);
            sb.append(" - ");
            sb.append("@");
            sb.append(pageKey == null ? "null" : Integer.toHexString(pageKey.hashCode()));
            sb.append(" / ");
            sb.append(cardKey);
            ObjectLogger.logJson(JSON.toJSONString(params), sb.toString());
        }
    }

    private static void logStepWithArgs(String step, Object pageKey, Object cardKey, String tag, JSONObject params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100497")) {
            ipChange.ipc$dispatch("100497", new Object[]{step, pageKey, cardKey, tag, params});
        } else if (ObjectLogger.isEnabled()) {
            StringBuilder sb = new StringBuilder();
            sb.append(step);
            sb.append(" - ");
            sb.append("@");
            sb.append(pageKey == null ? "null" : Integer.toHexString(pageKey.hashCode()));
            sb.append(" / ");
            sb.append(cardKey != null ? "@" + Integer.toHexString(cardKey.hashCode()) : "null");
            sb.append(" / ");
            sb.append(tag);
            ObjectLogger.logJson(JSON.toJSONString(params), sb.toString());
        }
    }
}
