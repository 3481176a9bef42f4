/*
 * Runs as an RxJava step in a page-load chain: it pre-checks templates, then pre-renders cards,
 * and emits the same LoadTask it received. When both TraceConfig switches are off, it skips the
 * work. Around the work it keeps nested async trace sections and a timing step, all keyed by one
 * label. In one cache and refresh case it also copies that cost into the parent page status.
 */
package me.ele.android.lmagex.repository.impl.tasks;

import io.reactivex.Single;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import me.ele.android.lmagex.LMagexController;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.LoadParams2;
import me.ele.android.lmagex.model.LoadTask;
import me.ele.android.lmagex.model.PageConfig;
import me.ele.android.lmagex.utils.LMagexLogger;
import me.ele.android.lmagex.utils.TraceConfig;

public class TemplateLoadPrerenderTask implements Function<LoadTask, Single<LoadTask>> {

    private final PageContext2 controller;

    public TemplateLoadPrerenderTask(PageContext2 controller) {
        this.controller = controller;
    }

    @Override
    public Single<LoadTask> apply(@NonNull LoadTask loadTask) throws Exception {
        return loadAndPrerender(loadTask);
    }

    public Single<LoadTask> loadAndPrerender(@NonNull LoadTask loadTask) throws Exception {
        loadTask.recordStep("模版加载与预渲染并发总耗时");
        // Work is skipped only when both preload and prerender are disabled; recordEvent still
        // closes the step opened above so the timer stays paired.
        if (!TraceConfig.preLoadTemplate && !TraceConfig.preRenderMistItem) {
            loadTask.recordEvent("模版加载与预渲染并发总耗时");
            return Single.just(loadTask);
        }
        final PageConfig sceneConfig = loadTask.getDataProvider();
        final LoadParams2 loadParams = loadTask.getParams();
        LMagexLogger.logStreamInfo(loadTask.getUrl(), loadTask.getSourceTag(), "start templateload and prerender");
        TraceConfig.beginSectionAsync("模版与预渲染任务(" + loadTask.getSourceTag() + ")");
        // Three async sections nest here: outer task, template load, then card prerender. They
        // close in reverse order on success.
        TraceConfig.beginSectionAsync("模版加载(" + loadTask.getSourceTag() + ")");
        return new TemplatePreCheckFunction(controller).preCheck(loadTask)
                .doOnSuccess((task) -> {
                    TraceConfig.endSectionAsync();
                }).doOnSuccess((task) -> {
                    LMagexLogger.logStreamInfo(loadTask.getUrl(), loadTask.getSourceTag(), "end templateload");
                }).doOnSuccess((task) -> {
                    TraceConfig.beginSectionAsync("卡片预渲染(" + loadTask.getSourceTag() + ")");
                }).flatMap((task) -> {
                    // Pre-render starts only after the pre-check emits; the emitted value is
                    // ignored and the original loadTask is passed on.
                    return new PreRenderTask(controller).preRender(loadTask);
                }).doOnSuccess((task) -> {
                    LMagexLogger.logStreamInfo(loadTask.getUrl(), loadTask.getSourceTag(), "end prerender");
                }).map((task) -> {
                    return loadTask;
                }).doOnSuccess((task) -> {
                    TraceConfig.endSectionAsync();
                }).doOnSuccess((task) -> {
                    LMagexLogger.logStreamInfo(loadTask.getUrl(), loadTask.getSourceTag(), "end templateload and prerender");
                    loadTask.recordEvent("模版加载与预渲染并发总耗时");
                    // The cast requires the controller to be an LMagexController. The cost is
                    // forwarded only for cache-only scenes on a forced refresh before the page is
                    // first usable.
                    if (sceneConfig.isOnlyUseCache() && loadParams.isForceRefresh() && !((LMagexController) controller).isFirstUsable()) {
                        controller.getParentContext().getPageStatus().recordCost("模版加载与预渲染并发总耗时",
                                task.getTimer().getCost("模版加载与预渲染并发总耗时"));
                    }
                    TraceConfig.endSectionAsync();
                });
    }

}
