/*
 * Warms pages up ahead of display. It builds LMagexView scenes, LMagexCardView cards, pooled
 * template views and loaded child templates on background schedulers, keyed by the Android Context
 * of the page. preloadPage reads the prefetch config on the template scheduler and hands scene,
 * card and view-pool jobs to a three-thread view scheduler, while preloadTemplates and
 * preloadChildrenTemplate load mist templates on the shared preload scheduler. Built scenes and
 * cards wait in static per-Context maps until takePreloadedView or takePreloadedCard removes them,
 * and releasePreloaded destroys whatever is left for that Context. A per-card lock in
 * cardPlaceholders lets a taker wait for a card that is still being built.
 */
package me.ele.android.lmagex.repository.impl.tasks;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Trace;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.node.pool.ViewPreloadPool;

import io.reactivex.Scheduler;
import io.reactivex.internal.schedulers.RxThreadFactory;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.android.lmagex.container.LMagexView;
import me.ele.android.lmagex.container.widget.LMagexCardView;
import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.mist.MistPageResController;
import me.ele.android.lmagex.render.CardRender;
import me.ele.android.lmagex.render.TemplateLoadManager;
import me.ele.android.lmagex.render.impl.card.UnregisteredCard;
import me.ele.android.lmagex.render.impl.card.ViewCard;
import me.ele.android.lmagex.scheduler.LMagexSchedulers;
import me.ele.android.lmagex.utils.BundleUtil;
import me.ele.android.lmagex.utils.TraceUtil2;

/**
 * 页面预加载管理
 */
public class PagePreloadTask {

    /**
     * Checked at the top of every method: when AndroidInstantRuntime.support accepts it for that
     * method's key, the arguments go to ipc$dispatch and the local body is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    private static final String TAG = "MistPagePreloadTask";
    /**
     * Guards the lazy creation of both schedulers in ensureTemplateScheduler and
     * ensureViewScheduler, where each field is read once without the lock and once under it.
     */
    private static final Object schedulerLock = new Object();
    /**
     * Created on first use by ensureTemplateScheduler; it runs preloadPageContent, preloadChildren
     * and preloadTemplateList.
     */
    private static Scheduler templateScheduler;
    /**
     * Created on first use by ensureViewScheduler over a fixed pool of three threads, so up to
     * three scene, card or view-pool jobs run at once.
     */
    private static Scheduler viewScheduler;
    // Caution!!! 对象池泄露风险
    private static final Map<Context, Map<String, LMagexCardView>> cardPool = new ConcurrentHashMap<>();
    /**
     * Per Context, maps a card type to the lock object that preloadCard holds while building that
     * card; the entry is removed before the lock is released, and takePreloadedCard waits on it.
     */
    private static final Map<Context, Map<String, Object>> cardPlaceholders = new ConcurrentHashMap<>();
    /**
     * Per Context, preloaded scenes keyed by sceneName; entries leave through takePreloadedView or
     * are destroyed by releasePreloaded, and each Context key stays referenced until
     * releasePreloaded removes it.
     */
    private static final Map<Context, Map<String, LMagexView>> viewPool = new ConcurrentHashMap<>();

    /**
     * Removes and returns the preloaded scene for sceneName, so a second call for the same scene
     * returns null; it also returns null when nothing was stored for the page's Context or the
     * debug flag is off.
     */
    public static LMagexView takePreloadedView(PageContext2 pageContext, String sceneName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76424")) {
            return (LMagexView) ipChange.ipc$dispatch("76424", new Object[]{pageContext, sceneName});
        } else if (!LMagexInitializer.isDebugEnabled()) {
            return null;
        } else {
            Context context = pageContext.getContext();
            // Locked on viewPool so the lookup and removal cannot interleave with preloadPageView
            // installing an inner map or releasePreloaded clearing one.
            synchronized (viewPool) {
                Map<String, LMagexView> contextPreloadedView = viewPool.get(context);
                if (contextPreloadedView == null) {
                    return null;
                }
                return contextPreloadedView.remove(sceneName);
            }
        }
    }

    /**
     * Removes and returns the card stored under sceneName, which is matched against the card type
     * that preloadCard uses as its key. If that card is still being built, the method first waits
     * on the card's lock so that it removes the finished view.
     */
    public static LMagexCardView takePreloadedCard(PageContext2 pageContext, String sceneName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76420")) {
            return (LMagexCardView) ipChange.ipc$dispatch("76420", new Object[]{pageContext, sceneName});
        } else if (!LMagexInitializer.isDebugEnabled()) {
            return null;
        } else {
            Map<String, LMagexCardView> contextPreloadedCard = null;
            synchronized (cardPool) {
                contextPreloadedCard = cardPool.get(pageContext.getContext());
            }
            if (contextPreloadedCard == null) {
                return null;
            }
            // 同步卡片的预加载，需要等预加载完成才进行渲染
            Object preCreateLock = null;
            synchronized (cardPlaceholders) {
                Map<String, Object> placeholders = cardPlaceholders.get(pageContext.getContext());
                if (placeholders != null) {
                    preCreateLock = placeholders.get(sceneName);
                }
            }
            // Taking the placeholder lock blocks until preloadCard leaves its synchronized block;
            // a taker that arrives while the card view is still in init gets the card once
            // updateCardModel and the pooling step are done.
            if (preCreateLock != null) {
                synchronized (preCreateLock) {
                    synchronized (contextPreloadedCard) {
                        return contextPreloadedCard.remove(sceneName);
                    }
                }
            } else {
                synchronized (contextPreloadedCard) {
                    return contextPreloadedCard.remove(sceneName);
                }
            }
        }
    }

    /**
     * Drops everything preloaded for this page's Context: scenes are destroyed and each pooled
     * card's bound ViewCard gets performDestroy. The outer entries are removed under their map
     * locks first, so a later take call for this Context finds nothing. Unlike the other public
     * entry points, this method does not check the debug flag.
     */
    public static void releasePreloaded(PageContext2 pageContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76413")) {
            ipChange.ipc$dispatch("76413", new Object[]{pageContext});
            return;
        }
        Context context = pageContext.getContext();
        synchronized (viewPool) {
            Map<String, LMagexView> contextPreloadedView = viewPool.remove(context);
            if (contextPreloadedView != null) {
                Set<String> keys = contextPreloadedView.keySet();
                for (String key : keys) {
                    contextPreloadedView.get(key).destroy();
                }
                // Clearing the key set also empties the removed inner map, which drops its
                // references to the destroyed views.
                keys.clear();
            }
        }
        Map<String, LMagexCardView> cardMap = null;
        synchronized (cardPool) {
            cardMap = cardPool.remove(context);
        }
        // No cards were preloaded for this Context.
        if (cardMap == null) {
            return;
        }
        synchronized (cardMap) {
            Set<String> keys = cardMap.keySet();
            for (String key : keys) {
                LMagexCardView cardView = cardMap.get(key);
                // preloadPageContent schedules preloadCard only for ViewCard renders, and this
                // cast relies on that.
                ViewCard card = (ViewCard) cardView.getBindCard();
                if (card != null) {
                    card.performDestroy();
                }
            }
            keys.clear();
        }
    }

    /**
     * 模版，卡片预加载
     */
    public static void preloadPage(PageContext2 pageContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76490")) {
            ipChange.ipc$dispatch("76490", new Object[]{pageContext});
        } else if (!LMagexInitializer.isDebugEnabled()) {
        } else {
            // Only reading the config moves off the caller's thread here; the builds themselves
            // are scheduled from preloadPageContent onto the view scheduler.
            ensureTemplateScheduler();
            templateScheduler.scheduleDirect(() -> preloadPageContent(pageContext));
        }
    }

    /**
     * Reads the prefetch config for the page's biz name and arguments, then schedules three kinds
     * of jobs: a scene build for each page flagged preload, a card build for each preloadCard
     * entry whose render is a registered ViewCard, and a preloadViews batch for each preloadView
     * template with a positive count. It returns once the jobs are scheduled, without waiting for
     * them.
     */
    private static void preloadPageContent(PageContext2 pageContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76475")) {
            ipChange.ipc$dispatch("76475", new Object[]{pageContext});
            return;
        }
        // Async trace sections are paired by name and cookie; the page's hashCode is the cookie so
        // that concurrent pages do not close each other's section, and the finally block ends it
        // on every return path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Trace.beginAsyncSection("MistPagePreloadView" + "#" + pageContext.getBizName(), pageContext.hashCode());
        }
        try {
            Map<String, Object> args = BundleUtil.bundleToMap(pageContext.getArguments());
            JSONObject prefetch = PagePrefetchTask.getPrefetchConfig(pageContext.getBizName(), args);
            // Without a prefetch config for this biz nothing is preloaded, and the finally block
            // still closes the trace section.
            if (prefetch == null) {
                return;
            }
            JSONArray pages = prefetch.getJSONArray("pages");
            if (pages != null && !pages.isEmpty()) {
                // page
                for (Object obj : pages) {
                    if (!(obj instanceof JSONObject)) {
                        continue;
                    }
                    JSONObject pageObj = (JSONObject) obj;
                    // getBooleanValue yields false when the key is absent, so pages without an
                    // explicit preload flag are skipped.
                    if (!pageObj.getBooleanValue("preload")) {
                        continue;
                    }
                    ensureViewScheduler();
                    // pageObj is captured per iteration, so each scene gets its own job.
                    viewScheduler.scheduleDirect(() -> preloadPageView(pageObj, pageContext));
                }
            }

            JSONArray cards = prefetch.getJSONArray("preloadCard");
            if (cards != null && !cards.isEmpty()) {
                for (Object card : cards) {
                    if (!(card instanceof JSONObject)) {
                        continue;
                    }
                    JSONObject cardObj = (JSONObject) card;
                    String type = cardObj.getString("type");
                    JSONObject fields = cardObj.getJSONObject("data");
                    // type is the key under which the card is pooled and later taken, so entries
                    // without one are skipped; data may be null and is passed on as is.
                    if (TextUtils.isEmpty(type)) {
                        continue;
                    }
                    // The render is created here on the template thread and passed to the job, and
                    // its class decides whether the card may be preloaded.
                    CardRender cardRender = LMagexInitializer.createCardRender(pageContext, type);
                    if (cardRender instanceof UnregisteredCard) {
                        continue;
                    }
                    if (!(cardRender instanceof ViewCard)) {
                        // 仅支持预加载View卡片
                        continue;
                    }
                    ensureViewScheduler();
                    viewScheduler.scheduleDirect(() -> preloadCard(type, pageContext, fields, cardRender));
                }
            }

            // preloadView maps a template id to how many views to build; for example a value of 3
            // for key a and 0 for key b schedules one job creating three views of a and nothing
            // for b.
            JSONObject preloadView = prefetch.getJSONObject("preloadView");
            if (preloadView == null || preloadView.isEmpty()) {
                return;
            }
            ViewPreloadPool preloadPool = pageContext.getPreloadPool();
            for (String key : preloadView.keySet()) {
                // getIntValue returns 0 for a missing or null value, so the check below also skips
                // such entries.
                int count = preloadView.getIntValue(key);
                if (count <= 0) {
                    continue;
                }
                ensureViewScheduler();
                viewScheduler.scheduleDirect(() -> preloadViews(key, count, preloadPool, pageContext));
            }
        } catch (Exception e) {
            // The error event is flushed right away because the remaining scheduling stops here;
            // jobs already handed to the view scheduler keep running.
            TraceUtil2.logEvent("MistPagePreloadView#preloaderror");
            e.printStackTrace();
            TraceUtil2.flushNow();
        } finally {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Trace.endAsyncSection("MistPagePreloadView" + "#" + pageContext.getBizName(), pageContext.hashCode());
            }
        }
    }

    /**
     * Builds one LMagexView in preload mode from the scene's params and stores it in viewPool
     * under sceneName. If the page already reports ready, the view is destroyed instead of pooled.
     */
    private static void preloadPageView(JSONObject sceneData, PageContext2 context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76427")) {
            ipChange.ipc$dispatch("76427", new Object[]{sceneData, context});
            return;
        }
        final String SceneName = sceneData.getString("sceneName");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Trace.beginAsyncSection("PreloadLMagexView" + "#" + SceneName, context.hashCode());
        }
        TraceUtil2.logEvent("PreloadLMagexView" + "#" + SceneName);
        LMagexView lMagexView = new LMagexView(context.getContext());
        lMagexView.setPreload(true);
        // The params object becomes the view's arguments, with two flags added: the view runs as a
        // single page, and the mist flag follows isMistPage, which is false when absent.
        Bundle arguments = BundleUtil.mapToBundle(sceneData.getJSONObject("params"));
        arguments.putBoolean("singleLMagexPage", true);
        arguments.putBoolean("mist_page", sceneData.getBooleanValue("isMistPage"));
        lMagexView.init(arguments, context.getLifecycleOwner(), context);
        // Readiness is checked after init, so a page that became ready while the view was being
        // built is caught as well.
        if (!context.isReady()) {
            synchronized (viewPool) {
                Map<String, LMagexView> contextPreloadedView = viewPool.get(context.getContext());
                if (contextPreloadedView == null) {
                    // The inner map is created under the viewPool lock, so two scene jobs for the
                    // same Context cannot each install their own map and lose a view.
                    contextPreloadedView = new ConcurrentHashMap<>();
                    viewPool.put(context.getContext(), contextPreloadedView);
                }
                contextPreloadedView.put(SceneName, lMagexView);
            }
        } else {
            lMagexView.destroy();
        }

        TraceUtil2.flushNow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Trace.endAsyncSection("PreloadLMagexView" + "#" + SceneName, context.hashCode());
        }
    }

    /**
     * Builds a card view for type: it registers a fresh lock in cardPlaceholders, builds and binds
     * the CardModel while holding that lock, stores the view in cardPool if the page is not yet
     * ready, and removes the placeholder before releasing the lock.
     */
    private static void preloadCard(String type, PageContext2 context, JSONObject fields, CardRender cardRender) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76439")) {
            ipChange.ipc$dispatch("76439", new Object[]{type, context, fields, cardRender});
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Trace.beginAsyncSection("PreloadCard" + "#" + type, context.hashCode());
        }
        TraceUtil2.logEvent("PreloadCard" + "#" + type);

        Map<String, LMagexCardView> cachedMap = null;
        synchronized (cardPool) {
            cachedMap = cardPool.get(context.getContext());
            if (cachedMap == null) {
                cachedMap = new ConcurrentHashMap<>();
                cardPool.put(context.getContext(), cachedMap);
            }
        }
        // A new lock for each build; takePreloadedCard reads it from placeholders and blocks on it
        // until this method leaves the synchronized block below.
        Object preCreateLock = new Object();
        Map<String, Object> placeholders;
        synchronized (cardPlaceholders) {
            placeholders = cardPlaceholders.get(context.getContext());
            if (placeholders == null) {
                placeholders = new ConcurrentHashMap<>();
                cardPlaceholders.put(context.getContext(), placeholders);
            }
            placeholders.put(type, preCreateLock);
        }
        synchronized (preCreateLock) {
            // The model id is fixed per type, and fields is the config's data object, which may be
            // null.
            CardModel model = new CardModel("PreloadCardView" + "#" + type, type);
            model.setFields(fields);
            model.bindCard(cardRender);

            LMagexCardView cardView = new LMagexCardView(context.getContext());
            cardView.init(context);
            cardView.bindType(model.getViewType(), model.getType());
            cardView.updateCardModel(model);
            // Once the page is ready the built view is not pooled, and nothing keeps a reference
            // to it.
            if (!context.isReady()) {
                synchronized (cachedMap) {
                    cachedMap.put(type, cardView);
                }
            }
            // The placeholder is removed while the lock is still held, so a taker that found it is
            // released only after the card is already in cachedMap.
            placeholders.remove(type);
        }
        TraceUtil2.flushNow();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Trace.endAsyncSection("PreloadCard" + "#" + type, context.hashCode());
        }
    }

    /**
     * Asks the page's ViewPreloadPool to create count views of templateId on the page's Context,
     * with the null argument passed through as given.
     */
    private static void preloadViews(String templateId, int count, ViewPreloadPool preloadPool, PageContext2 pageContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76448")) {
            ipChange.ipc$dispatch("76448", new Object[]{templateId, count, preloadPool, pageContext});
            return;
        }
        TraceUtil2.logEvent("PreloadView" + "#" + templateId + "#" + count);
        preloadPool.batchCreate(pageContext.getContext(), templateId, null, count);
        TraceUtil2.flushNow();
    }

    /**
     * Schedules loading of the template's child resources on the template scheduler and opens a
     * trace section, keyed by the template's hashCode, that the last child job to finish closes. A
     * null model or one without children does nothing.
     */
    public static void preloadChildrenTemplate(final String sceneName, TemplateModel2 templateModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76483")) {
            ipChange.ipc$dispatch("76483", new Object[]{sceneName, templateModel});
        } else if (!LMagexInitializer.isDebugEnabled()) {
        } else {
            if (templateModel != null) {
                Map<String, ?> childMap = templateModel.getChildResMap();
                if (childMap != null && !childMap.isEmpty()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        Trace.beginAsyncSection("PreloadChildrenTemplate" + "#" + sceneName, templateModel.hashCode());
                    }
                    ensureTemplateScheduler();
                    templateScheduler.scheduleDirect(() -> preloadChildren(templateModel, sceneName));
                }
            }
        }
    }

    /**
     * Collects the child templates of type mist, tags each with sceneName and marks the one keyed
     * index as the page. It then starts one renderChildTemplate job per child on the shared
     * preload scheduler.
     */
    private static void preloadChildren(TemplateModel2 templateModel, String sceneName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76463")) {
            ipChange.ipc$dispatch("76463", new Object[]{templateModel, sceneName});
            return;
        }
        List<TemplateModel2> templateModel2List = new ArrayList<>();
        // 只解析mist类型的模板
        for (String key : templateModel.getChildResMap().keySet()) {
            TemplateModel2 childTemplate = templateModel.getChildRes(key);
            if (childTemplate == null || !TextUtils.equals(childTemplate.type, "mist")) {
                continue;
            }
            childTemplate.setSceneName(sceneName);
            if (TextUtils.equals(key, "index")) {
                childTemplate.setPage(true);
            }
            templateModel2List.add(childTemplate);
        }
        // 需要在最后一个任务执行一个埋点，需要用所有任务完成作判断
        final AtomicInteger taskCount = new AtomicInteger(templateModel2List.size());
        for (TemplateModel2 model2 : templateModel2List) {
            LMagexSchedulers.preLoadScheduler().scheduleDirect(() -> renderChildTemplate(sceneName, model2, taskCount, templateModel));
        }
    }

    /**
     * Loads one child template and, on success or failure, decrements the shared counter in
     * finally; only the decrement that reaches zero ends the trace section opened in
     * preloadChildrenTemplate.
     */
    private static void renderChildTemplate(String sceneName, TemplateModel2 model, AtomicInteger taskCount, TemplateModel2 templateModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76451")) {
            ipChange.ipc$dispatch("76451", new Object[]{sceneName, model, taskCount, templateModel});
            return;
        }
        TraceUtil2.logEvent("PreloadTemplate" + "#" + sceneName + "#" + model.name);
        try {
            TemplateLoadManager.loadTemplateTraced(null, model, null);
        } catch (Exception e) {
            TraceUtil2.logEvent("MistPagePreload#preloaderror");
            e.printStackTrace();
            TraceUtil2.flushNow();
        } finally {
            if (taskCount.decrementAndGet() == 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Trace.endAsyncSection("PreloadChildrenTemplate" + "#" + sceneName, templateModel.hashCode());
                }
            }
            TraceUtil2.flushNow();
        }
    }

    /**
     * Takes a list of scene names and schedules their loading on the template scheduler; a null or
     * empty list is ignored.
     */
    public static void preloadTemplates(String sceneName, JSONArray templates) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76486")) {
            ipChange.ipc$dispatch("76486", new Object[]{sceneName, templates});
        } else if (!LMagexInitializer.isDebugEnabled()) {
        } else {
            if (templates == null || templates.isEmpty()) {
                return;
            }
            ensureTemplateScheduler();
            templateScheduler.scheduleDirect(() -> preloadTemplateList(templates));
        }
    }

    private static void preloadTemplateList(JSONArray templates) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76470")) {
            ipChange.ipc$dispatch("76470", new Object[]{templates});
            return;
        }
        // Entries that are not strings are skipped, and each scene name gets its own job on the
        // shared preload scheduler.
        for (Object object : templates) {
            if (!(object instanceof String)) continue;
            final String sceneName = (String) object;
            LMagexSchedulers.preLoadScheduler().scheduleDirect(() -> {
                preloadMistTemplate(sceneName);
            });
        }
    }

    /**
     * Loads the scene's resources through MistPageResController and passes a non-null model to
     * preloadChildrenTemplate, which checks the debug flag again before scheduling children.
     * Exceptions are logged and swallowed, and the trace buffer is flushed in finally either way.
     */
    private static void preloadMistTemplate(String sceneName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76458")) {
            ipChange.ipc$dispatch("76458", new Object[]{sceneName});
        } else {
            TraceUtil2.logEvent("MistPagePreload" + "#" + sceneName);
            try {
                TemplateModel2 model = MistPageResController.getInstance().loadResBySceneName(sceneName, null, null, null, null);
                if (model != null) {
                    preloadChildrenTemplate(sceneName, model);
                }
            } catch (Exception e) {
                TraceUtil2.logEvent("MistPagePreload#preloaderror");
                e.printStackTrace();
                TraceUtil2.flushNow();
            } finally {
                TraceUtil2.flushNow();
            }
        }
    }

    /**
     * Double-checked lazy init: the unlocked null check skips the lock once the scheduler exists,
     * and the second check under schedulerLock stops two threads from each creating one.
     */
    private static void ensureTemplateScheduler() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76404")) {
            ipChange.ipc$dispatch("76404", new Object[0]);
        } else if (templateScheduler == null) {
            synchronized (schedulerLock) {
                if (templateScheduler == null) {
                    templateScheduler = LMagexSchedulers.newNamedSingleScheduler("MistPagePreLoadTemplate");
                }
            }
        }
    }

    /**
     * The same double-checked init for the view scheduler, which wraps a fixed three-thread pool
     * at normal priority whose threads are named with the PreloadView prefix.
     */
    private static void ensureViewScheduler() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76408")) {
            ipChange.ipc$dispatch("76408", new Object[0]);
        } else if (viewScheduler == null) {
            synchronized (schedulerLock) {
                if (viewScheduler == null) {
                    viewScheduler = Schedulers.from(Executors.newFixedThreadPool(3, new RxThreadFactory("PreloadView", Thread.NORM_PRIORITY)));
                }
            }
        }
    }

}
