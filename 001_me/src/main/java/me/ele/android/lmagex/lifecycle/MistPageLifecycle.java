/*
 * Times each stage of loading and rendering a Mist page and reports the results, while forwarding
 * every monitor callback to the primary PageMonitor when one is set. Two recorders run side by
 * side. perfRecorder (Monitor2) times named stages until the first screen is reported.
 * MistPageRecord objects mark start and end points: globalRecorder for the first render and page
 * events, and each MistState's observers for setState renders. Each callback ends one stage and
 * starts the next, so the callbacks must arrive in pipeline order. The first-screen report is
 * one-shot: it is sent on failure or after layout completes. Each setState also arms a five-second
 * TimeoutTask that reports the outcome of that render.
 */
package me.ele.android.lmagex.lifecycle;

import android.os.SystemClock;

import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.node.DisplayNode;

import io.reactivex.disposables.Disposable;

import java.util.Map;
import java.util.concurrent.TimeoutException;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.container.LMagexView;
import me.ele.android.lmagex.error.AsyncDownloadException;
import me.ele.android.lmagex.error.LMagexException;
import me.ele.android.lmagex.error.NoChangeException;
import me.ele.android.lmagex.error.SyncDownloadException;
import me.ele.android.lmagex.error.TemplateLoadException;
import me.ele.android.lmagex.mist.MistState;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.Monitor2;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.res.model.ResModel;
import me.ele.android.lmagex.utils.MistLogger;
import me.ele.android.lmagex.utils.PageReporter;

public class MistPageLifecycle extends LifecycleWrapper<PageMonitor> implements PageMonitor {
    private static final String TAG = "MistPageLifecycle";

    private PageContext2 pageContext;
    private boolean pageReady;
    /**
     * Set only by onApmUsable; together with pageReady it gates the asynchronous APM log in
     * tryReportApm.
     */
    private boolean apmUsableReached;
    /**
     * True once a ready setState render has finished before the first screen; tryReportFirstScreen
     * reports only while this is set, and both reporting paths clear it.
     */
    private boolean layoutPending = false;
    /**
     * One-shot guard: once either tryReportFirstScreen or reportLoadFailure has run, package,
     * template and item timings are skipped and no further first-screen report is sent.
     */
    private boolean firstScreenReported = false;
    /**
     * Taken from the page model at the ready setState render; it chooses which layout callback
     * finishes the recorders, onPartialLayoutComplete when true and onLayoutComplete when false.
     */
    private boolean hasTabChildren = false;
    /**
     * Counts setState calls made before the first screen is reported; the count is passed to every
     * reportPage call and recorded as "setStateCount".
     */
    private int setStateCount;
    private Monitor2 perfRecorder;
    /**
     * Recorder of the latest setState render, held from onAfterReuseCard until a layout completion
     * marks its render end and clears it.
     */
    MistPageRecord reuseRecorder;
    /**
     * Recorder of the first, non-setState render, held after model transform; it is reported and
     * cleared only once it has layout time.
     */
    MistPageRecord pendingRecorder;

    /**
     * Used wherever no MistState is available, which covers the first render and the page event
     * marks.
     */
    final MistPageRecord globalRecorder = new MistPageRecord(true);

    public MistPageLifecycle(PageLifecycleListener target, PageMonitor primary) {
        super(target, primary);
    }

    @Override
    public void onCreatePageContext(PageContext2 pageContext) {
        super.onCreatePageContext(pageContext);
        globalRecorder.setPageName(pageContext.getBizScene());
        this.pageContext = pageContext;
        // The content view is cast to LMagexView, so it must be one. perfRecorder stays null until
        // this runs, so every timing callback depends on onCreatePageContext being called first;
        // logInfo likewise needs pageContext.
        this.perfRecorder = LMagexInitializer.getMonitor((LMagexView) pageContext.getContentView());
        perfRecorder.setSceneName(pageContext.getBizScene());
    }

    @Override
    public void onContainerShow() {
        super.onContainerShow();
        logInfo("onContainerShow");
    }

    @Override
    public void onContainerHidden() {
        super.onContainerHidden();
        logInfo("onContainerHidden");
    }

    @Override
    public void onContainerDestroy() {
        super.onContainerDestroy();
        logInfo("onContainerDestroy");
    }

    @Override
    public void onPagePackageStartLoad(final PageContext2 page) {
        logInfo("onPagePackageStartLoad");
        globalRecorder.markMistStart();

        if (null != getPrimary()) {
            getPrimary().onPagePackageStartLoad(page);
        }
        // Once the first screen is reported, a later package load is forwarded and marked but not
        // timed again.
        if (firstScreenReported) {
            return;
        }
        perfRecorder.start("loadPackageTime");
    }

    @Override
    public void onPagePackageLoaded(final PageContext2 page, final TemplateModel2 model, final boolean syncDownload, final boolean firstLoad) {
        globalRecorder.markMistEnd();
        if (null != getPrimary()) {
            getPrimary().onPagePackageLoaded(page, model, syncDownload, firstLoad);
        }
        // Both versions are kept for the reportPage calls made later from the first-screen and APM
        // paths.
        remoteVersion = model.version;
        loadVersion = model.fileVersion;

        logInfo("onPagePackageLoaded remotePackageVersion = " + remoteVersion + ", loadPackageVersion = " + loadVersion);

        // 上报元数据：加载模板结束
        if (!firstLoad) {
            // A package load is reported only when it is not the first load, but it is tracked
            // every time.
            PageReporter.reportPackageLoad(page, model, null, syncDownload);
        }
        PageReporter.reportPackageTrack(page, model, null, syncDownload);

        if (firstScreenReported) {
            return;
        }
        perfRecorder.end("loadPackageTime");
        MistLogger.logWarn(TAG, "onPagePackageLoaded cost = " + perfRecorder.getCost("loadPackageTime"));
    }

    @Override
    public void onPagePackageLoadError(final PageContext2 page, final Throwable e, final boolean syncDownload) {
        globalRecorder.markMistEnd();
        if (null != getPrimary()) {
            getPrimary().onPagePackageLoadError(page, e, syncDownload);
        }
        // Only these two exception types carry a template model. For any other error the model
        // stays null and the versions keep their previous values.
        TemplateModel2 model = null;
        if (e instanceof SyncDownloadException) {
            model = ((SyncDownloadException) e).getTemplateModel();
        } else if (e instanceof TemplateLoadException) {
            model = ((TemplateLoadException) e).getTemplateModel();
        }

        if (null != model) {
            remoteVersion = model.version;
            loadVersion = model.fileVersion;
        }

        logInfo("onPagePackageLoadError remotePackageVersion = " + remoteVersion + ", loadPackageVersion = " + loadVersion);
        PageReporter.reportPackageLoad(page, model, e, syncDownload);
        PageReporter.reportPackageTrack(page, model, e, syncDownload);
        MistLogger.logWarn(TAG, "onPagePackageLoadError");
    }

    @Override
    public void onPagePackageDownloadSuccess(PageContext2 page, TemplateModel2 model) {
        logInfo("onPagePackageDownloadSuccess downloadVersion = " + model.version + ", isSyncDownload = false");
        if (null != getPrimary()) {
            getPrimary().onPagePackageDownloadSuccess(page, model);
        }
        PageReporter.reportPackageLoad(page, model, null, false);
    }

    @Override
    public void onPagePackageDownloadError(PageContext2 page, Throwable e) {
        if (null != getPrimary()) {
            getPrimary().onPagePackageDownloadError(page, e);
        }
        // The version stays -1 unless the error is an AsyncDownloadException with a model; only
        // that exception type triggers reportPackageLoad.
        int downloadVersion = -1;
        if (e instanceof AsyncDownloadException) {
            TemplateModel2 model = ((AsyncDownloadException) e).getTemplateModel();
            if (null != model) {
                downloadVersion = model.version;
            }
            PageReporter.reportPackageLoad(page, model, e, false);
        }
        logError("onPagePackageDownloadError downloadVersion = " + downloadVersion + ", isSyncDownload = false", e);
    }

    @Override
    public void onPageMistTemplateStartLoad(PageContext2 page) {
        logInfo("onPageMistTemplateStartLoad");
        if (null != getPrimary()) {
            getPrimary().onPageMistTemplateStartLoad(page);
        }
        if (firstScreenReported) {
            return;
        }
        perfRecorder.start("loadIndexTplTime");
    }

    @Override
    public void onPageMistTemplateLoaded(final PageContext2 page, final ResModel resModel) {
        logInfo("onPageMistTemplateLoaded");
        if (null != getPrimary()) {
            getPrimary().onPageMistTemplateLoaded(page, resModel);
        }
        if (firstScreenReported) {
            return;
        }
        perfRecorder.end("loadIndexTplTime");
        MistLogger.logWarn(TAG, "onPageMistTemplateLoaded version = " + resModel.fileVersion + ", cost = " + perfRecorder.getCost("loadIndexTplTime"));
    }

    @Override
    public void onPageMistItemStartLoad(PageContext2 page) {
        logInfo("onPageMistItemStartLoad");
        globalRecorder.markIndexStart();
        if (null != getPrimary()) {
            getPrimary().onPageMistItemStartLoad(page);
        }
        if (firstScreenReported) {
            return;
        }
        perfRecorder.start("createIndexMistItemTime");
    }

    @Override
    public void onPageMistItemLoaded(final PageContext2 page, final MistItem mistItem) {
        logInfo("onPageMistItemLoaded");
        globalRecorder.markIndexEnd();
        if (null != getPrimary()) {
            getPrimary().onPageMistItemLoaded(page, mistItem);
        }
        if (firstScreenReported) {
            return;
        }
        perfRecorder.end("createIndexMistItemTime");
        // Starts the first display-node timer, which onAfterRenderPageDisplayNode ends on the
        // non-setState path.
        perfRecorder.start("firstBuildDisplayNodeTime");
        MistLogger.logWarn(TAG, "onPageMistItemLoaded, cost = " + perfRecorder.getCost("createIndexMistItemTime"));
    }

    @Override
    public void onPageMistItemLoadError(final PageContext2 page, Throwable e) {
        logError("onPageMistItemLoadError", e);
        globalRecorder.markIndexEnd();
        if (null != getPrimary()) {
            getPrimary().onPageMistItemLoadError(page, e);
        }
        // A failure to build the index item ends first-screen timing through the one-shot failure
        // report.
        reportLoadFailure(page, e, false);
    }

    @Override
    public void onPageRenderError(final PageContext2 page, final Throwable e, boolean isSetState) {
        logError("onPageRenderError", e);
        if (null != getPrimary()) {
            getPrimary().onPageRenderError(page, e, isSetState);
        }

        // For a failed setState render, the scheduled timeout is cancelled and the task runs at
        // once, so the report carries this error with succeeded false. This relies on
        // onPageSetStateCalled having created timeoutTask.
        if (isSetState) {
            timeoutDisposable.dispose();
            timeoutTask.error = e;
            timeoutTask.succeeded = false;
            timeoutTask.run();
            timeoutTask = null;
        }

        reportLoadFailure(page, e, isSetState);
    }

    /**
     * Ends the overall timer and sets the error code, taken from LMagexException or "UNKNOW" for
     * other throwables. It then logs the monitor and reports the page, unless the error is a
     * NoChangeException. Setting firstScreenReported stops any later success report.
     */
    private void reportLoadFailure(final PageContext2 page, final Throwable e, boolean isSetState) {
        if (firstScreenReported) {
            return;
        }

        firstScreenReported = true;
        layoutPending = false;

        perfRecorder.end("LMagexView初始化包含首次渲染总耗时");

        // 设置总的错误码和错误信息
        if (e instanceof LMagexException) {
            perfRecorder.setBizInfo(((LMagexException) e).getErrorCode(), MistLogger.formatThrowable("", e));
        } else {
            perfRecorder.setBizInfo("UNKNOW", MistLogger.formatThrowable("", e));
        }

        perfRecorder.log();

        // 无更新不上报
        if (e instanceof NoChangeException) {
            return;
        }

        PageReporter.reportPage(page, perfRecorder, setStateCount, false, loadVersion, remoteVersion);
    }

    @Override
    public void onPageSetStateCalled(final PageContext2 page, final MistState mistState) {
        logInfo("onPageSetStateCalled");
        if (null != getPrimary()) {
            getPrimary().onPageSetStateCalled(page, mistState);
        }

        // Every setState is counted on globalRecorder, even after the first screen.
        globalRecorder.incrementSetState();
        // A ready state closes the setState mark on globalRecorder and gives the held first-render
        // recorder another chance to be reported.
        if (mistState.ready) {
            globalRecorder.markSetStateEnd();
            releaseOldRecorder();
        }

        mistState.observers.setPageName(page.getBizScene());
        mistState.observers.markVirtualNodeStart();

        // Each setState replaces the task field, and the following compare, pre-render and render
        // callbacks write into this latest task.
        timeoutTask = new TimeoutTask(page.getBizScene());

        // The task runs on its own after 5000 ms unless a render success or error cancels it and
        // runs it early.
        timeoutDisposable = MistLogger.scheduleDelayed(timeoutTask, 5 * 1000L);

        if (firstScreenReported) {
            return;
        }
        setStateCount++;
        if (pageReady) {
            return;
        }
        // businessTime was started when the first render finished, so this measures the time from
        // first render to the setState call.
        perfRecorder.end("businessTime");
        perfRecorder.start("buildDisplayNodeTime");
        MistLogger.logWarn(TAG, "onPageSetStateCalled, cost = " + perfRecorder.getCost("businessTime"));
    }

    @Override
    public void onAfterRenderPageDisplayNode(PageContext2 page, MistState state, DisplayNode displayNode, boolean isSetState) {
        logInfo("onAfterRenderPageDisplayNode isSetState = " + isSetState);
        // A null state means the first, non-setState render, whose marks go to globalRecorder.
        MistPageRecord observers = state == null ? globalRecorder : state.observers;
        observers.markVirtualNodeEnd();
        observers.markModelStart();

        if (null != getPrimary()) {
            getPrimary().onAfterRenderPageDisplayNode(page, state, displayNode, isSetState);
        }

        // First-render chain: firstBuildDisplayNodeTime, firstNodeTransformTime, firstRenderTime,
        // then businessTime. These steps are not gated by pageReady.
        if (!isSetState) {
            perfRecorder.end("firstBuildDisplayNodeTime");
            perfRecorder.start("firstNodeTransformTime");
        }

        if (pageReady) {
            return;
        }

        // setState chain before the page is ready: buildDisplayNodeTime, nodeTransformTime,
        // modelCompareTime, preRenderTime, modelMergeTime, renderTime, then layoutCompletedTime.
        if (isSetState) {
            perfRecorder.end("buildDisplayNodeTime");
            perfRecorder.start("nodeTransformTime");
            MistLogger.logWarn(TAG, "onAfterRenderPageDisplayNode, cost = " + perfRecorder.getCost("buildDisplayNodeTime"));
        }
    }

    @Override
    public void onAfterTransformerPageModel(PageContext2 page, MistState state, PageModel2 model, boolean isSetState) {
        logInfo("onAfterTransformerPageModel isSetState = " + isSetState);
        MistPageRecord observers = state == null ? globalRecorder : state.observers;
        observers.markModelEnd();
        // On the first render, render timing begins here and the recorder is held as
        // pendingRecorder for per-card layout logs and layout completion.
        if (!isSetState) {
            observers.markRenderStart();
            observers.markRenderDoneStart();
            pendingRecorder = observers;
        }

        if (null != getPrimary()) {
            getPrimary().onAfterTransformerPageModel(page, state, model, isSetState);
        }

        if (!isSetState) {
            perfRecorder.end("firstNodeTransformTime");
            perfRecorder.start("firstRenderTime");
        }

        if (pageReady) {
            return;
        }

        if (isSetState) {
            perfRecorder.end("nodeTransformTime");
            perfRecorder.start("modelCompareTime");
            MistLogger.logWarn(TAG, "onAfterTransformerPageModel, cost = " + perfRecorder.getCost("nodeTransformTime"));
        }
    }

    @Override
    public void onBeginCompareCard(PageContext2 page, MistState mistState, PageModel2 pageModel) {
        logInfo("onBeginCompareCard");
        mistState.observers.markDiffStart();
        if (null != getPrimary()) {
            getPrimary().onBeginCompareCard(page, mistState, pageModel);
        }
    }

    @Override
    public void onAfterCompareCard(PageContext2 page, MistState mistState, PageModel2 pageModel) {
        logInfo("onAfterCompareCard needChangedCount = " + pageModel.needChangedCount.get());
        mistState.observers.markDiffEnd();
        mistState.observers.markReuseStart();

        if (null != getPrimary()) {
            getPrimary().onAfterCompareCard(page, mistState, pageModel);
        }

        // Requires the timeoutTask armed by the current setState. The changed-card count and
        // compare time let a timeout report show how far rendering got.
        this.timeoutTask.needChangedCount = pageModel.needChangedCount.get();
        this.timeoutTask.compareStartTime = SystemClock.uptimeMillis();

        if (pageReady) {
            return;
        }
        perfRecorder.end("modelCompareTime");
        perfRecorder.start("preRenderTime");
        MistLogger.logWarn(TAG, "onAfterCompareCard, cost = " + perfRecorder.getCost("modelCompareTime"));
    }

    @Override
    public void onAfterSyncPreRender(PageContext2 page, MistState mistState, PageModel2 pageModel) {
        logInfo("onAfterSyncPreRender needChangedCount = " + pageModel.needChangedCount.get());
        mistState.observers.markReuseEnd();
        mistState.observers.markLayoutStart();
        // Pre-render cost is the current uptime minus the compare time, for example 1250 - 1000 =
        // 250 ms.
        this.timeoutTask.preRenderCost = SystemClock.uptimeMillis() - timeoutTask.compareStartTime;

        if (null != getPrimary()) {
            getPrimary().onAfterSyncPreRender(page, mistState, pageModel);
        }

        if (pageReady) {
            return;
        }
        perfRecorder.end("preRenderTime");
        perfRecorder.start("modelMergeTime");
        MistLogger.logWarn(TAG, "onAfterSyncPreRender, cost = " + perfRecorder.getCost("preRenderTime"));
    }

    @Override
    public void onAfterReuseCard(PageContext2 page, MistState mistState, PageModel2 pageModel) {
        logInfo("onAfterReuseCard needRefreshCount = " + pageModel.needRefreshCount.get());
        mistState.observers.markLayoutEnd();
        mistState.observers.markRenderStart();
        mistState.observers.markRenderDoneStart();
        // Held so that beginLayoutCard and afterLayoutCard log per-card layout and a layout
        // completion can mark its render end.
        reuseRecorder = mistState.observers;

        if (null != getPrimary()) {
            getPrimary().onAfterReuseCard(page, mistState, pageModel);
        }

        if (!pageReady) {
            perfRecorder.end("modelMergeTime");
            perfRecorder.start("renderTime");
        }

        // Logged even after the page is ready, when modelMergeTime is no longer restarted.
        MistLogger.logWarn(TAG, "onAfterReuseCard, cost = " + perfRecorder.getCost("modelMergeTime"));
    }

    @Override
    public void onAfterRenderCard(PageContext2 page, PageModel2 pageModel, boolean isSetState, MistState mistState) {
        logInfo("onAfterRenderCard isSetState = " + isSetState);
        MistPageRecord observers = mistState == null ? globalRecorder : mistState.observers;
        observers.markRenderEnd();

        if (null != getPrimary()) {
            getPrimary().onAfterRenderCard(page, pageModel, isSetState, mistState);
        }

        // On success the pending timeout is cancelled and the task runs at once with succeeded
        // true, reporting the elapsed time since setState.
        if (isSetState) {
            timeoutDisposable.dispose();
            timeoutTask.succeeded = true;
            timeoutTask.run();
            timeoutTask = null;
        }

        // Before the first screen, the first render starts businessTime. A ready setState render
        // starts layoutCompletedTime and sets layoutPending, so the next layout completion sends
        // the first-screen report. A non-ready setState render changes neither.
        if (!firstScreenReported) {
            if (!isSetState) {
                perfRecorder.end("firstRenderTime");
                perfRecorder.start("businessTime");
            } else if (mistState.ready) {
                perfRecorder.end("renderTime");
                perfRecorder.start("layoutCompletedTime");
                hasTabChildren = pageModel.hasTabChildren();
                layoutPending = true;
            }
        }
        MistLogger.logWarn(TAG, "onAfterRender isSetState = " + isSetState + ", cost = " + perfRecorder.getCost("renderTime") + ", Thread = " + Thread.currentThread());
    }

    /**
     * pendingRecorder is reported and cleared only after it has layout time; until then it is
     * kept, and a later ready setState or layout completion calls this again.
     */
    private void releaseOldRecorder() {
        if (pendingRecorder != null) {
            if (!pendingRecorder.hasLayoutTime()) {
                return;
            }
            pendingRecorder.reportRecord();
            pendingRecorder = null;
        }
    }

    @Override
    public void onPartialLayoutComplete(PageContext2 pageHost) {
        super.onPartialLayoutComplete(pageHost);
        // Pages with tab children finish recording here, and onLayoutComplete returns early for
        // them, so each page uses exactly one of the two paths.
        if (!hasTabChildren) {
            return;
        }

        if (pendingRecorder != null) {
            pendingRecorder.markRenderDoneEnd();
            pendingRecorder.markTotalRenderEnd();
            releaseOldRecorder();
        }

        if (reuseRecorder != null) {
            reuseRecorder.markRenderDoneEnd();
            reuseRecorder.markTotalRenderEnd();
            reuseRecorder = null;
        }

        tryReportFirstScreen();
    }

    @Override
    public void onLayoutComplete() {
        super.onLayoutComplete();
        // Mirror of onPartialLayoutComplete for pages without tab children; it closes
        // reuseRecorder before pendingRecorder, the reverse order.
        if (hasTabChildren) {
            return;
        }

        if (reuseRecorder != null) {
            reuseRecorder.markRenderDoneEnd();
            reuseRecorder.markTotalRenderEnd();
            reuseRecorder = null;
        }

        if (pendingRecorder != null) {
            pendingRecorder.markRenderDoneEnd();
            pendingRecorder.markTotalRenderEnd();
            releaseOldRecorder();
        }

        tryReportFirstScreen();
    }

    /**
     * Reports the first screen only after a ready setState render has set layoutPending. It ends
     * layoutCompletedTime and records a cost equal to the current uptime minus the b value of the
     * overall timer's monitor item.
     */
    private void tryReportFirstScreen() {
        if (firstScreenReported) {
            return;
        }

        if (layoutPending) {
            firstScreenReported = true;
            perfRecorder.end("layoutCompletedTime");
            perfRecorder.endWithCost("容器首屏包含网络加载完成耗时", SystemClock.uptimeMillis() - perfRecorder.getMonitorItem("LMagexView初始化包含首次渲染总耗时").b);
            perfRecorder.recordInt("setStateCount", setStateCount);
            // pageReady is set before tryReportApm so that the APM log fires now if onApmUsable
            // has already arrived.
            pageReady = true;
            tryReportApm();
            PageReporter.reportPage(pageContext, perfRecorder, setStateCount, false, loadVersion, remoteVersion);
            layoutPending = false;
        }
    }

    /**
     * Whichever of first-screen completion and APM usability arrives last triggers the
     * asynchronous log.
     */
    private void tryReportApm() {
        if (pageReady && apmUsableReached) {
            perfRecorder.logAsync(true);
        }
    }

    @Override
    public void onApmUsable(PageContext2 pageHost, long cost, int status) {
        logInfo("onApmUsable time = " + cost + ", status = " + status);
        perfRecorder.endWithCost("apmUsable", cost);
        perfRecorder.setApmStatus(status);
        perfRecorder.recordInt("apmUsableStatus", status);
        apmUsableReached = true;
        tryReportApm();
        // Unlike the first-screen report, this page report is sent on every call with the APM flag
        // set, whether or not the page is ready.
        PageReporter.reportPage(pageContext, perfRecorder, setStateCount, true, loadVersion, remoteVersion);
    }

    @Override
    public void onApmVisible(PageContext2 pageHost, long cost) {
        logInfo("onApmVisible time = " + cost);
        perfRecorder.endWithCost("apmVisible", cost);
    }

    @Override
    public void onApmVisiblePercent(PageContext2 pageHost, float renderPercent) {
        logInfo("onApmVisiblePercent renderPercent = " + renderPercent);
    }


    @Override
    public void onStartExecutePageEvent(PageContext2 pageHost, String event, Map<String, Object> arguments) {
        logInfo("onStartExecutePageEvent name = " + event);
        // Events other than these three leave globalRecorder untouched but are still forwarded.
        switch (event) {
            case "on-page-create":
                globalRecorder.markOnPageLoadStart();
                break;
            case "on-page-load":
                globalRecorder.markOnPageCreateStart();
                break;
            case "on-page-appear":
                globalRecorder.markOnPageAppearStart();
                break;
        }

        if (null != getPrimary()) {
            getPrimary().onStartExecutePageEvent(pageHost, event, arguments);
        }
    }

    @Override
    public void onEndExecutePageEvent(PageContext2 pageHost, String event, Map<String, Object> arguments) {
        logInfo("onEndExecutePageEvent name = " + event);
        switch (event) {
            case "on-page-create":
                globalRecorder.markOnPageLoadEnd();
                // When the create event ends, virtual-node timing starts on globalRecorder;
                // onAfterRenderPageDisplayNode closes it when there is no state.
                globalRecorder.markVirtualNodeStart();
                break;
            case "on-page-load":
                globalRecorder.markOnPageCreateEnd();
                break;
            case "on-page-appear":
                globalRecorder.markOnPageAppearEnd();
                break;
        }

        if (null != getPrimary()) {
            getPrimary().onEndExecutePageEvent(pageHost, event, arguments);
        }
    }

    @Override
    public void beginLayoutCard(PageContext2 pageHost, CardModel cardModel) {
        super.beginLayoutCard(pageHost, cardModel);
        // Per-card layout is logged on whichever of the two recorders is currently held, by card
        // id.
        if (pendingRecorder != null) {
            pendingRecorder.markLayoutStartById(cardModel.getId());
        }
        if (reuseRecorder != null) {
            reuseRecorder.markLayoutStartById(cardModel.getId());
        }
    }

    @Override
    public void afterLayoutCard(PageContext2 pageHost, CardModel cardModel) {
        super.afterLayoutCard(pageHost, cardModel);
        if (pendingRecorder != null) {
            pendingRecorder.addLayoutLog(cardModel.getId());
        }
        if (reuseRecorder != null) {
            reuseRecorder.addLayoutLog(cardModel.getId());
        }
    }

    private void logInfo(String message) {
        MistLogger.logInfo(TAG, "sceneName " + pageContext.getBizScene() + ", " + message);
    }

    private void logError(String message, Throwable e) {
        MistLogger.logError(TAG, "sceneName " + pageContext.getBizScene() + ", " + message, e);
    }

    private TimeoutTask timeoutTask;
    private Disposable timeoutDisposable;

    /**
     * Reports one setState render's outcome. It runs either after the five-second delay or
     * directly from the render success or error callbacks; startTime is taken at construction,
     * which is the setState call.
     */
    public static final class TimeoutTask implements Runnable {
        private final long startTime = SystemClock.uptimeMillis();
        private final String sceneName;
        private boolean succeeded = false;
        private Throwable error;
        private long compareStartTime = -1;
        private long preRenderCost = -1;
        private long needChangedCount;

        public TimeoutTask(String sceneName) {
            this.sceneName = sceneName;
        }

        @Override
        public void run() {
            // 5s后如果还没渲染完成，则认为超时
            if (!succeeded && error == null) {
                error = new TimeoutException();
                if (preRenderCost == -1 && compareStartTime > -1) {
                    preRenderCost = SystemClock.uptimeMillis() - compareStartTime;
                }
            }
            PageReporter.reportTimeout(sceneName, SystemClock.uptimeMillis() - startTime, preRenderCost, needChangedCount, succeeded, error);
        }
    }

    /**
     * Both stay 0 until a package load, or a load error with a model, sets them.
     */
    private int remoteVersion;
    private int loadVersion;
}
