/*
 * Turns a PageStateModel into a Single that emits it once the page's templates are sorted and,
 * where needed, downloaded. During loading, the template lists are first rebuilt from the business
 * scene's resources. Templates needing sync download are checked against local files and split
 * into a sync list or the async list. Async candidates are checked again, and missing or changed
 * ones are queued for background download, deduplicated by uniqueId. SyncDownloadTask and
 * LoadTemplatesTask share one ReplaySubject, and their zipped results are checked against the
 * requireNewTemplate rules.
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
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.api.TrackerProvider;
import me.ele.android.lmagex.error.TemplateLoadException;
import me.ele.android.lmagex.message.Message2;
import me.ele.android.lmagex.message.MessageListener;
import me.ele.android.lmagex.mist.MistPageResController;
import me.ele.android.lmagex.mist.async.AsyncManager;
import me.ele.android.lmagex.model.Monitor2;
import me.ele.android.lmagex.model.PageConfig;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.res.ResManager;
import me.ele.android.lmagex.res.model.ResModel;
import me.ele.android.lmagex.scheduler.MagexSchedulers;
import me.ele.android.lmagex.utils.MistLogger;
import me.ele.android.lmagex.utils.PreRenderConfig;
import me.ele.android.lmagex.utils.TraceUtil;
import me.ele.android.lmagex.utils.ViewLayoutUtils;

/**
 * Acts as an RxJava Function so it can sit in a stream of PageStateModel values. Its only state is
 * the page context given at construction.
 */
public class TemplatePreProcessor implements Function {
    private static transient IpChange $ipChange;
    /**
     * Page context that supplies render-state trackers, the loading flag, the business scene, the
     * parent's page options and the data manager. runWhenFirstUsable casts it to LMagexController.
     */
    private final PageContext2 engine;

    public TemplatePreProcessor(PageContext2 pageHost) {
        this.engine = pageHost;
    }

    /**
     * Emits the same data object it receives; any check that fails inside the zip surfaces as an
     * error of the returned Single instead of a thrown exception.
     */
    public Single<PageStateModel> preProcess(@NonNull PageStateModel data) throws Exception {
        // When the runtime reports a replacement for this method id, the call is routed to it with
        // the same arguments and its result is returned.
        if (AndroidInstantRuntime.support($ipChange, "65730")) {
            return (Single) $ipChange.ipc$dispatch("65730", new Object[]{this, data});
        }

        TraceUtil.logDebug("模版前置处理");
        data.getFetchResult();
        TrackerProvider.Tracker topParentTracker = data.getResponse("templateAndPreRenderTask");
        // The timing tracker nests under the template-and-prerender task when that response
        // exists, and otherwise under the fetch result.
        TrackerProvider.Tracker fetchResult = topParentTracker == null ? data.getFetchResult() : topParentTracker;
        TrackerProvider.Tracker preProcessTracker = engine.getRenderState().createTracker("templatePreProcess", fetchResult);

        try{
            data.recordStage("模版预检查耗时");

            final PageModel2 pageModel = data.getPageInfo();
            final PageConfig pageConfig = data.getListener();
            data.getRequest();

            // 清空现有模版列表，改为加载当前业务场景的模版
            if (engine.isLoading()) {
                // All five template lists are emptied before the scene's templates are added, so
                // templates from an earlier load cannot mix with the current scene's set.
                pageModel.getAllTemplateList().clear();
                pageModel.getAllTemplateMap().clear();
                pageModel.getLoadableTemplateList().clear();
                pageModel.getRequireNewTemplateList().clear();
                pageModel.getNeedSyncDonwloadTemplateList().clear();
                pageModel.addTemplateModel(
                        MistPageResController.getInstance().loadResBySceneName(engine.getBizScene(), (Consumer) null, (Consumer) null, (Consumer) null, (Consumer) null),
                        pageModel.getPageInfo().isSyncDonwloadTemplate(), false);
            }
            final List<TemplateModel2> loadableTemplates =  pageModel.getLoadableTemplateList();
            final List<TemplateModel2> needSyncTemplates = pageModel.getNeedSyncDonwloadTemplateList();

            // When the parent page asks for sync download, every loadable template moves to the
            // sync-check list, so asyncList below starts empty.
            boolean isPreloadHome = engine.getParent2().getPageOptions().isSyncDownload();
            if(isPreloadHome) {
                needSyncTemplates.addAll(loadableTemplates);
                loadableTemplates.clear();
            }

            // With nothing to check, the stage is closed, the tracker flushed and the data emitted
            // at once, and no download task is built.
            if (loadableTemplates.size() == 0 && needSyncTemplates.size() == 0) {
                data.recordEvent("模版预检查耗时");
                preProcessTracker.flush();
                return Single.just(data);
            }

            // syncList holds templates, plus their mist companions, that SyncDownloadTask fetches;
            // asyncList starts as the loadable templates and gains sync candidates that need no
            // blocking download.
            final List<TemplateModel2> syncList = new ArrayList<>();
            final List<TemplateModel2> asyncList = new ArrayList<>(loadableTemplates);
            // 需要异步下载的模版
            final List<ResModel> asyncDownload = new ArrayList<>();
            // 按 uniqueId 对异步下载的模版去重
            final Map<String, TemplateModel2> uniqueMap = new HashMap<>();
            final Monitor2 fileCheckMonitor = new Monitor2("模版文件检查");

            TraceUtil.logDebug("同步下载模版查询");
            TrackerProvider.Tracker syncTracker = engine.getRenderState().createTracker("syncTemplateSearch", preProcessTracker);

            // A template with a download handler skips the local check: it is dropped if the
            // handler can handle it, otherwise it goes straight to syncList.
            for (TemplateModel2 needSyncDonwloadTemplate : needSyncTemplates) {
                // 有对应处理器的模版：处理器能处理则跳过，否则加入下载列表
                    DownloadDispatcher.DownloadHandler downloadHandler = DownloadDispatcher.find(needSyncDonwloadTemplate);
                    if(downloadHandler != null) {
                        if(downloadHandler.canHandle(needSyncDonwloadTemplate)) {
                            continue;
                        } else {
                            syncList.add(needSyncDonwloadTemplate);
                            continue;
                        }
                    }

                String monitorName = String.format("模版文件检查相同 md5 耗时_%s", needSyncDonwloadTemplate.name);
                fileCheckMonitor.start(monitorName);
                // A failed local load puts the template in syncList only while data.isEnabled() is
                // false. Example: a missing file with isEnabled false goes to syncList; the same
                // file with isEnabled true goes to asyncList and is checked again there.
                boolean result = ResManager.getInstance().loadLocalResFull(needSyncDonwloadTemplate, true, false);
                fileCheckMonitor.end(monitorName);
                // fileTime stores how long this template's local check took, read back from the
                // monitor.
                needSyncDonwloadTemplate.fileTime = fileCheckMonitor.getCost(monitorName);
                if(!result && !data.isEnabled()) {
                    syncList.add(needSyncDonwloadTemplate);
                } else {
                    asyncList.add(needSyncDonwloadTemplate);
                }
                // 对于需要同步下载的模版，要检查一下Mist资源在本地是否存在，如果不存在，要同步下载下来
                TemplateModel2 mist = DownloadDispatcher.convertToMistb(needSyncDonwloadTemplate);
                // convertToMistb may return null; only a non-null companion whose check fails is
                // added to syncList, under the same isEnabled rule.
                if(mist != null) {
                    boolean mistResult = ResManager.getInstance().loadLocalResFull(needSyncDonwloadTemplate, true, true);
                    if(!mistResult && !data.isEnabled()) {
                        syncList.add(mist);
                    }
                }
            }
            syncTracker.flush();
            TraceUtil.flushLogImmediate();

            TraceUtil.logDebug("异步下载模版查询");
            TrackerProvider.Tracker asyncTracker = engine.getRenderState().createTracker("syncTemplateSearch", preProcessTracker);
            for (TemplateModel2 templateModel : asyncList) {
                // 有对应处理器的模版：处理器能处理则跳过，否则加入下载列表
                    DownloadDispatcher.DownloadHandler downloadHandler = DownloadDispatcher.find(templateModel);
                    if(downloadHandler != null) {
                        if(downloadHandler.canHandle(templateModel)) {
                            continue;
                        } else {
                            asyncDownload.add(templateModel);
                            continue;
                        }
                    }

                // A template whose fileData is already set, for example by the sync loop above,
                // skips a second disk read.
                boolean result = templateModel.fileData != null;
                if(!result) {
                    String monitorName = String.format("模版文件检查兜底 耗时_%s", templateModel.name);
                    fileCheckMonitor.start(monitorName);
                    result = ResManager.getInstance().loadLocalResFull(templateModel, false, false);
                    fileCheckMonitor.end(monitorName);
                    templateModel.fileTime = fileCheckMonitor.getCost(monitorName);
                }
                // 如果本地文件不存在，或者模版改变了，就需要重新下载模版文件
                if(!result || isTemplateChanged(templateModel)) {

                    // While data.isEnabled() is true nothing is queued, though needPreRender is
                    // still cleared below for missing files.
                    if (!data.isEnabled()) {
                        templateModel.downloadStrategy = "async";
                        // Deduplication by uniqueId: of two templates sharing one uniqueId, only
                        // the first is queued; later ones are only marked async.
                        if (!uniqueMap.containsKey(templateModel.uniqueId)) {
                            asyncDownload.add(templateModel);
                            uniqueMap.put(templateModel.uniqueId, templateModel);
                        }
                    }
                    // 如果模版没有被下载到本地，那么就不能Native预渲染
                    if(!result) {
                        templateModel.needPreRender = false;
                        MistLogger.logInfo("TemplateProcess", "Template not need pre render, name is " + templateModel.name + ", version is " + templateModel.version);
                    }
                }
                TemplateModel2 mist = DownloadDispatcher.convertToMistb(templateModel);
                if(mist != null) {
                    // A mist companion missing locally is queued for async download under the same
                    // isEnabled and uniqueId rules.
                    boolean mistResult = ResManager.getInstance().loadLocalResFull(mist, false, true);
                    if(!mistResult && !data.isEnabled()) {
                        mist.downloadStrategy = "async";
                        if (!uniqueMap.containsKey(mist.uniqueId)) {
                            asyncDownload.add(mist);
                            uniqueMap.put(mist.uniqueId, mist);
                        }
                    }
                }
            }
            asyncTracker.flush();
            preProcessTracker.flush();
            TraceUtil.flushLogImmediate();

            if (LMagexInitializer.isDebugMode()) {
                fileCheckMonitor.log();
            }

            // Both tasks share this subject; ReplaySubject re-sends earlier events to late
            // subscribers, and toSerialized makes emissions from several threads arrive one at a
            // time.
            final Subject downloadSubject = ReplaySubject.create().toSerialized();

            Single<SyncDownloadTask.SyncDownloadResult> preTask = new SyncDownloadTask(engine, syncList, downloadSubject).syncDownload(data);

            if (PreRenderConfig.isHomepagePerformanceEnabled() && syncList.size() > 0) {
                preTask.subscribeOn(MagexSchedulers.getWorkScheduler());
            }

            // LoadTemplatesTask receives asyncList, which may have grown with sync candidates
            // found or accepted during the first loop.
            Single<List<TemplateModel2>> loadTemplates = new LoadTemplatesTask(engine, data, asyncList, downloadSubject).loadTemplates(data);
            // Background downloads are arranged only while data.isEnabled() is false. With
            // onlyUseCache they wait until the page is first usable; otherwise the list goes to
            // the page model.
            if (!data.isEnabled()) {
                if (!pageConfig.isOnlyUseCache()) {
                    pageModel.addAlNeedAsyncDownloadTemplateList(asyncDownload);
                } else {
                    // 页面首次可用后再进行异步下载
                    runWhenFirstUsable(asyncDownload);
                }
            }

            data.recordEvent("模版预检查耗时");

            // With no sync downloads and keep-thread enabled, the data is emitted without waiting
            // on the two tasks.
            if (syncList.size() == 0 && PreRenderConfig.isKeepThreadEnabled(engine)) {
                // 没有同步下载任务时直接返回
                return Single.just(data);
            } else {
                // zip emits only after both Singles succeed; an error from either, or from this
                // function, fails the result.
                return Single.zip(preTask, loadTemplates, new BiFunction<SyncDownloadTask.SyncDownloadResult, List<TemplateModel2>, PageStateModel>() {
                    private static transient IpChange $ipChange;

                    @NonNull
                    @Override
                    public PageStateModel apply(@NonNull SyncDownloadTask.SyncDownloadResult syncDownloadResult, @NonNull List<TemplateModel2> templateSet) throws Exception {
                        if (AndroidInstantRuntime.support($ipChange, "65981")) {
                            return (PageStateModel) $ipChange.ipc$dispatch("65981", new Object[]{this, syncDownloadResult, templateSet});
                        }
                        // 校验配置了 requireNewTemplate 的模版是否加载成功

                        TraceUtil.logDebug("检查reqireNewTemplate");
                        try {
                            // Fails only when at least one template came back and none has
                            // parseData. Example: 3 templates, none parsed, fails; one parsed
                            // passes; a null or empty set passes.
                            boolean fetchFail = templateSet != null && templateSet.size() > 0;
                            if(templateSet != null) {
                                for (TemplateModel2 templateModel : templateSet) {
                                    if(templateModel.parseData != null) {
                                        fetchFail = false;
                                    }
                                }
                            }
                            // The all-failed case throws only while TraceUtil.preLoadTemplate is
                            // set.
                            if(fetchFail && TraceUtil.preLoadTemplate) {
                                throw new TemplateLoadException("All Template load error!");
                            }
                            // Each requireNewTemplate model must have parsed and its loaded file's
                            // md5 must equal the expected md5, otherwise the whole page load
                            // errors.
                            for (TemplateModel2 model : pageModel.getRequireNewTemplateList()) {
                                if (model.parseData == null) {
                                    throw new TemplateLoadException("模版 " + model.name +" 配置了 requireNewTemplate 为 true, 但该模版未加载成功");
                                }
                                if (!TextUtils.equals(model.md5, model.fileMd5)) {
                                    throw new TemplateLoadException("模版 " + model.name +" 配置了 requireNewTemplate 为 true, 但未加载成功期望的模版");
                                }
                            }
                        } finally {
                            // Flushes the log whether the checks pass or throw.
                            TraceUtil.flushLogImmediate();
                        }
                        return data;
                    }
                });
            }
        } finally {
            // Runs on every exit from the method, including early returns and exceptions, so the
            // trace log is always flushed.
            TraceUtil.flushLogImmediate();
        }
    }

    /**
     * Downloads start at once if the controller is already usable, otherwise on the first
     * "on-first-usable" message. engine is cast to LMagexController here, so the PageContext2 must be
     * of that type.
     */
    private void runWhenFirstUsable(List<ResModel> asyncDownload) {
        if (AndroidInstantRuntime.support($ipChange, "65763")) {
            $ipChange.ipc$dispatch("65763", new Object[]{this, asyncDownload});
            return;
        }
        // Wraps the download call so the same task serves both the immediate path and the listener
        // path.
        final Runnable renderTask = () -> renderTemplates(asyncDownload);
        if (((LMagexController) engine).isUsableReady()) {
            renderTask.run();
        } else {
            engine.getDataManager().addListener("on-first-usable", new MessageListener() {
                private static transient IpChange $ipChange;

                private void unsubscribe() {
                    if (AndroidInstantRuntime.support($ipChange, "65720")) {
                        $ipChange.ipc$dispatch("65720", new Object[]{this});
                        return;
                    }
                    // Removes this listener so later first-usable messages no longer start
                    // downloads.
                    engine.getDataManager().removeListener("on-first-usable", this);
                }

                @Override
                public void onMessage(PageContext2 pageHost, Message2 message) {
                    if (AndroidInstantRuntime.support($ipChange, "65722")) {
                        $ipChange.ipc$dispatch("65722", new Object[]{this, pageHost, message});
                        return;
                    }
                    // Listener removal is posted to the main thread handler, while the downloads
                    // start at once on the thread that delivered the message.
                    ViewLayoutUtils.mainHandler.post(() -> unsubscribe());
                    renderTask.run();
                }
            });
        }
    }

    /**
     * Hands the list to AsyncManager.downloadAsync with this page context; no result is returned.
     */
    private void renderTemplates(List<ResModel> templates) {
        if (AndroidInstantRuntime.support($ipChange, "65769")) {
            $ipChange.ipc$dispatch("65769", new Object[]{this, templates});
        } else {
            AsyncManager.downloadAsync(engine, templates);
        }
    }


    /**
     * True when md5 and fileMd5 differ. TextUtils.equals treats two nulls as equal, so both null
     * counts as unchanged, while one null counts as changed.
     */
    private static boolean isTemplateChanged(TemplateModel2 templateModel2) {
        if (AndroidInstantRuntime.support($ipChange, "65755")) {
            return (boolean) $ipChange.ipc$dispatch("65755", new Object[]{templateModel2});
        }
        return !TextUtils.equals(templateModel2.md5, templateModel2.fileMd5);
    }

    @Override
    public Object apply(@NonNull Object o) throws Exception {
            return preProcess((PageStateModel) o);
    }
}
