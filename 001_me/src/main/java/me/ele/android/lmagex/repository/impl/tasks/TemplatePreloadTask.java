/*
 * Prepares a page ahead of its first render when the main thread is idle. When a LoadTask arrives
 * through accept, it either returns at once or, if the page config does not turn on cache use,
 * pre-creates card views on the main thread. For a first load that is not a refresh, it also runs
 * a background chain. That chain reads cached page data through the JsBridge2 service, converts it
 * into a page model, takes a template list from that model or from the config's preset names, and
 * loads each template from local resources. Both Rx subscriptions are kept in fields so
 * stopPreload can dispose them.
 */
package me.ele.android.lmagex.repository.impl.tasks;

import android.os.Trace;
import android.text.TextUtils;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import me.ele.android.lmagex.LMagexController;
import me.ele.android.lmagex.LMagexManager;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.api.bridge.JsBridge2;
import me.ele.android.lmagex.container.LMagexView;
import me.ele.android.lmagex.model.CacheConfig;
import me.ele.android.lmagex.model.CacheOptions;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.LoadTask;
import me.ele.android.lmagex.model.MagexResponse;
import me.ele.android.lmagex.model.PageConfig;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PerformanceMonitor;
import me.ele.android.lmagex.model.PageRegion;
import me.ele.android.lmagex.render.TemplateLoader2;
import me.ele.android.lmagex.render.ViewCardRender;
import me.ele.android.lmagex.render.impl.card.mistcard.LMagexMistView;
import me.ele.android.lmagex.render.impl.card.mistcard.MistCard;
import me.ele.android.lmagex.res.ResManager;
import me.ele.android.lmagex.scheduler.WorkSchedulers;
import me.ele.android.lmagex.utils.LMagexLogger;
import me.ele.android.lmagex.utils.TraceConfig;

/**
 * Implements Consumer so an instance can sit directly in an Rx chain of LoadTasks. Each instance
 * is bound to the one PageContext2 given to its constructor, and every pre-created view is handed
 * to that context's view.
 */
public class TemplatePreloadTask implements Consumer<LoadTask> {
    /**
     * Each method first checks this slot. When AndroidInstantRuntime.support reports a handler for
     * the method's string id, the arguments go to ipc$dispatch and the method's own body is
     * skipped; value-returning methods return whatever the dispatch returns.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "DefaultTemplateTask";
    /**
     * Page context used for card creation and as the parent of pre-created views. Other code here
     * casts it to LMagexController and its getView() to ViewGroup and LMagexView, so it must be
     * those implementations.
     */
    private final PageContext2 controller;
    /**
     * Subscription of the main-thread view pre-creation started in preCreateViews; stopPreload
     * disposes it.
     */
    private Disposable preCreateDisposable;
    /**
     * Subscription of the background cache-read and template-preload chain started in
     * startPreloadAndPreCreate; stopPreload disposes it.
     */
    private Disposable preloadDisposable;

    static {
        ReportUtil.addClassCallTime(-668724414);
        ReportUtil.addClassCallTime(1068250051);
    }

    @Override
    public void accept(LoadTask task) throws Exception {
        // Rx entry point; does the same work as calling startLoad directly.
        startLoad(task);
    }

    public TemplatePreloadTask(PageContext2 controller) {
        this.controller = controller;
    }

    /**
     * Does nothing unless TraceConfig.mainIdleTask is on. View pre-creation may start even when
     * the background chain does not.
     */
    public void startLoad(LoadTask task) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71038")) {
            ipChange.ipc$dispatch("71038", new Object[]{this, task});
        } else if (TraceConfig.mainIdleTask) {
            LMagexLogger.logStreamInfo(task.getUrl(), task.getSourceTag(), "start defaultTemplateLoad");
            PageConfig pageConfig = task.getDataProvider();
            CacheOptions cacheConfig = pageConfig.getCache();
            // Runs only when the page config has no cache options or has them with useCache false;
            // a page that serves from cache gets neither pre-created views nor preloaded
            // templates.
            if (cacheConfig == null || !cacheConfig.useCache) {
                preCreateViews(this.controller, task, pageConfig);
                // The background chain needs both conditions: for example, a task with isFirstLoad
                // true that is also a refresh gets pre-created views but no template preloading.
                if (task.getParams().isFirstLoad() && !task.getParams().isRefresh()) {
                    startPreloadAndPreCreate(task, pageConfig);
                }
            }
        }
    }

    /**
     * Reads the view-type list for this page kind and creates each card view in turn on the main
     * thread, storing it in the page's LMagexView. The timer entry and trace section opened here
     * are closed in logPreCreateComplete. Exceptions thrown while setting up, including a failed
     * cast of the context, are caught and only printed.
     */
    public void preCreateViews(final PageContext2 pageContext, final LoadTask loadTask, final PageConfig pageConfig) {
        boolean hasRootContext;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71134")) {
            ipChange.ipc$dispatch("71134", new Object[]{this, pageContext, loadTask, pageConfig});
            return;
        }
        try {
            // Skipped when the flag is off or the controller already reports isFirstUsable; the
            // cast means the context must be an LMagexController.
            if (!TraceConfig.preCreateViewOnMainIdle || ((LMagexController) pageContext).isFirstUsable()) {
                return;
            }
            if (pageContext.getRootContext() != null) {
                hasRootContext = true;
            } else {
                hasRootContext = false;
            }
            // A context with a root context is a child container, so it uses the child-container
            // list instead of the page list.
            final boolean isChild = hasRootContext;
            List<String> viewList = null;
            if (!isChild) {
                viewList = pageConfig.getPreCreateViewList();
            } else {
                viewList = pageConfig.getPreCreateChildContainerViewList();
            }
            // With a null or empty list, no timer, trace section or subscription is started, and
            // preCreateDisposable keeps its previous value.
            if (viewList != null && viewList.size() != 0) {
                LMagexLogger.logStreamInfo(loadTask.getUrl(), loadTask.getSourceTag(), "开始预创建View任务 isChild = " + isChild);
                final PerformanceMonitor timer = loadTask.getTimer();
                timer.start("预创建卡片 View 任务耗时");
                Trace.beginSection("预创建卡片 View 任务耗时");
                // Both subscribeOn and observeOn use the main thread, so views are created one
                // after another on the UI thread. preCreateCardView catches its own exceptions, so
                // one failing card does not end the stream early.
                this.preCreateDisposable = Observable.fromIterable(viewList).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(item -> preCreateCardView(pageContext, item))
                        .subscribe(item -> logPreCreateItem(loadTask, item),
                                error -> logPreCreateError(loadTask, error),
                                () -> logPreCreateComplete(loadTask, timer));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the card render registered for the type name, asks it for a view parented to the
     * page's view, and stores that view under the same name. The render is then destroyed and only
     * the view is kept. Errors are logged and swallowed, and the per-item trace section is closed
     * in finally.
     */
    private static void preCreateCardView(PageContext2 pageContext, String item) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71063")) {
            ipChange.ipc$dispatch("71063", new Object[]{pageContext, item});
            return;
        }
        Trace.beginSection("预创建卡片 View " + item);
        try {
            // A render of another class fails this cast; the ClassCastException is caught below
            // and logged like any other failure.
            ViewCardRender cardRender = (ViewCardRender) LMagexManager.createCard(pageContext, item);
            if (cardRender != null) {
                View preCreatedView = cardRender.performOnCreateView((android.view.ViewGroup) pageContext.getView());
                if (preCreatedView != null) {
                    ((LMagexView) pageContext.getView()).putPreCreatedCardView(item, preCreatedView);
                }
                // The render is destroyed whether or not it produced a view.
                cardRender.performDestroy();
            }
        } catch (Exception e) {
            LMagexLogger.errorWithThrowable(TAG, "preCreate cardView fail", e);
        } finally {
            Trace.endSection();
        }
    }

    /**
     * onNext handler: called after preCreateCardView has handled the item, which includes items
     * whose creation failed and was logged.
     */
    private static void logPreCreateItem(LoadTask loadTask, String item) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71073")) {
            ipChange.ipc$dispatch("71073", new Object[]{loadTask, item});
            return;
        }
        LMagexLogger.logStreamInfo(loadTask.getUrl(), loadTask.getSourceTag(), "单个预创建View任务成功 onNext " + item);
    }

    /**
     * onError handler of the pre-creation stream; it only logs and does not end the timer or trace
     * section opened in preCreateViews.
     */
    private static void logPreCreateError(LoadTask loadTask, Throwable e) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71076")) {
            ipChange.ipc$dispatch("71076", new Object[]{loadTask, e});
            return;
        }
        LMagexLogger.logStreamError(loadTask.getUrl(), loadTask.getSourceTag(), "预创建View任务失败", e);
    }

    /**
     * Completion handler. It ends the timer entry and the trace section begun in preCreateViews;
     * both run on the main thread, which android.os.Trace needs for a matching begin and end.
     */
    private static void logPreCreateComplete(LoadTask loadTask, PerformanceMonitor timer) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71080")) {
            ipChange.ipc$dispatch("71080", new Object[]{loadTask, timer});
            return;
        }
        LMagexLogger.logStreamInfo(loadTask.getUrl(), loadTask.getSourceTag(), "预创建View任务完成 onComplete");
        timer.end("预创建卡片 View 任务耗时");
        Trace.endSection();
    }

    /**
     * Adapts loadCacheData to the map step. The emitted value is the same LoadTask the chain was
     * started with via Single.just, so the captured task and the argument agree.
     */
    private Function<LoadTask, PreloadState> cacheLoadFunction(final LoadTask loadTask, final PageConfig pageConfig) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71131")) {
            return (Function) ipChange.ipc$dispatch("71131", new Object[]{this, loadTask, pageConfig});
        }
        return result -> loadCacheData(loadTask, pageConfig, result);
    }

    /**
     * Always returns a fresh PreloadState and never throws past the catch. pageModel stays null
     * when the bridge service is missing, the response or its data is null, or conversion fails.
     * The cache key is the prefix plus the task URL: for a URL "a" the call asks for
     * "PreLoadTemplate_a" under "PAGE_DATA".
     */
    private PreloadState loadCacheData(LoadTask loadTask, PageConfig pageConfig, LoadTask result) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71047")) {
            return (PreloadState) ipChange.ipc$dispatch("71047", new Object[]{this, loadTask, pageConfig, result});
        }
        PreloadState state = new PreloadState();
        try {
            LMagexLogger.logStreamInfo(loadTask.getUrl(), loadTask.getSourceTag(), "开始获取预加载缓存数据");
            JsBridge2 jsBridge = LMagexManager.getService(JsBridge2.class);
            if (jsBridge != null) {
                MagexResponse response = (MagexResponse) jsBridge.callSync("PreLoadTemplate_" + loadTask.getUrl(), "PAGE_DATA", new CacheConfig.CacheStrategy());
                if (!(response == null || response.data == null)) {
                    // The converter is picked by the protocol of the config's main request; a
                    // missing request or component throws here and is logged by the catch.
                    state.pageModel = LMagexManager.getComponent(pageConfig.getRequest().main.getProtocol()).convert(this.controller, loadTask, response.data);
                    LMagexLogger.logStreamInfo(loadTask.getUrl(), loadTask.getSourceTag(), "预加载缓存数据获取成功");
                }
            }
        } catch (Throwable throwable) {
            LMagexLogger.logStreamError(loadTask.getUrl(), loadTask.getSourceTag(), "预加载缓存数据获取失败", throwable);
        }
        return state;
    }

    /**
     * Used as doOnSuccess, so fillTemplateList modifies the state in place before flatMap receives
     * it.
     */
    private Consumer<PreloadState> templateListConsumer(final LoadTask loadTask, final PageConfig pageConfig) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71147")) {
            return (Consumer) ipChange.ipc$dispatch("71147", new Object[]{this, loadTask, pageConfig});
        }
        return state -> fillTemplateList(pageConfig, loadTask, state);
    }

    /**
     * Prefers the templates of the cached page model and falls back to the preset names in the
     * page config. For example, with no cached model and a config list ["a", "b"], two
     * TemplateModel2 entries are built with type "mist" and version 0. When neither source has
     * entries, templates ends up null.
     */
    private static void fillTemplateList(PageConfig pageConfig, LoadTask loadTask, PreloadState cacheData) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71127")) {
            ipChange.ipc$dispatch("71127", new Object[]{pageConfig, loadTask, cacheData});
            return;
        }
        List<TemplateModel2> templates = null;
        // Relies on getAllTemplateList returning a list, not null, for any converted page model.
        if (!(cacheData.pageModel == null || cacheData.pageModel.getAllTemplateList().size() <= 0)) {
            templates = cacheData.pageModel.getAllTemplateList();
        }
        // Fall back to the preset template list from the page config
        if (templates == null || templates.size() == 0) {
            List<String> templateList = pageConfig.getTemplateList();
            if (templateList != null && templateList.size() > 0) {
                templates = new ArrayList<>();
                for (String item : templateList) {
                    // Every config entry becomes a "mist" TemplateModel2 marked with
                    // downgradeStrategy "preset".
                    TemplateModel2 pageLoadInfo = new TemplateModel2("mist", item, 0);
                    pageLoadInfo.downgradeStrategy = "preset";
                    templates.add(pageLoadInfo);
                }
                LMagexLogger.logStreamInfo(loadTask.getUrl(), loadTask.getSourceTag(), "预加载模版读取到配置文件模版列表");
            }
        }
        // Overwrites any earlier value, possibly with null, which resolveCacheData treats like an
        // empty list.
        cacheData.templates = templates;
    }

    /**
     * Needs a converted page model and returns an error Single when there is none. Otherwise it
     * walks every card model, including child cards, on the single-task scheduler and pre-renders
     * the qualifying mist cards. toList waits for all cards before the same state is passed on.
     */
    private Single<PreloadState> preCreateMistViews(PreloadState cacheData, LoadTask loadTask, PageConfig pageConfig) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71138")) {
            return (Single) ipChange.ipc$dispatch("71138", new Object[]{this, cacheData, loadTask, pageConfig});
        } else if (cacheData.pageModel == null) {
            return Single.error(new NullPointerException("pre create MistView error, pageModel is null"));
        } else {
            LMagexLogger.logStreamInfo(loadTask.getUrl(), loadTask.getSourceTag(), "开始预创建MistView任务");
            final PerformanceMonitor timer = loadTask.getTimer();
            return Observable.fromIterable(cacheData.pageModel.getAllCardModelListWithChild()).subscribeOn(WorkSchedulers.getSingleTaskScheduler()).doOnNext(new Consumer<CardModel>() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(1600933711);
                    ReportUtil.addClassCallTime(1068250051);
                }

                @Override
                public void accept(CardModel card) throws Exception {
                    preCreateMistView(card);
                }

                public void preCreateMistView(CardModel card) throws Exception {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "71151")) {
                        ipChange.ipc$dispatch("71151", new Object[]{this, card});
                        return;
                    }
                    // Cards run one at a time on the single-task scheduler, and every failure is
                    // caught, so the list always completes unless disposed.
                    LMagexLogger.logStreamInfo(loadTask.getUrl(), loadTask.getSourceTag(), "开始预创建单个MistView " + card.getName());
                    TemplateModel2 templateModel = card.getTemplate();
                    // Only mist cards that have a template and are not in the POPUP region are
                    // pre-rendered; all others are logged as filtered.
                    if (TextUtils.equals(card.getType(), "mist") && card.getPositionType() != PageRegion.POPUP && templateModel != null) {
                        Trace.beginSection("预创建MistView");
                        String name = String.format("预创建MistView耗时_%s", card.getName());
                        try {
                            timer.start(name);
                            // The flags are set on the card model before the render is created, so
                            // the card is marked as pre-created even if creation fails below.
                            card.setPreCreate(true);
                            card.setNeedLoadTemplate(true);
                            // createCard is given the card's type, which the check above fixes to
                            // "mist", so the cast to MistCard expects that registration.
                            MistCard cardRender = (MistCard) LMagexManager.createCard(TemplatePreloadTask.this.controller, card.getType());
                            LMagexMistView view = (LMagexMistView) cardRender.performOnCreateView((android.view.ViewGroup) TemplatePreloadTask.this.controller.getView());
                            // The view is filled with the card's data only when beforeRender
                            // accepts the card; it is stored either way, keyed by the card's view
                            // type.
                            if (view.beforeRender(card)) {
                                view.updateView(card);
                            }
                            ((LMagexView) TemplatePreloadTask.this.controller.getView()).putPreCreatedCardView(card.getViewType(), view);
                            // Only the view outlives this step; the render that produced it is
                            // destroyed.
                            cardRender.performDestroy();
                            timer.end(name);
                            LMagexLogger.logStreamInfo(loadTask.getUrl(), loadTask.getSourceTag(), "预创建单个MistView成功 " + card.getName());
                        } catch (Exception e) {
                            LMagexLogger.logStreamError(loadTask.getUrl(), loadTask.getSourceTag(), "预创建单个MistView失败 " + card.getName(), e);
                        } finally {
                            LMagexLogger.logStreamInfo(loadTask.getUrl(), loadTask.getSourceTag(), "完成预创建单个MistView " + card.getName());
                            Trace.endSection();
                        }
                        // Returns so the filtered-card log below runs only for cards that failed
                        // the check.
                        return;
                    }
                    LMagexLogger.logStreamInfo(loadTask.getUrl(), loadTask.getSourceTag(), "开始预创建单个MistView，被过滤 " + card.getName() + ",type == " + card.getType() + ", templateModel = " + templateModel);
                }
            }).toList().map(list -> attachMistViews(cacheData, list))
                    .doOnDispose(() -> logMistDispose(loadTask))
                    .doOnSuccess(state -> logMistComplete(loadTask, state));
        }
    }

    /**
     * Runs when the Single is disposed before it succeeds.
     */
    private static void logMistDispose(LoadTask loadTask) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71087")) {
            ipChange.ipc$dispatch("71087", new Object[]{loadTask});
        } else {
            LMagexLogger.logStreamInfo(loadTask.getUrl(), loadTask.getSourceTag(), "预创建MistView任务被取消 onDispose");
        }
    }

    /**
     * Runs after toList has collected every card and the state has been passed on.
     */
    private static void logMistComplete(LoadTask loadTask, PreloadState preloadState) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71091")) {
            ipChange.ipc$dispatch("71091", new Object[]{loadTask, preloadState});
        } else {
            LMagexLogger.logStreamInfo(loadTask.getUrl(), loadTask.getSourceTag(), "预创建MistView任务完成 onComplete");
        }
    }

    /**
     * Returns an error Single when there are no templates, which ends the whole preload chain in
     * logPreloadError. Otherwise it loads each template in order on the single-task scheduler and
     * emits the same state once all have been handled.
     */
    private Single<PreloadState> preloadTemplates(PreloadState cacheData, LoadTask loadTask, PageConfig pageConfig) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71143")) {
            return (Single) ipChange.ipc$dispatch("71143", new Object[]{this, cacheData, loadTask, pageConfig});
        } else if (cacheData.templates == null || cacheData.templates.size() == 0) {
            return Single.error(new NullPointerException("pre load template error, templatelist is empty\""));
        } else {
            LMagexLogger.logStreamInfo(loadTask.getUrl(), loadTask.getSourceTag(), "开始预加载模版任务");
            final PerformanceMonitor timer = loadTask.getTimer();
            return Observable.fromIterable(cacheData.templates).subscribeOn(WorkSchedulers.getSingleTaskScheduler())
                    .doOnNext(pageLoadInfo -> preloadTemplate(loadTask, timer, pageLoadInfo))
                    .toList().map(list -> attachTemplates(cacheData, list))
                    .doOnDispose(() -> logTemplateDispose(loadTask))
                    .doOnSuccess(state -> logTemplateComplete(loadTask, state));
        }
    }

    /**
     * Looks up the template in local resources and, only when getLocalRes reports it as found,
     * loads it through TemplateLoader2. fileTime is read from the timer before loadTemplate runs,
     * so it covers just the local lookup. Exceptions are logged and swallowed so the next template
     * still runs.
     */
    private void preloadTemplate(LoadTask loadTask, PerformanceMonitor timer, TemplateModel2 pageLoadInfo) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71108")) {
            ipChange.ipc$dispatch("71108", new Object[]{this, loadTask, timer, pageLoadInfo});
            return;
        }
        LMagexLogger.logStreamInfo(loadTask.getUrl(), loadTask.getSourceTag(), "开始预加载单个模版 " + pageLoadInfo.name);
        Trace.beginSection("预加载模版");
        try {
            String name = String.format("预置模版预加载耗时_%s", pageLoadInfo.name);
            timer.start(name);
            boolean isCache = ResManager.getInstance().getLocalRes(pageLoadInfo, false);
            pageLoadInfo.fileTime = timer.getCostTime(name);
            if (isCache) {
                TemplateLoader2.loadTemplate(this.controller, pageLoadInfo);
            }
            timer.end(name);
            LMagexLogger.logStreamInfo(loadTask.getUrl(), loadTask.getSourceTag(), "预置模版加载单个成功 " + pageLoadInfo.name);
        } catch (Exception e) {
            LMagexLogger.logStreamError(loadTask.getUrl(), loadTask.getSourceTag(), "预加载单个模版失败 " + pageLoadInfo.name, e);
        } finally {
            LMagexLogger.logStreamInfo(loadTask.getUrl(), loadTask.getSourceTag(), "预置模版加载单个完成 " + pageLoadInfo.name + ", version = " + pageLoadInfo.version);
            Trace.endSection();
        }
    }

    /**
     * Runs when the template Single is disposed, for example through stopPreload, before every
     * template is done.
     */
    private static void logTemplateDispose(LoadTask loadTask) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71121")) {
            ipChange.ipc$dispatch("71121", new Object[]{loadTask});
        } else {
            LMagexLogger.logStreamInfo(loadTask.getUrl(), loadTask.getSourceTag(), "预加载模版任务被取消 onDispose");
        }
    }

    /**
     * Runs after all templates have been processed; per-template failures do not prevent it.
     */
    private static void logTemplateComplete(LoadTask loadTask, PreloadState preloadState) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71124")) {
            ipChange.ipc$dispatch("71124", new Object[]{loadTask, preloadState});
        } else {
            LMagexLogger.logStreamInfo(loadTask.getUrl(), loadTask.getSourceTag(), "预加载模版任务完成 onComplete");
        }
    }

    /**
     * The chain is: start on the resource scheduler, read the cache into a PreloadState, fill its
     * template list, then let resolveCacheData choose the next Single. The timer entry started
     * here is ended only in logPreloadDispose.
     */
    public void startPreloadAndPreCreate(final LoadTask loadTask, final PageConfig pageConfig) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71142")) {
            ipChange.ipc$dispatch("71142", new Object[]{this, loadTask, pageConfig});
            return;
        }
        LMagexLogger.logStreamInfo(loadTask.getUrl(), loadTask.getSourceTag(), "开始预加载模版与预创建View任务");
        final PerformanceMonitor timer = loadTask.getTimer();
        timer.start("预加载模版与预创建View任务耗时");
        this.preloadDisposable = Single.just(loadTask).subscribeOn(WorkSchedulers.getResourceScheduler())
                .map(cacheLoadFunction(loadTask, pageConfig))
                .doOnSuccess(templateListConsumer(loadTask, pageConfig))
                .flatMap(state -> resolveCacheData(loadTask, pageConfig, state))
                .doOnDispose(() -> logPreloadDispose(loadTask, timer))
                .subscribe(state -> logPreloadNext(loadTask, state), error -> logPreloadError(loadTask, error));
    }

    /**
     * Three cases: templates present and TraceConfig.preLoadTemplateOnMainIdle on leads to
     * preloadTemplates. Otherwise, if either the mist or the template flag is on, it returns an
     * error. With both flags off, the state is passed through unchanged. For example, templates
     * ["a"] with the template flag off and the mist flag on gives an error.
     */
    private SingleSource<PreloadState> resolveCacheData(LoadTask loadTask, PageConfig pageConfig, PreloadState cacheData) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71094")) {
            return (SingleSource) ipChange.ipc$dispatch("71094", new Object[]{this, loadTask, pageConfig, cacheData});
        } else if (cacheData.templates != null && cacheData.templates.size() > 0 && TraceConfig.preLoadTemplateOnMainIdle) {
            return preloadTemplates(cacheData, loadTask, pageConfig);
        } else {
            if (TraceConfig.preCreateMistViewOnMainIdle || TraceConfig.preLoadTemplateOnMainIdle) {
                return Single.error(new Throwable("pre load template and render mist error"));
            }
            return Single.just(cacheData);
        }
    }

    /**
     * Dispose path of the outer chain; closes the timer entry opened in startPreloadAndPreCreate.
     */
    private static void logPreloadDispose(LoadTask loadTask, PerformanceMonitor timer) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71099")) {
            ipChange.ipc$dispatch("71099", new Object[]{loadTask, timer});
            return;
        }
        LMagexLogger.logStreamInfo(loadTask.getUrl(), loadTask.getSourceTag(), "预加载模版与预创建View任务被取消 onDispose");
        timer.end("预加载模版与预创建View任务耗时");
    }

    /**
     * Success handler of the outer chain; it only logs, and the state it receives is not used
     * further.
     */
    private static void logPreloadNext(LoadTask loadTask, PreloadState preloadState) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71101")) {
            ipChange.ipc$dispatch("71101", new Object[]{loadTask, preloadState});
        } else {
            LMagexLogger.logStreamInfo(loadTask.getUrl(), loadTask.getSourceTag(), "预加载模版与预创建View任务完成 onNext");
        }
    }

    /**
     * Receives both real failures and the deliberate errors from resolveCacheData and
     * preloadTemplates for missing data.
     */
    private static void logPreloadError(LoadTask loadTask, Throwable e) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71105")) {
            ipChange.ipc$dispatch("71105", new Object[]{loadTask, e});
            return;
        }
        LMagexLogger.logStreamError(loadTask.getUrl(), loadTask.getSourceTag(), "预加载模版与预创建View任务失败", e);
    }

    /**
     * Disposes each stored subscription only when it exists and is not already disposed. A second
     * call finds both disposed and only logs. The log uses the page name and the tag "realTime"
     * because no task is at hand here.
     */
    public void stopPreload() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71043")) {
            ipChange.ipc$dispatch("71043", new Object[]{this});
            return;
        }
        LMagexLogger.logStreamInfo(this.controller.getPageName(), "realTime", "停止预置模版加载任务");
        Disposable disposable = this.preloadDisposable;
        if (disposable != null && !disposable.isDisposed()) {
            this.preloadDisposable.dispose();
        }
        Disposable disposable2 = this.preCreateDisposable;
        if (disposable2 != null && !disposable2.isDisposed()) {
            this.preCreateDisposable.dispose();
        }
    }

    // Passes the state on once every template has been processed
    private static PreloadState attachTemplates(PreloadState cacheData, List list) throws Exception {
        // The collected list is ignored; returning the same state lets the chain continue with it
        // once toList has seen every template.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71118")) {
            return (PreloadState) ipChange.ipc$dispatch("71118", new Object[]{cacheData, list});
        }
        return cacheData;
    }

    // Passes the state on once every MistView has been processed
    private static PreloadState attachMistViews(PreloadState cacheData, List list) throws Exception {
        // Same pass-through as attachTemplates, used after the card list from preCreateMistViews
        // has been collected.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71084")) {
            return (PreloadState) ipChange.ipc$dispatch("71084", new Object[]{cacheData, list});
        }
        return cacheData;
    }

    /**
     * Mutable holder passed along the preload chain: loadCacheData creates it and sets pageModel,
     * fillTemplateList sets templates, and later steps read both.
     */
    private static class PreloadState {
        /**
         * Null when neither the cached page model nor the config provided any template.
         */
        private List<TemplateModel2> templates;
        private MagexResponse cacheData;
        /**
         * Null when no cached data was found or its conversion failed.
         */
        private PageModel2 pageModel;

        static {
            ReportUtil.addClassCallTime(1135819541);
        }

        private PreloadState() {
        }
    }
}
