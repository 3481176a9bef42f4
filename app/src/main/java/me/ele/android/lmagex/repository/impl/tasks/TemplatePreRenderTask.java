/*
 * Runs template loading followed by card pre-rendering as one step of a page-loading chain,
 * emitting the same PageStateModel once both finish. It stores a tracker in the page state under
 * "templateAndPreRenderTask", which SyncDownloadTask later looks up so it can nest its own tracker
 * beneath it. When neither TraceUtil2.preLoadTemplate nor TraceUtil2.preRenderMistItem is set, it
 * only closes the timing step and passes the state through unchanged. Otherwise it uses
 * PackageTemplateTask while the page context is loading and TemplatePreProcessTask when it is not,
 * then runs PreRenderTask2, with logging and tracing around each stage.
 */
package me.ele.android.lmagex.repository.impl.tasks;

import android.os.Build;
import android.os.Trace;

import io.reactivex.Single;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.loader.TrackerFactory;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.TraceUtil2;

public class TemplatePreRenderTask implements io.reactivex.functions.Function<PageStateModel , Single<PageStateModel>> {
    private final PageContext2 pageContext;

    public TemplatePreRenderTask(PageContext2 pageContext) {
        this.pageContext = pageContext;
    }

    @Override
    public Single<PageStateModel> apply(@NonNull PageStateModel pageStateModel) throws Exception {
        return preRender(pageStateModel);
    }

    public Single<PageStateModel> preRender(@NonNull final PageStateModel pageStateModels) throws Exception {
        TrackerFactory.Tracker rootTracker = pageStateModels.getResult();
        // Taken from the render callback, falling back to the root tracker, and stored so later
        // tasks in the chain can find it by this key.
        TrackerFactory.Tracker tracker = pageContext.getRenderCallback().getTrackerOrDefault("templateAndPreRenderTask", rootTracker);
        pageStateModels.putResult("templateAndPreRenderTask", tracker);
        pageStateModels.putResult("templateAndPreRenderTask", tracker);
        // Paired with recordStage on the skip path and in the final success callback.
        pageStateModels.recordStep("模版加载与预渲染并发总耗时");
        if (TraceUtil2.preLoadTemplate || TraceUtil2.preRenderMistItem) {
            // Async trace sections need Android Q or later; begin and end use the page state's
            // hashCode as cookie so the two calls match.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Trace.beginAsyncSection("模版处理与预渲染任务", pageStateModels.hashCode());
            }
            pageStateModels.getPageListener();
            pageStateModels.getRequest();
            MagexLogger.logStream(pageStateModels.getPageName(), pageStateModels.getPageType(), "start templateload and prerender");
            TraceUtil2.logEventAsync("模版与预渲染任务(" + pageStateModels.getPageType() + ")");
            TraceUtil2.logEventAsync("模版加载(" + pageStateModels.getPageType() + ")");
            Function<PageStateModel , Single<PageStateModel>> model;
            // The loading state of the page context decides which task loads templates.
            if (pageContext.isLoading()) {
                model = new PackageTemplateTask(pageContext);
            } else {
                model = new TemplatePreProcessTask(pageContext);
            }
            return model.apply(pageStateModels)
                    .doOnSuccess((Consumer<PageStateModel>) pageStateModel -> TraceUtil2.flushAsync())
                    .doOnSuccess(pageStateModel -> MagexLogger.logStream(pageStateModels.getPageName(), pageStateModels.getPageType(), "end templateload"))
                    .doOnSuccess(new Consumer<PageStateModel>() {
                        @Override
                        public void accept(PageStateModel pageStateModel) throws Exception {
                            TraceUtil2.logEventAsync("卡片预渲染(" + pageStateModels.getPageType() + ")");
                        }
                    })
                    .flatMap(new Function<PageStateModel , Single<List<CardModel>>>() {
                        @Override
                        public Single<List<CardModel>> apply(PageStateModel pageStateModel) throws Exception {
                            PreRenderTask2 task = new PreRenderTask2(pageContext);
                            // Pre-renders the captured pageStateModels rather than the value
                            // emitted by the template task.
                            return task.preRender(pageStateModels);
                        }
                    })
                    .doOnSuccess(new Consumer<List<CardModel>>() {
                        @Override
                        public void accept(List<CardModel> booleans) throws Exception {
                            MagexLogger.logStream(pageStateModels.getPageName(), pageStateModels.getPageType(), "end prerender");
                        }
                    })
                    .map(new Function<List<CardModel> , PageStateModel>() {
                        @Override
                        public PageStateModel apply(List<CardModel> aBoolean) throws Exception {
                            return pageStateModels;
                        }
                    })
                    .doOnSuccess(boolean1 -> TraceUtil2.flushAsync())
                    .doOnSuccess(aBoolean -> {
                        tracker.end();
                        MagexLogger.logStream(pageStateModels.getPageName(), pageStateModels.getPageType(), "end templateload and prerender");
                        pageStateModels.recordStage("模版加载与预渲染并发总耗时");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            Trace.endAsyncSection("模版处理与预渲染任务", pageStateModels.hashCode());
                        }
                        TraceUtil2.flushAsync();
                    })
                    ;

        } else {
            // With both trace flags off, neither template loading nor pre-rendering runs; the step
            // is closed right away and the state is passed on as is.
            pageStateModels.recordStage("模版加载与预渲染并发总耗时");
            return Single.just(pageStateModels);
        }
    }
}
