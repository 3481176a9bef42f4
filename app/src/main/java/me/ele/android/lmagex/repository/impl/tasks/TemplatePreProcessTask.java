/*
 * Sorts a page's templates into three groups before rendering: those that must be downloaded
 * before the page can render, those that can be loaded from local storage now, and those to fetch
 * in the background. The class is an RxJava Function, so it is used as one step in a chain of
 * PageStateModel tasks, and apply simply forwards to loadTemplates. The sync group goes to
 * SyncDownloadTask and the load group to LoadTemplatesTask, and both share one replaying subject.
 * Their results are zipped and checked for total load failure and for templates that require a new
 * version. The background group is either stored on the page model or dispatched to AsyncManager
 * once the controller reports it is first usable.
 */
package me.ele.android.lmagex.repository.impl.tasks;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import io.reactivex.Single;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.ReplaySubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.LMagexController;
import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.loader.CardInterceptor;
import me.ele.android.lmagex.loader.TrackerFactory;
import me.ele.android.lmagex.error.TemplateLoadException;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.android.lmagex.mist.MistPageResController;
import me.ele.android.lmagex.mist.async.AsyncManager;
import me.ele.android.lmagex.model.PageConfig;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.TaskMonitor;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.res.ResManager;
import me.ele.android.lmagex.res.model.ResModel;
import me.ele.android.lmagex.scheduler.LMagexSchedulers;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.MainThreads;
import me.ele.android.lmagex.utils.PerformanceConfig;
import me.ele.android.lmagex.utils.TraceUtil2;

public class TemplatePreProcessTask implements Function<PageStateModel, Single<PageStateModel>> {

    /**
     * When AndroidInstantRuntime reports support for a method's id, every method here hands its
     * arguments to this dispatcher and returns its result, skipping the body that follows.
     */
    private static transient IpChange $ipChange;

    /**
     * Page context supplying the render callback's trackers, the data loader, the root page and
     * the business name; scheduleAsyncDownload also requires it to be an LMagexController.
     */
    private final PageContext2 controller;

    public TemplatePreProcessTask(PageContext2 controller) {
        this.controller = controller;
    }

    @Override
    public Single<PageStateModel> apply(@NonNull PageStateModel pageStateModel) throws Exception {
        return loadTemplates(pageStateModel);
    }

    private static boolean isMd5Mismatch(TemplateModel2 model) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76554")) {
            return ((Boolean) ipChange.ipc$dispatch("76554", new Object[]{model}));
        }

        // TextUtils.equals counts two nulls as equal, so a template with neither md5 nor fileMd5
        // set is not a mismatch, while one with md5 "a" and fileMd5 null is.
        return !TextUtils.equals(model.md5, model.fileMd5);
    }

    /**
     * 1. 检查所有模板，哪些是同步下载的，哪些是异步下载的
     */
    public Single<PageStateModel> loadTemplates(@NonNull final PageStateModel pageStateModel) throws Exception {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76521")) {
            return ((Single<PageStateModel>) ipChange.ipc$dispatch("76521", new Object[]{this, pageStateModel}));
        }

        TraceUtil2.logEvent("模版前置处理");

        pageStateModel.getResult();
        // Prefers the tracker recorded under "templateAndPreRenderTask" as the parent of this
        // step's tracker and falls back to the default result.
        TrackerFactory.Tracker requestTracker = pageStateModel.findResult("templateAndPreRenderTask");
        if (requestTracker == null) {
            requestTracker = pageStateModel.getResult();
        }
        TrackerFactory.Tracker myTracker = controller.getRenderCallback().getTrackerOrDefault("templatePreProcess", requestTracker);

        try {
            pageStateModel.recordStep("模版预检查耗时");

            PageModel2 pageModel = pageStateModel.getPageData();
            final PageConfig pageConfig = pageStateModel.getPageListener();

            pageStateModel.getRequest();
            // While the controller is loading, every template list on the page model is emptied
            // and rebuilt from the scene resources for this business name, so lists from an
            // earlier load are not reused.
            final boolean isClearCacheData = controller.isLoading();
            if (isClearCacheData) {
                pageModel.getAllTemplateList().clear();
                pageModel.getAllTemplateMap().clear();
                pageModel.getLoadableTemplateList().clear();
                pageModel.getRequireNewTemplateList().clear();
                pageModel.getNeedSyncDonwloadTemplateList().clear();

                pageModel.addTemplateModel(MistPageResController.getInstance()
                                .loadResBySceneName(controller.getBizName(), (Consumer) null, (Consumer) null, (Consumer) null, (Consumer) null),
                        pageModel.getPageInfo().isSyncDonwloadTemplate(), false);
            }

            List<TemplateModel2> loadableTemplateList = pageModel.getLoadableTemplateList();
            List<TemplateModel2> needSyncDownloadList = pageModel.getNeedSyncDonwloadTemplateList();

            // For an interactive root page, nothing is left to load lazily: every loadable
            // template is moved to the sync-check list, and the loadable list ends up empty.
            if (controller.getRootPage().isInteractive()) {
                needSyncDownloadList.addAll(loadableTemplateList);
                loadableTemplateList.clear();
            }

            // With nothing to load or check, the tracker is closed and the state passes through
            // unchanged; the outer finally still ends the trace section.
            if (loadableTemplateList.size() == 0 && needSyncDownloadList.size() == 0) {
                pageStateModel.recordStage("模版预检查耗时");
                myTracker.end();
                return Single.just(pageStateModel);
            }

            final List<TemplateModel2> syncDownloadList = new ArrayList<>();
            // A copy, so that sync-list templates found locally can be appended without altering
            // the page model's loadable list.
            final List<TemplateModel2> onlyLoadList = new ArrayList<>(loadableTemplateList);
            final List<ResModel> asyncDownloadList = new ArrayList<>();
            // Keyed by uniqueId, so a template or mist variant reached twice in the second loop is
            // queued for background download only once.
            final Map<String, TemplateModel2> cacheMap = new HashMap<>();

            TaskMonitor taskMonitor = new TaskMonitor("模版文件检查");
            // 先把需要同步下载的模版添加进来
            TraceUtil2.logEvent("同步下载模版查询");
            TrackerFactory.Tracker syncDownloadTracker = controller.getRenderCallback().getTrackerOrDefault("syncTemplateSearch", myTracker);
            // Each template that needs a sync download ends up either in syncDownloadList, meaning
            // it must be fetched before rendering, or in onlyLoadList, meaning it is read locally.
            // Templates with a matching handler or the no-code flag go to the sync list only under
            // the conditions below; otherwise they are added to neither list.
            for (TemplateModel2 synModel : needSyncDownloadList) {
                MistResourceHelper.MistTaskHandler mistTaskHandler = MistResourceHelper.findHandler(
                        synModel
                );
                if (mistTaskHandler != null) {
                    // A handler-backed template skips the local file check entirely and is
                    // downloaded synchronously only when the handler declines it.
                    if (!mistTaskHandler.canHandle(synModel)) {
                        syncDownloadList.add(synModel);
                    }
                } else if (synModel.isNoCode) {
                    if (!synModel.isNodeCodeForcePreset) {
                        CardInterceptor interceptor = LMagexInitializer.getService(CardInterceptor.class);
                        // A no-code template is downloaded synchronously only when an interceptor
                        // is registered and says it should not render; if no interceptor is
                        // registered, it is not added to either list.
                        if (interceptor != null && !interceptor.shouldRender(controller, synModel)) {
                            syncDownloadList.add(synModel);
                        }
                    }
                } else {
                    final String key = String.format("模版文件检查相同 md5 耗时_%s", synModel.name);
                    taskMonitor.startTask(key);
                    boolean isExistsRes = ResManager.getInstance().getLocalRes(synModel, true, false);
                    taskMonitor.endTask(key);
                    // The measured duration of the local lookup is stored on the model as
                    // fileTime.
                    synModel.fileTime = taskMonitor.getTaskDuration(key);
                    // A cached page state never forces a synchronous download: the template is
                    // placed on the load list even when no local file was found.
                    if (isExistsRes || pageStateModel.isCached()) {
                        onlyLoadList.add(synModel);
                    } else {
                        syncDownloadList.add(synModel);
                    }
                    // With mist3 disabled, the existence check runs on the original template with
                    // the bundle flag set; with it enabled, a "mist3" variant is checked as itself
                    // with the mist3 flag, and a "mistb" variant is checked through the original
                    // template with the bundle flag. In both cases a missing variant is queued for
                    // sync download unless the page state is cached.
                    if (!ResManager.Mist3Config.isMist3Enabled()) {
                        TemplateModel2 mistTemplateModel = MistResourceHelper.resolveMistVariant(synModel, controller);
                        if (mistTemplateModel != null) {
                            final boolean isExistsMistBundle = ResManager.getInstance().getLocalRes(synModel, true, true);
                            if (!isExistsMistBundle && !pageStateModel.isCached()) {
                                syncDownloadList.add(mistTemplateModel);
                            }
                        }
                    } else {
                        TemplateModel2 mistTemplateModel = MistResourceHelper.resolveMistVariant(synModel, controller);
                        if (mistTemplateModel != null) {
                            final boolean isMist3Template = TextUtils.equals(mistTemplateModel.type, "mist3");
                            boolean isExistsMistBundle =
                                    ResManager.getInstance().getLocalRes(
                                            isMist3Template ? mistTemplateModel : synModel,
                                            true,
                                            TextUtils.equals(mistTemplateModel.type, "mistb"),
                                            isMist3Template);
                            if (!isExistsMistBundle && !pageStateModel.isCached()) {
                                syncDownloadList.add(mistTemplateModel);
                            }
                        }
                    }
                }
            }
            syncDownloadTracker.end();
            TraceUtil2.endSection();
            TraceUtil2.logEvent("异步下载模版查询");

            // Second pass over everything that will be loaded locally, which now also includes
            // sync-list templates found on disk; anything stale or absent is collected for
            // background download instead of blocking the render.
            TrackerFactory.Tracker asyncLocalTracker = controller.getRenderCallback().getTrackerOrDefault("syncTemplateSearch", myTracker);
            for (TemplateModel2 onlyLoadModel : onlyLoadList) {
                MistResourceHelper.MistTaskHandler mistTaskHandler = MistResourceHelper.findHandler(
                        onlyLoadModel
                );
                if (mistTaskHandler != null) {
                    if (!mistTaskHandler.canHandle(onlyLoadModel)) {
                        asyncDownloadList.add(onlyLoadModel);
                    }
                    // Handler-backed templates skip the file and md5 checks below and are queued
                    // for background download only when the handler cannot take them.
                    continue;
                } else if (onlyLoadModel.isNoCode) {
                    if (onlyLoadModel.isNodeCodeForcePreset) {
                        continue;
                    }
                    // From here on this iteration works on a clone, so the downloadStrategy and
                    // needPreRender changes below land on the copy rather than on the entry in
                    // onlyLoadList.
                    onlyLoadModel = onlyLoadModel.clone();
                    CardInterceptor interceptor = LMagexInitializer.getService(CardInterceptor.class);
                    // A no-code template that the interceptor will render needs no file, so it is
                    // skipped; without an interceptor it falls through to the file check.
                    if (interceptor != null && interceptor.shouldRender(controller, onlyLoadModel)) {
                        continue;
                    }
                }
                // Data already attached to the model counts as present, so the local storage
                // lookup runs only when fileData is null.
                boolean isExistsRes = onlyLoadModel.fileData != null;
                if (!isExistsRes) {
                    final String key = String.format("模版文件检查兜底 耗时_%s", onlyLoadModel.name);
                    taskMonitor.startTask(key);
                    isExistsRes = ResManager.getInstance().getLocalRes(onlyLoadModel, false, false);
                    taskMonitor.endTask(key);
                    onlyLoadModel.fileTime = taskMonitor.getTaskDuration(key);
                }
                // Stale means either no local file at all or a local file whose md5 differs from
                // the expected one; with no file, isMd5Mismatch is not evaluated.
                boolean isLocalMd5Mismatch = !isExistsRes || isMd5Mismatch(onlyLoadModel);
                if (isLocalMd5Mismatch) {
                    if (!pageStateModel.isCached()) {
                        onlyLoadModel.downloadStrategy = "async";
                        if (!cacheMap.containsKey(onlyLoadModel.uniqueId)) {
                            asyncDownloadList.add(onlyLoadModel);
                            cacheMap.put(onlyLoadModel.uniqueId, onlyLoadModel);
                        }
                    }

                    //如果本地没有模板缓存，标记needPreRender为false
                    if (!isExistsRes) {
                        // A template with no local file at all cannot be pre-rendered, even though
                        // a stale but present file still allows it.
                        onlyLoadModel.needPreRender = false;
                        MagexLogger.logInfo("TemplateProcess", "Template not need pre render, name is " + onlyLoadModel.name + ", version is " + onlyLoadModel.version);
                    }
                }

                // Unlike the first loop, the mist variant itself is passed to the lookup here,
                // with the second argument false; a missing variant is marked "async" and
                // deduplicated by uniqueId before queuing.
                if (!ResManager.Mist3Config.isMist3Enabled()) {
                    TemplateModel2 mistTemplateModel = MistResourceHelper.resolveMistVariant(onlyLoadModel, controller);
                    if (mistTemplateModel != null) {
                        //是否存在mistBundle，如果不存在，放入异步下载队列
                        boolean isExistsMistBundle = ResManager.getInstance().getLocalRes(mistTemplateModel, false, true);
                        if (!isExistsMistBundle && !pageStateModel.isCached()) {
                            mistTemplateModel.downloadStrategy = "async";
                            if (!cacheMap.containsKey(mistTemplateModel.uniqueId)) {
                                asyncDownloadList.add(mistTemplateModel);
                                cacheMap.put(mistTemplateModel.uniqueId, mistTemplateModel);
                            }
                        }
                    }
                } else {
                    TemplateModel2 mistTemplateModel = MistResourceHelper.resolveMistVariant(onlyLoadModel, controller);
                    if (mistTemplateModel != null) {
                        //是否存在对应的模板，如果不存在，放入异步下载队列
                        boolean isMistBundleExists = ResManager.getInstance().getLocalRes(mistTemplateModel, false, TextUtils.equals(mistTemplateModel.type, "mistb"), TextUtils.equals(mistTemplateModel.type, "mist3"));
                        if (!isMistBundleExists && !pageStateModel.isCached()) {
                            mistTemplateModel.downloadStrategy = "async";
                            if (!cacheMap.containsKey(mistTemplateModel.uniqueId)) {
                                asyncDownloadList.add(mistTemplateModel);
                                cacheMap.put(mistTemplateModel.uniqueId, mistTemplateModel);
                            }
                        }
                    }
                }
            }
            asyncLocalTracker.end();
            myTracker.end();
            TraceUtil2.endSection();

            if (LMagexInitializer.isDebugMode()) {
                taskMonitor.dump();
            }
            // Shared by both tasks below; ReplaySubject replays every template update to
            // subscribers that arrive late, and toSerialized lets both tasks emit into it from
            // different threads.
            final Subject<TemplateModel2> updateSubject = ReplaySubject.<TemplateModel2>create().toSerialized();

            Single<SyncDownloadTask.SyncDownloadResult> syncDownloadSingle = new SyncDownloadTask(controller, syncDownloadList, updateSubject).downloadSync(pageStateModel);
            if (PerformanceConfig.isHomepagePerformanceEnabled() && syncDownloadList.size() > 0) {
                syncDownloadSingle.subscribeOn(LMagexSchedulers.workScheduler());
            }
            // The load task is built from onlyLoadList, which includes sync-list templates found
            // locally in the first loop.
            Single<List<TemplateModel2>> loadTemplateSingle = new LoadTemplatesTask(controller, pageStateModel, onlyLoadList, updateSubject).loadTemplates(pageStateModel);

            // No background download is planned for a cached page state. Otherwise the list is
            // stored on the page model, or, when the page is configured to use only its cache,
            // dispatched directly once the controller is first usable.
            if (!pageStateModel.isCached()) {
                if (!pageConfig.isOnlyUseCache()) {
                    pageModel.addAlNeedAsyncDownloadTemplateList(asyncDownloadList);
                } else {
                    scheduleAsyncDownload(asyncDownloadList);
                }
            }
            pageStateModel.recordStage("模版预检查耗时");

            // With nothing to download synchronously and PerformanceConfig asking to keep the
            // current thread, the state is returned at once, and the two singles built above are
            // neither zipped nor returned by this method.
            if (syncDownloadList.size() == 0 && PerformanceConfig.shouldKeepThread(controller)) {
                return Single.just(pageStateModel);
            }

            final PageModel2 pageModelRef = pageModel;
            // 没有需要同步下载的也会走到这里
            return Single.zip(syncDownloadSingle, loadTemplateSingle, new BiFunction<SyncDownloadTask.SyncDownloadResult, List<TemplateModel2>, PageStateModel>() {

                private static transient IpChange $ipChange;

                @NonNull
                @Override
                public PageStateModel apply(@NonNull SyncDownloadTask.SyncDownloadResult syncDownloadResult, @NonNull List<TemplateModel2> templateModels) throws Exception {
                    final IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "76759")) {
                        return ((PageStateModel) ipChange.ipc$dispatch("76759", new Object[]{this, syncDownloadResult, templateModels}));
                    }

                    TraceUtil2.logEvent("检查reqireNewTemplate");

                    try {
                        // True only for a non-empty result in which no template has parseData. For
                        // example, three results all without parseData give true, but if one has
                        // parseData the flag becomes false; a null or empty list gives false.
                        boolean allLoadFail = templateModels != null && templateModels.size() > 0;
                        if (templateModels != null) {
                            for (TemplateModel2 m : templateModels) {
                                if (m.parseData != null) {
                                    allLoadFail = false;
                                }
                            }
                        }

                        // Total failure fails the chain only while TraceUtil2.preLoadTemplate is
                        // set; otherwise the state passes on with unparsed templates.
                        if (allLoadFail && TraceUtil2.preLoadTemplate) {
                            throw new TemplateLoadException("All Template load error!");
                        }

                        // 这里检查下关键模版
                        for (TemplateModel2 m : pageModelRef.getRequireNewTemplateList()) {
                            if (m.parseData == null) {
                                throw new TemplateLoadException("模版 " + m.name + " 配置了 requireNewTemplate 为 true, 但该模版未加载成功");
                            }

                            if (!TextUtils.equals(m.md5, m.fileMd5)) {
                                throw new TemplateLoadException("模版 " + m.name + " 配置了 requireNewTemplate 为 true, 但未加载成功期望的模版");
                            }
                        }
                    } finally {
                        TraceUtil2.endSection();
                    }

                    return pageStateModel;
                }
            });
        } finally {
            // Runs on every exit from the method, including the early returns and any thrown
            // exception.
            TraceUtil2.endSection();
        }
    }

    /**
     * Starts background downloads at once if the controller is already first usable. Otherwise it
     * waits for the first "on-first-usable" message on the data loader, then downloads and removes
     * its listener. The cast requires the context to be an LMagexController.
     */
    private void scheduleAsyncDownload(List<ResModel> asyncDownloadList) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76559")) {
            ipChange.ipc$dispatch("76559", new Object[]{this, asyncDownloadList});
            return;
        }

        Runnable downloadTask = () -> dispatchTemplates(asyncDownloadList);
        if (((LMagexController)controller).isFirstUsable()) {
            downloadTask.run();
        } else {
            controller.getDataLoader().subscribe("on-first-usable", new MessageListener() {
                private static transient IpChange $ipChange;

                private void unsubscribe() {
                    final IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "76379")) {
                        ipChange.ipc$dispatch("76379", new Object[]{this});
                        return;
                    }

                    controller.getDataLoader().unsubscribe("on-first-usable", this);
                }

                @Override
                public void onMessage(PageContext2 page, Message2 m) {
                    final IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "76383")) {
                        ipChange.ipc$dispatch("76383", new Object[]{this, page, m});
                        return;
                    }

                    // Removing the listener is deferred through the main handler rather than done
                    // inside onMessage, and the download itself starts right away on the thread
                    // that delivered the message.
                    MainThreads.MAIN_HANDLER.post(() -> unsubscribe());
                    downloadTask.run();
                }
            });
        }
    }

    private void dispatchTemplates(List asyncDownloadList) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76561")) {
            ipChange.ipc$dispatch("76561", new Object[]{this, asyncDownloadList});
            return;
        }

        // Passes the collected templates and mist variants to AsyncManager for background download
        // under this controller.
        AsyncManager.downloadAsync(controller, asyncDownloadList);
    }

}
