/*
 * Pre-checks a page's templates as one RxJava step of loading. It splits them into templates to
 * download synchronously and templates already usable, checks local copies against the expected
 * md5, then starts a sync download and a template load that share one ReplaySubject. Templates
 * whose local file is missing or outdated are queued for an async download, deferred until the
 * page is first usable. The returned Single zips both results and fails if every loaded template
 * lacks parsed data (when TraceConfig.preLoadTemplate is on), or if any requireNewTemplate
 * template did not load the expected version.
 */
package me.ele.android.lmagex.repository.impl.tasks;

import android.text.TextUtils;

import io.reactivex.Single;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.subjects.ReplaySubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.LMagexController;
import me.ele.android.lmagex.LMagexManager;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.exception.TemplateLoadException;
import me.ele.android.lmagex.message.Message2;
import me.ele.android.lmagex.message.MessageListener;
import me.ele.android.lmagex.mist.async.AsyncManager;
import me.ele.android.lmagex.model.LoadParams2;
import me.ele.android.lmagex.model.LoadTask;
import me.ele.android.lmagex.model.PageConfig;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PerformanceMonitor;
import me.ele.android.lmagex.res.LocalResManager;
import me.ele.android.lmagex.res.model.ResModel;
import me.ele.android.lmagex.utils.LMagexLogger;
import me.ele.android.lmagex.utils.TraceConfig;
import me.ele.android.lmagex.utils.UiUtils;

/**
 * The context is cast to LMagexController in apply and deferPreload, so it must be one.
 */
public class TemplatePreCheckFunction implements Function<LoadTask, Single<LoadTask>> {

    private final PageContext2 context;

    public TemplatePreCheckFunction(PageContext2 context) {
        this.context = context;
    }

    @NonNull
    @Override
    public Single<LoadTask> apply(@NonNull LoadTask loadTask) throws Exception {
        //模板预检查耗时统计
        loadTask.recordStep("模板预检查耗时");
        // 1. 模板预检查
        PageModel2 pageModel = loadTask.getPageInfo();
        PageConfig config = loadTask.getDataProvider();
        LoadParams2 params = loadTask.getParams();
        List<TemplateModel2> templates = pageModel.getLoadableTemplateList();
        List<TemplateModel2> invalidTemplates = pageModel.getNeedSyncDonwloadTemplateList();
        // With nothing to check, the task passes straight through. The cost time is copied to the
        // parent page status only for an only-cache, force-refresh load made before the page is
        // first usable.
        if (templates.size() == 0 && invalidTemplates.size() == 0) {
            loadTask.recordEvent("模板预检查耗时");
            if (config.isOnlyUseCache() && params.isForceRefresh() &&
                    !((LMagexController) context).isFirstUsable()) {
                // 记录预检查耗时到父页面状态
                this.context.getParentContext().getPageStatus().putCostTime("模板预检查耗时",
                        loadTask.getTimer().getDuration("模板预检查耗时"));
            }
            return Single.just(loadTask);
        }
        // sync download task
        List<TemplateModel2> loadableTemplates = new ArrayList<>();
        // Starts with the loadable list. Invalid templates join it when a local copy is found or
        // the task comes from cache, and the rest go to loadableTemplates for synchronous
        // download.
        List<TemplateModel2> allReadyTemplates = new ArrayList<>(templates);
        List<ResModel> downloadTemplates = new ArrayList<>();
        Map<String, TemplateModel2> downloadTemplatesMap = new HashMap<>();
        PerformanceMonitor timer = new PerformanceMonitor("模板文件检查");
        for (TemplateModel2 templateInfo : invalidTemplates) {
            // 检测是否和本地缓存相同
            String key = String.format("模板文件检查相同 md5 耗时_%s", templateInfo.name);
            timer.start(key);
            // This pass passes true and the fallback pass below passes false. Each stores its
            // measured time in fileTime.
            boolean useLocal = LocalResManager.getInstance().getLocalRes(templateInfo, true);
            timer.end(key);
            templateInfo.fileTime = timer.getCostTime(key);
            // A task loaded from cache never downloads synchronously, even when no local copy
            // matched.
            if (useLocal || loadTask.isFromCache()) {
                allReadyTemplates.add(templateInfo);
            } else {
                loadableTemplates.add(templateInfo);
            }
        }
        for (TemplateModel2 template : allReadyTemplates) {
            // A non-null fileData means a local file is already loaded, so the fallback lookup is
            // skipped.
            boolean local = template.fileData != null;
            if (!local) {
                String key = String.format("模板文件检查兜底 耗时_%s", template.name);
                timer.start(key);
                local = LocalResManager.getInstance().getLocalRes(template, false);
                timer.end(key);
                template.fileTime = timer.getCostTime(key);
            }
            // Outside cache loads, a missing or md5-mismatched template is marked async and queued
            // once per uniqueId, so duplicates are downloaded only once.
            if (!local || !TextUtils.equals(template.md5, template.fileMd5)) { // 没有本地文件 或者 模板有更新时
                if (!loadTask.isFromCache()) {
                    template.downloadStrategy = "async";
                    if (!downloadTemplatesMap.containsKey(template.uniqueId)) {
                        downloadTemplates.add(template);
                        downloadTemplatesMap.put(template.uniqueId, template);
                    }
                }
                // With no local file there is nothing to pre-render, so pre-rendering is switched
                // off for this template.
                if (!local) { // 没有本地文件
                    template.needPreRender = false;
                    LMagexLogger.debug("TemplateProcess", "Template not need pre render, " +
                            "name is " + template.name
                            + ", version is " + template.version);
                }

            }
        }
        if (LMagexManager.isDebugMode()) {
            timer.scheduleLog();
        }
        // 2. 并发同步更新 + 遍历加载模板文件
        Subject downloadSubject = ReplaySubject.create().toSerialized();
        Single<SyncDownloadTask.SyncDownloadResult> syncDownloadTask = new SyncDownloadTask(context, loadableTemplates, downloadSubject).download
                (loadTask);
        Single<List<TemplateModel2>> loadTasks = new LoadTemplatesTask(context, loadTask, allReadyTemplates, downloadSubject).loadTemplates(loadTask);
        // This runs before the early return below, so queued async downloads are scheduled even
        // when the result is not awaited.
        if (!loadTask.isFromCache()) {
            // 非缓存加载时, 延迟预下载需要更新的模板
            deferPreload(downloadTemplates);
        }
        loadTask.recordEvent("模板预检查耗时");
        // A silent, non-forced, only-cache load served from cache returns without zipping, so
        // download or load outcomes neither delay nor fail this task.
        if (loadTask.getParams().isSilent() && !loadTask.getParams().isForceRefresh() && loadTask.getDataProvider().isOnlyUseCache() && loadTask
                .isFromCache()) {
            return Single.just(loadTask);
        }
        // 3. 合并同步更新和模板加载的结果
        return Single.zip(syncDownloadTask, loadTasks, new BiFunction<SyncDownloadTask.SyncDownloadResult,
                List<TemplateModel2>, LoadTask>() {
            @Override
            @NonNull
            public LoadTask apply(@NonNull SyncDownloadTask.SyncDownloadResult success, @NonNull
            List<TemplateModel2> result) throws Exception {
                // error starts true only for a non-empty list and is cleared by any template with
                // parseData. For example, three results all with null parseData keep it true,
                // while a null or empty list gives false.
                boolean error = result != null && result.size() > 0;
                if (result != null) {
                    for (TemplateModel2 info : result) {
                        if (info.parseData != null) {
                            error = false;
                        }
                    }
                }
                if (error && TraceConfig.preLoadTemplate) {
                    throw new TemplateLoadException("All Template load error!");
                }
                // Each requireNewTemplate template must both have parsed data and match md5 with
                // fileMd5. Either failure makes the zipped Single emit an error.
                for (TemplateModel2 info : pageModel.getRequireNewTemplateList()) {
                    if (info.parseData == null) {
                        throw new TemplateLoadException("模板 " + info.name + " " +
                                "配置了 requireNewTemplate 为 true, 但该模板未加载成功");
                    } else if (!TextUtils.equals(info.md5, info.fileMd5)) {
                        throw new TemplateLoadException("模板 " + info.name + " " +
                                "配置了 requireNewTemplate 为 true, 但未加载成功期望的模板");
                    }
                }
                return loadTask;
            }
        });
    }

    /**
     * If the page is already first usable, preloading runs now. Otherwise a one-shot listener on
     * "on-first-usable" runs it when that message arrives.
     */
    private void deferPreload(List<ResModel> downloadTemplates) {
        Runnable preloadTasks = () -> preloadTemplates(downloadTemplates);
        if (((LMagexController) context).isFirstUsable()) {
            preloadTasks.run();
        } else {
            context.getListener().addListener("on-first-usable", new MessageListener() {
                private void unregister() {
                    context.getListener().removeListener("on-first-usable", this);
                }

                @Override
                public void onMessage(PageContext2 pageContext, Message2 message) {
                    // Removal is posted to the main handler, so it happens after this callback
                    // returns, while the preload itself runs at once on the calling thread.
                    UiUtils.mainHandler.post(() -> unregister());
                    preloadTasks.run();
                }
            });
        }
    }

    /**
     * Hands the raw list and the page context to AsyncManager for background download.
     */
    private void preloadTemplates(List templates) {
        AsyncManager.downloadAsync(context, templates);
    }
}
