/*
 * Builds the RxJava Single that loads a page's templates and then prerenders its items, as one
 * step in a chain of PageStateModel transformations. It first registers a tracker as a child of
 * the fetch result's tracker and records a stage. When neither TraceUtil2 flag enables template
 * preloading or item prerendering, it closes that stage at once and passes the model through.
 * Otherwise it picks a template loader based on the engine's loading state and runs PreRenderTask3
 * after it. On success it flushes the tracker, records the closing event and ends the async trace
 * section it opened.
 */
package me.ele.android.lmagex.repository.impl.tasks;

import android.os.Build;
import android.os.Trace;

import io.reactivex.Single;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import me.ele.android.lmagex.api.TrackerProvider;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.utils.MistLogger;
import me.ele.android.lmagex.utils.TraceUtil2;

public class TemplateLoadTask implements Function<PageStateModel, Single<PageStateModel>> {
    /**
     * Supplies the render state for the tracker and the loading flag, and is handed to every
     * subtask built here.
     */
    private final PageContext2 engine;

    public TemplateLoadTask(PageContext2 engine) {
        this.engine = engine;
    }

    @Override
    public Single<PageStateModel> apply(@NonNull PageStateModel pageModel) throws Exception {
        return loadAndPrerender(pageModel);
    }

    public Single<PageStateModel> loadAndPrerender(@NonNull PageStateModel pageModel) throws Exception {
        final TrackerProvider.Tracker rootTracker = pageModel.getFetchResult();
        TrackerProvider.Tracker mTracker = engine.getRenderState().createTracker("templateAndPreRenderTask", rootTracker);
        pageModel.putResponse("templateAndPreRenderTask", mTracker);
        pageModel.putResponse("templateAndPreRenderTask", mTracker);

        // The same label is closed by recordEvent, either in the early return below or in the last
        // success step.
        pageModel.recordStage("模版加载与预渲染并发总耗时");
        // With both flags off, no trace section is opened and no subtask runs; the caller receives
        // the same model.
        if (!(TraceUtil2.preLoadTemplate || TraceUtil2.preRenderMistItem)) {
            pageModel.recordEvent("模版加载与预渲染并发总耗时");
            return Single.just(pageModel);
        }
        // The section is keyed by the model's hashCode so the matching endAsyncSection call in the
        // last step closes this one; it runs only on API 29 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            Trace.beginAsyncSection("模版处理与预渲染任务", pageModel.hashCode());

        pageModel.getListener();
        pageModel.getRequest();

        MistLogger.logStreamInfo(pageModel.getPageId2(), pageModel.getTrackingName(), "start templateload and prerender");
        TraceUtil2.logDebugAsync("模版与预渲染任务" + "(" + pageModel.getTrackingName() + ")");
        TraceUtil2.logDebugAsync("模版加载" + "(" + pageModel.getTrackingName() + ")");
        Function<PageStateModel, Single<PageStateModel>> templateLoadProcessFlowable = null;
        // While the engine reports loading, templates come from LoadPackageTemplateTask; otherwise
        // TemplatePreProcessor handles them.
        if (engine.isLoading()) {
            templateLoadProcessFlowable = new LoadPackageTemplateTask(engine);
        } else {
            templateLoadProcessFlowable = new TemplatePreProcessor(engine);
        }

        Single<PageStateModel> result = templateLoadProcessFlowable
                .apply(pageModel)
                .doOnSuccess(loaded -> {
                            TraceUtil2.flushLogAsync();
                        }
                )
                .doOnSuccess(loaded -> {
                    MistLogger.logStreamInfo(pageModel.getPageId2(), pageModel.getTrackingName(), "end templateload");
                })
                .doOnSuccess(loaded -> {
                    TraceUtil2.logDebugAsync("卡片预渲染" + "(" + pageModel.getTrackingName() + ")");
                })
                .flatMap(loaded -> {
                            return new PreRenderTask3(engine).startPreRender(pageModel);
                        }
                )
                .doOnSuccess(loaded -> {
                            MistLogger.logStreamInfo(pageModel.getPageId2(), pageModel.getTrackingName(), "end prerender");
                        }
                )
                .map(loaded -> {
                    return pageModel;
                })
                .doOnSuccess(loaded -> {
                    TraceUtil2.flushLogAsync();
                })
                .doOnSuccess(loaded -> {
                    mTracker.flush();
                    MistLogger.logStreamInfo(loaded.getPageId2(), loaded.getTrackingName(), "end templateload and prerender");
                    loaded.recordEvent("模版加载与预渲染并发总耗时");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                        Trace.endAsyncSection("模版处理与预渲染任务", pageModel.hashCode());
                    TraceUtil2.flushLogAsync();
                });
        return result;
    }
}
