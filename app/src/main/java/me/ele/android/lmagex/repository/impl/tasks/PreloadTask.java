/*
 * Warms up a page before it is shown by building card views ahead of time and loading templates
 * into memory. startPreloadAndPreCreate runs a Single on the resource scheduler. It reads cached
 * page data into a PreloadResult, fills the result's template list from that data or from the page
 * config, and then loads each template in turn on the single task scheduler. preCreateViews
 * separately inflates the configured card view types on the main thread and stores each view on
 * the page's LMagexView for later reuse. Each pipeline keeps its Disposable in a field so that
 * cancel can stop either one.
 */
package me.ele.android.lmagex.repository.impl.tasks;

import android.text.TextUtils;
import android.view.View;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.LMagexController;
import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.container.LMagexView;
import me.ele.android.lmagex.service.datasource.DataSource;
import me.ele.android.lmagex.model.ApiResponse;
import me.ele.android.lmagex.model.CacheOptions;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageConfig;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageRegion;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.TaskMonitor;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.render.CardViewRender;
import me.ele.android.lmagex.render.TemplateLoadManager;
import me.ele.android.lmagex.render.impl.card.mistcard.AsyncMistCard;
import me.ele.android.lmagex.render.impl.card.mistcard.LMagexMistView;
import me.ele.android.lmagex.res.ResManager;
import me.ele.android.lmagex.scheduler.LMagexSchedulers;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.TraceUtil2;

/**
 * 负责预加载页面模版和预创建View
 */
public class PreloadTask implements Consumer {
    private static final String TAG = "DefaultTemplateTask";
    /**
     * Page context passed to card renders, transformers and the template loader; cancel also reads
     * its business name for logging.
     */
    private final PageContext2 controller;

    /**
     * Set by preCreateViews and disposed by cancel; it stays null until view pre-creation actually
     * starts.
     */
    private Disposable preCreateDisposable;
    /**
     * Set by startPreloadAndPreCreate and disposed by cancel; it stays null until that method
     * runs.
     */
    private Disposable preloadDisposable;

    @Override
    public void accept(Object o) throws Exception {
        // The cast assumes every item delivered to this consumer is a PageStateModel; any other
        // type throws ClassCastException.
        PageStateModel p = (PageStateModel)o;
        handleTask(p);
    }

    public void handleTask(PageStateModel model) throws Exception {
    }

    public PreloadTask(PageContext2 controller) {
        this.controller = controller;
    }

    /**
     * Runs only when the global pre-create switch is on and the page is not yet first usable. The
     * list of view types depends on whether this is a child page, and a null or empty list ends
     * the call before the timer task starts.
     */
    public void preCreateViews(PageContext2 controller, PageStateModel model, PageConfig pageConfig) {
        try {
            if (TraceUtil2.preCreateViewOnMainIdle == false) {
                return;
            }
            // The context must really be an LMagexController, or this cast throws; the outer catch
            // then prints the stack trace and nothing is built.
            if (((LMagexController) controller).isFirstUsable()) {
                return;
            }
            // A page with an owner page is treated as a child container and uses the config's
            // child list instead of the top-level list.
            boolean isChild = controller.getOwnerPage() != null;
            List<String> cardViewsToPreCreate;
            if (!isChild) {
                cardViewsToPreCreate = pageConfig.getPreCreateViewList();
            } else {
                cardViewsToPreCreate = pageConfig.getPreCreateChildContainerViewList();
            }
            if (cardViewsToPreCreate == null || cardViewsToPreCreate.size() == 0) {
                return;
            }
            MagexLogger.logStream(model.getPageName(), model.getPageType(), "开始预创建View任务 isChild = " + isChild);
            TaskMonitor viewTaskMonitor = model.getTimer();
            // The matching endTask for this name is in logPreCreateComplete, which runs only when
            // the stream completes.
            viewTaskMonitor.startTask("预创建卡片 View 任务耗时");
            TraceUtil2.log("预创建卡片 View 任务耗时");
            // Subscribing and observing on the main thread keeps view inflation on the UI thread,
            // handling view types one at a time in list order. preCreateCardView catches its own
            // exceptions, so one failing type does not end the stream.
            preCreateDisposable = Observable.fromIterable(cardViewsToPreCreate)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(viewType -> preCreateCardView(controller, viewType))
                    .subscribe(viewType -> logPreCreateSuccess(model, viewType),
                            throwable -> logPreCreateError(model, throwable),
                            () -> logPreCreateComplete(model, viewTaskMonitor));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a render for the view type and inflates its view with the controller's view as
     * parent. It stores that view on the LMagexView under the same type, then destroys the render
     * while keeping the view. Failures are logged and not rethrown, and the trace is flushed for
     * every type.
     */
    private static void preCreateCardView(PageContext2 controller, String viewType) throws Exception {
        TraceUtil2.log("预创建卡片 View " + viewType);
        try {
            CardViewRender cardRender = (CardViewRender)LMagexInitializer.createCardRender(controller, viewType);
            if (cardRender != null) {
                // The controller's view is cast to both ViewGroup and LMagexView, so it must be an
                // LMagexView that is a ViewGroup.
                View view = cardRender.performOnCreateView((android.view.ViewGroup) controller.getView());
                if (view != null) {
                    ((LMagexView) controller.getView()).putPreCreatedCardView(viewType, view);
                }
                // The render is destroyed only after its view has been handed to the LMagexView,
                // so the stored view outlives the render that made it.
                cardRender.performDestroy();
            }
        } catch (Exception e) {
            MagexLogger.logDebugThrowable(TAG, "preCreate cardView fail", e);
        } finally {
            TraceUtil2.flush();
        }
    }

    private static void logPreCreateSuccess(PageStateModel model, String viewType) throws Exception {
        MagexLogger.logStream(model.getPageName(), model.getPageType(), "单个预创建View任务成功 onNext " + viewType);
    }

    private static void logPreCreateError(PageStateModel model, Throwable e) throws Exception {
        MagexLogger.logStreamThrowable(model.getPageName(), model.getPageType(), "预创建View任务失败", e);
    }

    /**
     * Closes the timer task opened in preCreateViews under the same name and flushes the trace.
     */
    private static void logPreCreateComplete(PageStateModel model, TaskMonitor viewTaskMonitor)
            throws Exception {
        MagexLogger.logStream(model.getPageName(), model.getPageType(), "预创建View任务完成 onComplete");
        viewTaskMonitor.endTask("预创建卡片 View 任务耗时");
        TraceUtil2.flush();
    }

    /**
     * 拉取缓存数据，为了给preloadTemplates提供模板列表
     */
    private Function<PageStateModel, PreloadResult> createPreCreateMapper(
            final PageStateModel stateModel, final PageConfig pageConfig) {
        // The mapper ignores its incoming argument and always uses the captured stateModel, which
        // is the same object that startPreloadAndPreCreate passes into Single.just.
        return new Function<PageStateModel, PreloadResult>() {
            @Override
            public PreloadResult apply(PageStateModel pageStateModel) throws Exception {
                return loadCachedPageData(stateModel, pageConfig, pageStateModel);
            }
        };
    }

    /**
     * Always returns a non-null PreloadResult. pageModel stays null if there is no DataSource
     * service, the cache is empty or has no data, or any Throwable occurs. The cache key is
     * "PreLoadTemplate_" plus the page name, in the "PAGE_DATA" category with a default
     * CacheStrategy.
     */
    private PreloadResult loadCachedPageData(PageStateModel model, PageConfig pageConfig, PageStateModel pageStateModel) {
        PreloadResult result = new PreloadResult();
        try {
            MagexLogger.logStream(model.getPageName(), model.getPageType(), "开始获取预加载缓存数据");
            DataSource dataSource = LMagexInitializer.getService(DataSource.class);
            if (dataSource != null) {
                ApiResponse cachedData = (ApiResponse) dataSource.load("PreLoadTemplate_" + model.getPageName(), "PAGE_DATA", new CacheOptions.CacheStrategy());
                if (cachedData != null && cachedData.data != null) {
                    // The transformer is picked by the protocol of the config's main request,
                    // which turns the raw cached data into a page model.
                    result.pageModel = LMagexInitializer.getTransformer(pageConfig.getRequest().main.getProtocol())
                            .transform(controller, model, cachedData.data);
                    MagexLogger.logStream(model.getPageName(), model.getPageType(), "预加载缓存数据获取成功");
                }
            }
        } catch (Throwable e) {
            // Catching Throwable keeps the pipeline alive, so fillTemplateList still runs and can
            // fall back to the config's template names.
            MagexLogger.logStreamThrowable(model.getPageName(), model.getPageType(), "预加载缓存数据获取失败", e);
        }
        return result;
    }

    /**
     * 将模版列表填充到PreloadResult中
     */
    private Consumer<PreloadResult> createTemplateListConsumer(
            final PageStateModel stateModel, final PageConfig pageConfig) {
        // Used as doOnSuccess, so it mutates the same PreloadResult that flows on to the flatMap
        // rather than producing a new one.
        return new Consumer<PreloadResult>() {
            @Override
            public void accept(PreloadResult result) throws Exception {
                fillTemplateList(pageConfig, stateModel, result);
            }
        };
    }

    /**
     * Templates from the cached page model take priority; the config's name list is used only when
     * that model is missing or has no templates. For example, no cache and a config list of
     * ["a","b"] gives two mist templates with version 0, both marked "preset". If both sources are
     * empty, templateList ends up null.
     */
    private static void fillTemplateList(PageConfig pageConfig, PageStateModel model, PreloadResult result) throws Exception {
        List<TemplateModel2> allTemplateList = null;
        if (result.pageModel != null && result.pageModel.getAllTemplateList().size() > 0) {
            allTemplateList = result.pageModel.getAllTemplateList();
        }

        if (allTemplateList == null || allTemplateList.size() == 0) {
            List<String> list = pageConfig.getTemplateList();
            if (list != null && list.size() > 0) {
                allTemplateList = new ArrayList<>();
                for (String s : list) {
                    TemplateModel2 templateModel = new TemplateModel2("mist", s, 0);
                    // The "preset" downgrade strategy tags templates that came from the config
                    // list rather than from cached page data.
                    templateModel.downgradeStrategy = "preset";  // mark as preset
                    allTemplateList.add(templateModel);
                }
                MagexLogger.logStream(model.getPageName(), model.getPageType(), "预加载模版读取到配置文件模版列表");
            }
        }
        result.templateList = allTemplateList;
    }

    /**
     *  预创建MistView
     */
    private Single<PreloadResult> preCreateMistViews(PreloadResult templateResult, final PageStateModel model, PageConfig config) {
        // Card models come from the cached page model, so without one there is nothing to build
        // and the Single fails at once.
        if (templateResult.pageModel == null) {
            return Single.error(new NullPointerException("pre create MistView error, pageModel is null"));
        }
        MagexLogger.logStream(model.getPageName(), model.getPageType(), "开始预创建MistView任务");
        final TaskMonitor timer = model.getTimer();

        // Includes cards nested inside child containers, not just the top-level cards.
        Observable<CardModel> cardModelList = Observable.fromIterable(templateResult.pageModel.getAllCardModelListWithChild());
        Single<PreloadResult> listSingle = cardModelList
                .subscribeOn(LMagexSchedulers.singleTaskScheduler())
                .doOnNext(new Consumer<CardModel>() {
                    @Override
                    public void accept(CardModel cardModel) throws Exception {
                        MagexLogger.logStream(model.getPageName(), model.getPageType(), "开始预创建单个MistView " + cardModel.getName());
                        TemplateModel2 templateModel = cardModel.getTemplate();
                        // Only mist cards outside the popup region that have a template are built;
                        // every other card is logged as filtered and skipped.
                        if (TextUtils.equals(cardModel.getType(), "mist")
                            && cardModel.getPositionType() != PageRegion.POPUP
                            && templateModel != null) {
                            TraceUtil2.log("预创建MistView");
                            String taskId = String.format("预创建MistView耗时_%s", cardModel.getName());
                            try {
                                timer.startTask(taskId);
                                // These flags are set on the card model before rendering, so the
                                // mist view sees a pre-created card that still needs its template
                                // loaded.
                                cardModel.setPreCreate(true);
                                cardModel.setNeedLoadTemplate(true);

                                AsyncMistCard cardView = (AsyncMistCard)LMagexInitializer.createCardRender(controller, cardModel.getType());
                                LMagexMistView mistView = (LMagexMistView)cardView.performOnCreateView((android.view.ViewGroup) controller.getView());
                                // updateView runs only when beforeRender accepts the card, but the
                                // view is stored under the card's view type either way.
                                if (mistView.beforeRender(cardModel)) {
                                    mistView.updateView(cardModel);
                                }
                                ((LMagexView) controller.getView()).putPreCreatedCardView(cardModel.getViewType(), mistView);
                                cardView.performDestroy();
                                timer.endTask(taskId);
                                MagexLogger.logStream(model.getPageName(), model.getPageType(), "预创建单个MistView成功 " + cardModel.getName());
                            } catch (Exception e) {
                                MagexLogger.logStreamThrowable(model.getPageName(), model.getPageType(), "预创建单个MistView失败 " + cardModel.getName(), e);

                            } finally {
                                MagexLogger.logStream(model.getPageName(), model.getPageType(), "完成预创建单个MistView " + cardModel.getName());
                                TraceUtil2.flush();
                            }
                        } else {
                            MagexLogger.logStream(model.getPageName(), model.getPageType(), "开始预创建单个MistView，被过滤 " + cardModel.getName() + ",type == " + cardModel.getType() + ", templateModel = " + templateModel);
                        }
                    }
                })
                .toList()
                .map(cardModelList1 -> templateResult)
                .doOnDispose(() -> MagexLogger.logStream(model.getPageName(), model.getPageType(), "预创建MistView任务被取消 onDispose"))
                .doOnSuccess(result -> MagexLogger.logStream(model.getPageName(), model.getPageType(), "预创建MistView任务完成 onComplete"));

        return listSingle;
    }

    /**
     * 预加载模版
     */
    private Single<PreloadResult> preloadTemplates(PreloadResult pageModel, final PageStateModel model, PageConfig config) {
        // An empty or null template list fails the Single, so its error handler receives a
        // NullPointerException.
        if (pageModel.templateList == null || pageModel.templateList.size() == 0) {
            return Single.error(new NullPointerException("pre load template error, templatelist is empty\""));
        }
        MagexLogger.logStream(model.getPageName(), model.getPageType(), "开始预加载模版任务");
        final TaskMonitor timer = model.getTimer();

        Observable<TemplateModel2> templateModelList = Observable.fromIterable(pageModel.templateList);
        Single<PreloadResult> listSingle = templateModelList
                .subscribeOn(LMagexSchedulers.singleTaskScheduler())
                .doOnNext(new Consumer<TemplateModel2>() {
                    @Override
                    public void accept(TemplateModel2 templateModel) throws Exception {
                        preloadSingleTemplate(model, timer, templateModel);
                    }
                })
                .toList()
                .map(templateModels -> pageModel)
                .doOnDispose(() -> MagexLogger.logStream(model.getPageName(), model.getPageType(), "预加载模版任务被取消 onDispose"))
                .doOnSuccess(result -> MagexLogger.logStream(model.getPageName(), model.getPageType(), "预加载模版任务完成 onComplete"));

        return listSingle;
    }

    /**
     * Looks up the template's local resource without the option flag, recording the lookup time as
     * fileTime. The template is loaded through TemplateLoadManager only when a local resource is
     * found. Exceptions are logged and swallowed, so the surrounding stream continues.
     */
    private void preloadSingleTemplate(PageStateModel model, TaskMonitor timer, TemplateModel2 templateModel) throws Exception {
        MagexLogger.logStream(model.getPageName(), model.getPageType(), "开始预加载单个模版 " + templateModel.name);
        TraceUtil2.log("预加载模版");
        String taskId = String.format("预置模版预加载耗时_%s", templateModel.name);
        try {
            timer.startTask(taskId);
            boolean localRes = ResManager.getInstance().getLocalRes(templateModel, false);
            // fileTime is the duration from startTask until just after getLocalRes, measured
            // before any template load.
            templateModel.fileTime = timer.getTaskDuration(taskId);
            if (localRes) {
                TemplateLoadManager.doLoadTemplate(controller, templateModel);
            }
            timer.endTask(taskId);
            MagexLogger.logStream(model.getPageName(), model.getPageType(), "预置模版加载单个成功 " + templateModel.name);
        } catch (Exception e) {
            MagexLogger.logStreamThrowable(model.getPageName(), model.getPageType(), "预加载单个模版失败 " + templateModel.name, e);
        }
        finally {
            MagexLogger.logStream(model.getPageName(), model.getPageType(), "预置模版加载单个完成 " + templateModel.name + ", version = " + templateModel.version);
            TraceUtil2.flush();
        }
    }

    public void startPreloadAndPreCreate(final PageStateModel model, final PageConfig pageConfig) {
        MagexLogger.logStream(model.getPageName(), model.getPageType(), "开始预加载模版与预创建View任务");
        final TaskMonitor timer = model.getTimer();
        timer.startTask("预加载模版与预创建View任务耗时");

        // The steps run in order: read the cache into a PreloadResult, fill its template list,
        // then preload templates or decide the outcome in the flatMap.
        preloadDisposable = Single.just(model)
                .subscribeOn(LMagexSchedulers.resourceScheduler())
                .map(createPreCreateMapper(model, pageConfig))
                .doOnSuccess(createTemplateListConsumer(model, pageConfig))
                .flatMap(new Function<PreloadResult, SingleSource<? extends PreloadResult>>() {
                    @Override
                    public SingleSource<? extends PreloadResult> apply(PreloadResult pageModel) throws Exception {
                        // Templates are preloaded only if the list is non-empty and the template
                        // switch is on. Otherwise the chain fails when either the mist-view or
                        // template switch is on, and passes the result through only when both are
                        // off. For example, an empty list with the template switch on ends in the
                        // error handler.
                        if (pageModel.templateList != null && pageModel.templateList.size() > 0 && TraceUtil2.preLoadTemplateOnMainIdle) {
                            return preloadTemplates(pageModel, model, pageConfig);
                        } else {
                            if (TraceUtil2.preCreateMistViewOnMainIdle || TraceUtil2.preLoadTemplateOnMainIdle) {
                                return Single.error(new Throwable("pre load template and render mist error"));
                            }
                            return Single.just(pageModel);
                        }
                    }
                })
                .doOnDispose(() -> {
                    MagexLogger.logStream(model.getPageName(), model.getPageType(), "预加载模版与预创建View任务被取消 onDispose");
                    timer.endTask("预加载模版与预创建View任务耗时");
                })
                .subscribe(
                        pageModel ->
                                MagexLogger.logStream(model.getPageName(), model.getPageType(), "预加载模版与预创建View任务完成 onNext"),
                        throwable ->
                                MagexLogger.logStreamThrowable(model.getPageName(), model.getPageType(), "预加载模版与预创建View任务失败", throwable)
                );
    }

    public void cancel() {
        MagexLogger.logStream(controller.getBizName(), "realTime", "停止预置模版加载任务");
        // Each Disposable may still be null if its task never started, so both are checked before
        // being disposed.
        if (preloadDisposable != null && !preloadDisposable.isDisposed()) {
            preloadDisposable.dispose();
        }
        if (preCreateDisposable != null && !preCreateDisposable.isDisposed()) {
            preCreateDisposable.dispose();
        }
    }

    /**
     * Holds the page model parsed from the cache and the template list chosen by fillTemplateList
     * as the result passes through the preload chain.
     */
    private static class PreloadResult {
        private PageModel2 pageModel;
        private List<TemplateModel2> templateList;
        private ApiResponse cachedData;
    }
}
