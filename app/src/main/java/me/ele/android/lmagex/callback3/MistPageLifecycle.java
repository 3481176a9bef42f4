/*
 * Forwards each page lifecycle event to the primary callback and times the page's load and render
 * stages along the way. Two kinds of timers run side by side: PageRecord objects (globalTimer for
 * the first, non-setState pass and for page events, and the record held in nodeState.lock for each
 * setState pass), and a TaskMonitor whose named tasks are started in one callback and ended in the
 * next. Those tasks follow the stages in order: package load, template load, item creation,
 * display node build, model transform, first render, business time, then the setState stages up to
 * layout. Once the first screen is reported, most first-screen task steps are skipped, and each
 * setState also schedules a PageTimeoutTask that commits its outcome. onCreatePageContext has to
 * arrive first, because the logging helpers and the monitor depend on what it stores.
 */
package me.ele.android.lmagex.callback3;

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
import me.ele.android.lmagex.error.SetStateFilterException;
import me.ele.android.lmagex.error.SyncDownloadException;
import me.ele.android.lmagex.error.TemplateLoadException;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.TaskMonitor;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.mist.MistRenderState;
import me.ele.android.lmagex.res.model.ResModel;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.MistPageMonitorUtil;
import me.ele.android.lmagex.utils.MonitorUtil;

public class MistPageLifecycle extends LifecycleWrapper<ExtendedPageCallback> implements ExtendedPageCallback  {
    private final static String TAG3 = "MistPageLifecycle";

    /**
     * Stored by onCreatePageContext; logMessage and logError read its biz name, so it must be set
     * before any other callback logs.
     */
    private PageContext2 pageContext;

    /**
     * Set true when a setState render of a loaded node finishes before the first screen is
     * reported; checkFirstScreenComplete consumes it and clears it again.
     */
    private boolean firstRenderDone = false;
    /**
     * Set by checkFirstScreenComplete or reportRenderFailure, whichever comes first; nothing in
     * this class resets it, so first-screen monitoring happens once per instance.
     */
    private boolean firstScreenReported = false;
    /**
     * Captured from the page model at the end of the first loaded setState render; it decides
     * whether onPartialLayoutComplete or onLayoutComplete closes the layout timers.
     */
    private boolean hasTabChildren = false;

    /**
     * Timer for the first render pass and the page events; callbacks that receive a null nodeState
     * fall back to it.
     */
    final PageRecord globalTimer = new PageRecord(true);
    /**
     * Set together with firstScreenReported on success; afterwards the per-setState stage tasks
     * are no longer started or ended.
     */
    private boolean renderFinished;
    /**
     * Together with renderFinished, gates the asynchronous dump in finishTimersIfReady, so the
     * dump waits for both events in either order.
     */
    private boolean apmUsableReported;
    /**
     * Counts setState calls seen before the first screen is reported, and is passed with every
     * page load commit.
     */
    private int setStateCount;

    /**
     * Timeout task and delayed subscription for the setState now in flight, both created in
     * onNodeChanged; the later stage callbacks write into this task.
     */
    private PageTimeoutTask timeoutTask;
    private Disposable timeoutSubscription;

    /**
     * Taken from the last template model seen by the load callbacks and passed into each page load
     * commit.
     */
    private int remoteVersion, loadVersion;

    /**
     * Monitor bound to the container view; its named tasks carry the first-screen stage timings.
     */
    private TaskMonitor perfTracker;

    public MistPageLifecycle(PageCallback primary, ExtendedPageCallback secondary) {
        super(primary, secondary);
    }

    /**
     * Record of the first render pass, set in onNodeBoundWithFlag when fromSetState is false; kept
     * until releaseFirstTimer reports it.
     */
    PageRecord firstTimer;
    /**
     * Record of the latest setState pass, set in onNodeRemoved and cleared once a layout
     * completion callback finishes it.
     */
    PageRecord secondTimer;

    @Override
    public void onCreatePageContext(PageContext2 pageContext) {
        super.onCreatePageContext(pageContext);
        // Page name and scene name both come from the biz name, so the record and monitor reports
        // are grouped under the same page.
        globalTimer.setPageName(pageContext.getBizName());

        this.pageContext = pageContext;

        // The monitor is looked up per view, so the view must be an LMagexView or the cast throws.
        LMagexView view = (LMagexView) pageContext.getView();
        perfTracker = LMagexInitializer.getViewMonitor(view);
        perfTracker.setSceneName(pageContext.getBizName());
    }

    @Override
    public void onContainerShow() {
        super.onContainerShow();
        logMessage("onContainerShow");
    }

    @Override
    public void onContainerHidden() {
        super.onContainerHidden();
        logMessage("onContainerHidden");
    }

    @Override
    public void onContainerDestroy() {
        super.onContainerDestroy();
        logMessage("onContainerDestroy");
    }

    @Override
    public void onPageReady(PageContext2 pageContext) {
        logMessage("onPagePackageStartLoad");
        // Package load timing starts before forwarding, so the primary callback's own work is
        // counted in the interval.
        globalTimer.startPackageLoad();

        if (getPrimary() != null) getPrimary().onPageReady(pageContext);

        // The monitor task is only opened before the first screen is reported, matching the same
        // guard in onLayoutFinished that closes it.
        if (firstScreenReported) {
            return;
        }
        perfTracker.startTask("loadPackageTime");
    }

    @Override
    public void onLayoutFinished(PageContext2 pageContext, TemplateModel2 templateModel, boolean fromCache, boolean isPkgExpired) {
        globalTimer.endPackageLoad();

        if (getPrimary() != null) {
            getPrimary().onLayoutFinished(pageContext, templateModel, fromCache, isPkgExpired);
        }
        // The gray hit is committed only when a template model is present.
        if (templateModel != null) {
            MonitorUtil.commitPageGrayHit(templateModel.getPageId(), templateModel.hitGray);
        }
        // These versions are kept for the later page load commits in checkFirstScreenComplete and
        // onLoadProgress.
        remoteVersion = templateModel.version;
        loadVersion = templateModel.fileVersion;
        logMessage("onPagePackageLoaded " + "remotePackageVersion = " + remoteVersion + ", loadPackageVersion = " + loadVersion);
        // A package update is committed only when the package is not expired, while the package
        // load commit below is made in both cases.
        if (!isPkgExpired) {
            MistPageMonitorUtil.commitPackageUpdate(pageContext, templateModel, null, fromCache);
        }

        MistPageMonitorUtil.commitPackageLoad(pageContext, templateModel, null, fromCache);

        if (firstScreenReported) {
            return;
        }
        perfTracker.endTask("loadPackageTime");
        MagexLogger.logWarn(TAG3, "onPagePackageLoaded cost = " + perfTracker.getTaskDuration("loadPackageTime"));
    }

    @Override
    public void onLoadFailedWithRetry(PageContext2 pageContext, Throwable throwable, boolean willRetry) {
        // A failed load still closes the package load interval that onPageReady opened.
        globalTimer.endPackageLoad();
        if (getPrimary() != null) {
            getPrimary().onLoadFailedWithRetry(pageContext, throwable, willRetry);
        }

        TemplateModel2 templateModel = null;
        // Only these two exception types carry a template model; for any other error the versions
        // keep whatever values they had.
        if (throwable instanceof SyncDownloadException) {
            templateModel = ((SyncDownloadException) throwable).getTemplateModel();
        } else if (throwable instanceof TemplateLoadException) {
            templateModel = ((TemplateLoadException) throwable).getTemplateModel();
        }
        if (templateModel != null) {
            remoteVersion = templateModel.version;
            loadVersion = templateModel.fileVersion;
        }
        logMessage("onPagePackageLoadError " + "remotePackageVersion = " + remoteVersion + ", loadPackageVersion = " + loadVersion);
        // willRetry is passed in the flag position that onLayoutFinished fills with fromCache.
        MistPageMonitorUtil.commitPackageUpdate(pageContext, templateModel, throwable, willRetry);
        MistPageMonitorUtil.commitPackageLoad(pageContext, templateModel, throwable, willRetry);
        MagexLogger.logWarn(TAG3, "onPagePackageLoadError");
    }

    @Override
    public void onPagePackageDownloadSuccess(PageContext2 pageContext, TemplateModel2 templateModel) {
        // This path is the asynchronous download, so the logged sync flag is the constant false.
        logMessage("onPagePackageDownloadSuccess downloadVersion = " + templateModel.version + ", " + "isSyncDownload = " + false);
        if (getPrimary() != null)  {
            getPrimary().onPagePackageDownloadSuccess(pageContext, templateModel);
        }
        MistPageMonitorUtil.commitPackageUpdate(pageContext, templateModel, null, false);
    }

    @Override
    public void onLoadFailed(PageContext2 pageContext, Throwable throwable) {
        if (getPrimary() != null) {
            getPrimary().onLoadFailed(pageContext, throwable);
        }
        // Stays -1 unless the error is an AsyncDownloadException that carries a template model.
        int version = -1;
        if (throwable instanceof AsyncDownloadException) {
            TemplateModel2 templateModel = ((AsyncDownloadException) throwable).getTemplateModel();
            if (templateModel != null) {
                version = templateModel.version;
            }
            // The package update is committed only for asynchronous download errors; other errors
            // are just logged.
            MistPageMonitorUtil.commitPackageUpdate(pageContext, templateModel, throwable, false);
        }
        logError("onPagePackageDownloadError downloadVersion = " + version + ", " + "isSyncDownload = " + false, throwable);
    }

    @Override
    public void onPageHidden(PageContext2 pageContext) {
        logMessage("onPageMistTemplateStartLoad");
        if (getPrimary() != null) {
            getPrimary().onPageHidden(pageContext);
        }
        if (firstScreenReported) {
            return;
        }
        // Opens the template load task that onResourceLoaded closes under the same guard.
        perfTracker.startTask("loadIndexTplTime");
    }

    @Override
    public void onResourceLoaded(PageContext2 pageContext, ResModel resourceModel) {
        logMessage("onPageMistTemplateLoaded");
        if (getPrimary() != null) {
            getPrimary().onResourceLoaded(pageContext, resourceModel);
        }
        if (firstScreenReported) {
            return;
        }

        perfTracker.endTask("loadIndexTplTime");
        MagexLogger.logWarn(TAG3, "onPageMistTemplateLoaded " +
                "version = " + resourceModel.fileVersion + ", " +
                "cost = " + perfTracker.getTaskDuration("loadIndexTplTime"));
    }

    @Override
    public void onPageVisible(PageContext2 pageContext) {
        logMessage("onPageMistItemStartLoad");
        // Opens the index load interval on the global timer; onItemRendered or onRenderFailed
        // closes it.
        globalTimer.startIndexLoad();

        if (getPrimary() != null) {
            getPrimary().onPageVisible(pageContext);
        }
        if (firstScreenReported) {
            return;
        }
        perfTracker.startTask("createIndexMistItemTime");
    }

    @Override
    public void onItemRendered(PageContext2 pageContext, MistItem mistItem) {
        logMessage("onPageMistItemLoaded");
        globalTimer.endIndexLoad();

        if (getPrimary() != null) {
            getPrimary().onItemRendered(pageContext, mistItem);
        }
        if (firstScreenReported) {
            return;
        }
        // Item creation ends here and the first display node build begins; onDisplayNodeUpdated
        // closes that task when fromSetState is false.
        perfTracker.endTask("createIndexMistItemTime");
        perfTracker.startTask("firstBuildDisplayNodeTime");

        MagexLogger.logWarn(TAG3, "onPageMistItemLoaded, cost = " + perfTracker.getTaskDuration("createIndexMistItemTime"));
    }

    @Override
    public void onRenderFailed(PageContext2 pageContext, Throwable throwable) {
        logError("onPageMistItemLoadError", throwable);
        globalTimer.endIndexLoad();

        if (getPrimary() != null) {
            getPrimary().onRenderFailed(pageContext, throwable);
        }
        // A plain render failure is reported as one that will not be retried.
        reportRenderFailure(pageContext, throwable, false);
    }

    @Override
    public void onRenderFailedWithRetry(PageContext2 pageContext, Throwable throwable, boolean willRetry) {
        logError("onPageRenderError", throwable);

        if (getPrimary() != null) {
            getPrimary().onRenderFailedWithRetry(pageContext, throwable, willRetry);
        }

        // On retry the pending setState task runs at once with the error, so it commits now as a
        // failed render; the subscription is disposed first so the delayed run does not commit it
        // a second time.
        if (willRetry) {
            timeoutSubscription.dispose();
            timeoutTask.loadError = throwable;
            timeoutTask.rendered = false;
            timeoutTask.run();
            timeoutTask = null;
        }
        reportRenderFailure(pageContext, throwable, willRetry);
    }

    /**
     * Reports at most one first-screen outcome: it returns if success or an earlier failure was
     * already reported, then ends the overall initialization task, attaches the error code, or
     * "UNKNOW" for errors outside LMagexException, and dumps the monitor.
     */
    private void reportRenderFailure(PageContext2 pageContext, Throwable throwable, boolean willRetry) {
        if (firstScreenReported) {
            return;
        }
        firstScreenReported = true;
        firstRenderDone = false;
        perfTracker.endTask("LMagexView\u521d\u59cb\u5316\u5305\u542b\u9996\u6b21\u6e32\u67d3\u603b\u8017\u65f6");
        if (throwable instanceof LMagexException) {
            perfTracker.setBizInfo(((LMagexException) throwable).getErrorCode(), MagexLogger.formatThrowable("", throwable));
        } else {
            perfTracker.setBizInfo("UNKNOW", MagexLogger.formatThrowable("", throwable));
        }
        perfTracker.dump();

        // A SetStateFilterException is dumped but not committed as a page load; in both branches
        // the business info is cleared afterward so later dumps do not carry this error.
        if (throwable instanceof SetStateFilterException) {
            perfTracker.setBizInfo(null, null);
            return;
        }
        MistPageMonitorUtil.commitPageLoad(pageContext, perfTracker, setStateCount, false, loadVersion, remoteVersion);
        perfTracker.setBizInfo(null, null);
    }

    @Override
    public void onNodeChanged(PageContext2 pageContext, MistRenderState nodeState) {
        logMessage("onPageSetStateCalled");

        if (getPrimary() != null) {
            getPrimary().onNodeChanged(pageContext, nodeState);
        }

        // Every setState is counted on the global timer; when the node is already loaded the
        // global setState interval ends and the first-pass record gets a chance to report.
        globalTimer.countSetState();
        if (nodeState.loaded) {
            globalTimer.endSetState();
            releaseFirstTimer();
        }

        // Each setState pass times its own virtual node build on the record in nodeState.lock;
        // onDisplayNodeUpdated closes it.
        nodeState.lock.setPageName(pageContext.getBizName());
        nodeState.lock.startBuildVNode();

        // Each setState gets a fresh task; onPageModelLoaded or onRenderFailedWithRetry runs it
        // early, otherwise it runs after 5000 ms and commits a timeout.
        timeoutTask = new PageTimeoutTask(pageContext.getBizName());
        timeoutSubscription = MagexLogger.postTaskDelayed(timeoutTask, 5000L);

        if (firstScreenReported) return;
        setStateCount++;
        if (renderFinished) {
            return;
        }
        // businessTime was opened by onPageModelLoaded after the first render, so it measures the
        // gap from first render to the first setState.
        perfTracker.endTask("businessTime");
        perfTracker.startTask("buildDisplayNodeTime");
        MagexLogger.logWarn(TAG3, "onPageSetStateCalled, cost = " + perfTracker.getTaskDuration("businessTime"));
    }

    @Override
    public void onDisplayNodeUpdated(PageContext2 pageContext, MistRenderState nodeState, DisplayNode displayNode, boolean fromSetState) {
        logMessage("onAfterRenderPageDisplayNode" + " isSetState = " + fromSetState);

        // A null nodeState marks the first render pass, which is timed on globalTimer; setState
        // passes use their own record.
        PageRecord timer;
        if (nodeState == null) {
            timer = globalTimer;
        } else {
            timer = nodeState.lock;
        }
        // For the first pass this closes the build opened when the on-page-create event ended; for
        // setState passes, the one opened in onNodeChanged.
        timer.endBuildVNode();
        timer.startPageModelConvert();

        if (getPrimary() != null) {
            getPrimary().onDisplayNodeUpdated(pageContext, nodeState, displayNode, fromSetState);
        }
        // The first-pass task is switched without the firstScreenReported guard, since it belongs
        // to the very first build.
        if (!fromSetState) {
            perfTracker.endTask("firstBuildDisplayNodeTime");
            perfTracker.startTask("firstNodeTransformTime");
        }
        if (renderFinished) {
            return;
        }
        if (fromSetState) {
            perfTracker.endTask("buildDisplayNodeTime");
            perfTracker.startTask("nodeTransformTime");
            MagexLogger.logWarn(TAG3, "onAfterRenderPageDisplayNode, cost = " + perfTracker.getTaskDuration("buildDisplayNodeTime"));
        }
    }

    @Override
    public void onNodeBoundWithFlag(PageContext2 pageContext, MistRenderState nodeState, PageModel2 pageModel, boolean fromSetState) {
        logMessage("onAfterTransformerPageModel" + " isSetState = " + fromSetState);
        PageRecord timer;
        if (nodeState == null) {
            timer = globalTimer;
        } else {
            timer = nodeState.lock;
        }
        // Closes the model conversion opened in onDisplayNodeUpdated.
        timer.endPageModelConvert();

        // For the first pass, render and layout timing start here and this record becomes
        // firstTimer; setState passes start theirs in onNodeRemoved instead.
        if (!fromSetState) {
            timer.startRender();
            timer.startLayout();
            firstTimer = timer;
        }


        if (getPrimary() != null)  {
            getPrimary().onNodeBoundWithFlag(pageContext, nodeState, pageModel, fromSetState);
        }

        // The first-pass render task opened here is closed in onPageModelLoaded when fromSetState
        // is false.
        if (!fromSetState) {
            perfTracker.endTask("firstNodeTransformTime");
            perfTracker.startTask("firstRenderTime");
        }
        if (renderFinished) {
            return;
        }

        if (fromSetState) {
            perfTracker.endTask("nodeTransformTime");
            perfTracker.startTask("modelCompareTime");
            MagexLogger.logWarn(TAG3, "onAfterTransformerPageModel" + ", cost = " + perfTracker.getTaskDuration("nodeTransformTime"));
        }
    }


    @Override
    public void onNodeBound(PageContext2 pageContext, MistRenderState nodeState, PageModel2 pageModel) {
        logMessage("onBeginCompareCard");
        // Expects a non-null nodeState, since its record is read directly.
        nodeState.lock.startDataDiff();
        if (getPrimary() != null)  {
            getPrimary().onNodeBound(pageContext, nodeState, pageModel);
        }
    }

    @Override
    public void onNodeUnbound(PageContext2 pageContext, MistRenderState nodeState, PageModel2 pageModel) {
        logMessage("onAfterCompareCard" + " needChangedCount = " + pageModel.needChangedCount.get());
        // Data diff ends and synchronous prerender begins on the setState record.
        nodeState.lock.endDataDiff();
        nodeState.lock.startSyncPrerender();

        if (getPrimary() != null)  {
            getPrimary().onNodeUnbound(pageContext, nodeState, pageModel);
        }

        // Relies on the task created by onNodeChanged; the compare timestamp recorded here is what
        // PageTimeoutTask measures prerender cost from.
        timeoutTask.changedCount = pageModel.needChangedCount.get();
        timeoutTask.compareTime = SystemClock.uptimeMillis();

        if (renderFinished) {
            return;
        }

        perfTracker.endTask("modelCompareTime");
        perfTracker.startTask("preRenderTime");
        MagexLogger.logWarn(TAG3, "onAfterCompareCard" + ", cost = " + perfTracker.getTaskDuration("modelCompareTime"));
    }

    @Override
    public void onNodeRendered(PageContext2 pageContext, MistRenderState nodeState, PageModel2 pageModel) {
        logMessage("onAfterSyncPreRender" + " needChangedCount = " + pageModel.needChangedCount.get());
        nodeState.lock.endSyncPrerender();
        nodeState.lock.startCardReuse();

        // For example, compareTime 1000 and a current uptime of 1040 give a preRenderCost of 40
        // ms.
        timeoutTask.preRenderCost = SystemClock.uptimeMillis() - timeoutTask.compareTime;

        if (getPrimary() != null) {
            getPrimary().onNodeRendered(pageContext, nodeState, pageModel);
        }
        if (renderFinished) {
            return;
        }

        perfTracker.endTask("preRenderTime");
        perfTracker.startTask("modelMergeTime");
        MagexLogger.logWarn(TAG3, "onAfterSyncPreRender" + ", cost = " + perfTracker.getTaskDuration("preRenderTime"));
    }

    @Override
    public void onNodeRemoved(PageContext2 pageContext, MistRenderState nodeState, PageModel2 pageModel) {
        logMessage("onAfterReuseCard" + " needRefreshCount = " + pageModel.needRefreshCount.get());
        // Card reuse ends and render and layout begin, and the record becomes secondTimer so the
        // layout callbacks can finish it.
        nodeState.lock.endCardReuse();
        nodeState.lock.startRender();
        nodeState.lock.startLayout();

        secondTimer = nodeState.lock;
        if (getPrimary() != null) {
            getPrimary().onNodeRemoved(pageContext, nodeState, pageModel);
        }
        if (!renderFinished) {
            perfTracker.endTask("modelMergeTime");
            perfTracker.startTask("renderTime");
        }
        // This log is written even after renderFinished, when the duration it prints is no longer
        // being updated.
        MagexLogger.logWarn(TAG3, "onAfterReuseCard" + ", cost = " + perfTracker.getTaskDuration("modelMergeTime"));
    }

    @Override
    public void onPageModelLoaded(PageContext2 pageContext, PageModel2 pageModel, boolean fromSetState, MistRenderState nodeState) {
        logMessage("onAfterRender" + " isSetState = " + fromSetState);
        // Same rule as the other stage callbacks: null nodeState means the first pass on
        // globalTimer.
        PageRecord timer;
        if (nodeState == null) {
            timer = globalTimer;
        } else {
            timer = nodeState.lock;
        }
        timer.endRender();

        if (getPrimary() != null) {
            getPrimary().onPageModelLoaded(pageContext, pageModel, fromSetState, nodeState);
        }

        // A finished setState render disposes the pending timeout and commits success at once,
        // with the time elapsed since onNodeChanged created the task.
        if (fromSetState) {
            timeoutSubscription.dispose();
            timeoutTask.rendered = true;
            timeoutTask.run();
            timeoutTask = null;
        }

        // Before the first screen: the first pass moves from render into business time, and the
        // first setState render of a loaded node closes renderTime, opens layoutCompletedTime and
        // sets firstRenderDone so the next layout completion reports the first screen.
        if (!firstScreenReported) {
            if (!fromSetState) {
                perfTracker.endTask("firstRenderTime");
                perfTracker.startTask("businessTime");
            } else if (nodeState.loaded) {
                perfTracker.endTask("renderTime");
                perfTracker.startTask("layoutCompletedTime");
                hasTabChildren = pageModel.hasTabChildren();
                firstRenderDone = true;
            }
        }

        MagexLogger.logWarn(TAG3, "onAfterRender"
                + " isSetState = " + fromSetState
                + ", cost = " + perfTracker.getTaskDuration("renderTime")
                + ", Thread = " + Thread.currentThread());
    }

    /**
     * Reports the first-pass record only after it holds a layout cost, then drops it so it is
     * reported once; called from onNodeChanged for loaded nodes and after each layout completion.
     */
    private void releaseFirstTimer() {
        if (firstTimer == null) return;
        if (!firstTimer.hasLayoutCost()) return;
        firstTimer.report();
        firstTimer = null;
    }

    @Override
    public void onPartialLayoutComplete(PageContext2 pageContext) {
        super.onPartialLayoutComplete(pageContext);
        // Used only for pages with tab children; firstTimer is finished before secondTimer here.
        if (!hasTabChildren) return;
        if (firstTimer != null) {
            firstTimer.endLayout();
            firstTimer.finishRender();
            releaseFirstTimer();
        }
        if (secondTimer != null) {
            secondTimer.endLayout();
            secondTimer.finishRender();
            secondTimer = null;
        }
        checkFirstScreenComplete();
    }

    @Override
    public void onLayoutComplete() {
        super.onLayoutComplete();
        // Used only for pages without tab children, which are instead finished in
        // onPartialLayoutComplete; here secondTimer is finished before firstTimer.
        if (hasTabChildren) return;
        if (secondTimer != null) {
            secondTimer.endLayout();
            secondTimer.finishRender();
            secondTimer = null;
        }
        if (firstTimer != null) {
            firstTimer.endLayout();
            firstTimer.finishRender();
            releaseFirstTimer();
        }
        checkFirstScreenComplete();
    }

    /**
     * Reports the first screen once firstRenderDone is set: ends the layout task, adds the time
     * from the start of the overall initialization record to now, records setStateCount, marks
     * renderFinished and commits the page load with the usable flag false.
     */
    private void checkFirstScreenComplete() {
        if (firstScreenReported) return;
        if (firstRenderDone) {
            firstScreenReported = true;
            perfTracker.endTask("layoutCompletedTime");
            perfTracker.addDuration("\u5bb9\u5668\u9996\u5c4f\u5305\u542b\u7f51\u7edc\u52a0\u8f7d\u5b8c\u6210\u8017\u65f6",
                    SystemClock.uptimeMillis() - perfTracker.getRecord("LMagexView\u521d\u59cb\u5316\u5305\u542b\u9996\u6b21\u6e32\u67d3\u603b\u8017\u65f6").startTime);
            perfTracker.addActionCount("setStateCount", setStateCount);
            renderFinished = true;
            finishTimersIfReady();
            MistPageMonitorUtil.commitPageLoad(pageContext, perfTracker, setStateCount, false, loadVersion, remoteVersion);
            // Cleared after the commit; firstScreenReported already keeps this block from running
            // again.
            firstRenderDone = false;
        }
    }

    /**
     * Called both here and from onLoadProgress so the dump happens when the later of the two
     * events arrives.
     */
    private void finishTimersIfReady() {
        if (renderFinished && apmUsableReported) {
            perfTracker.dumpAsync(true);
        }
    }

    @Override
    public void onLoadProgress(PageContext2 pageContext, long duration, int status) {
        logMessage("onApmUsable " + "time = " + duration + ", status = " + status);

        // Stores the usable duration and status, marks usability as reported and commits the page
        // load with the usable flag true, even before the first screen is complete.
        perfTracker.addDuration("apmUsable", duration);
        perfTracker.setApmStatus(status);
        perfTracker.addActionCount("apmUsableStatus", status);
        apmUsableReported = true;
        finishTimersIfReady();
        // Uses the stored context from onCreatePageContext, not the parameter.
        MistPageMonitorUtil.commitPageLoad(this.pageContext, perfTracker, setStateCount, true, loadVersion, remoteVersion);
    }

    @Override
    public void onLoadDuration(PageContext2 pageContext, long duration) {
        logMessage("onApmVisible time = " + duration);

        // Only recorded on the monitor; nothing is committed here.
        perfTracker.addDuration("apmVisible", duration);
    }

    @Override
    public void onScrollProgress(PageContext2 pageContext, float percent) {
        logMessage("onApmVisiblePercent " + "renderPercent = " + percent);
    }

    @Override
    public void onStartExecutePageEvent(PageContext2 pageContext, String actionName, Map<String, Object> actionParam) {
        logMessage("onStartExecutePageEvent " + "name = " + actionName);
        // Only these three event names start a global timer interval; any other name is just
        // logged and forwarded.
        switch (actionName) {
            case "on-page-load":
                globalTimer.startOnPageLoad();
                break;
            case "on-page-create":
                globalTimer.startOnPageCreate();
                break;
            case "on-page-appear":
                globalTimer.startOnPageAppear();
                break;
        }
        // Here the primary callback must implement ExtendedPageCallback, or the cast throws.
        if (getPrimary() != null) {
            ((ExtendedPageCallback) getPrimary()).onStartExecutePageEvent(pageContext, actionName, actionParam);
        }
    }

    @Override
    public void onEndExecutePageEvent(PageContext2 pageContext, String actionName, Map<String, Object> actionParam) {
        logMessage("onEndExecutePageEvent" + " name = " + actionName);

        switch (actionName) {
            case "on-page-load":
                globalTimer.endOnPageLoad();
                break;
            // The end of on-page-create also starts the first pass's virtual node build, which
            // onDisplayNodeUpdated closes through globalTimer.
            case "on-page-create":
                globalTimer.endOnPageCreate();
                globalTimer.startBuildVNode();
                break;
            case "on-page-appear":
                globalTimer.endOnPageAppear();
                break;
        }
        if (getPrimary() != null) {
            ((ExtendedPageCallback) getPrimary()).onEndExecutePageEvent(pageContext, actionName, actionParam);
        }
    }

    // 卡片耗时
    @Override
    public void beginLayoutCard(PageContext2 pageContext, CardModel cardModel) {
        // Card layout marks are keyed by card id and go to whichever of the two records is still
        // active, possibly both.
        super.beginLayoutCard(pageContext, cardModel);
        if (firstTimer != null) {
            firstTimer.markLayoutStart(cardModel.getId());
        }
        if (secondTimer != null) {
            secondTimer.markLayoutStart(cardModel.getId());
        }
    }

    @Override
    public void afterLayoutCard(PageContext2 pageContext, CardModel cardModel) {
        // Pairs with beginLayoutCard under the same card id, so each active record can log that
        // card's layout time.
        super.afterLayoutCard(pageContext, cardModel);
        if (firstTimer != null) {
            firstTimer.addLayoutLog(cardModel.getId());
        }
        if (secondTimer != null) {
            secondTimer.addLayoutLog(cardModel.getId());
        }
    }

    /**
     * Every message is prefixed with the scene name so logs of several pages can be told apart.
     */
    private void logMessage(String s) {
        MagexLogger.logInfo(TAG3, "sceneName " + pageContext.getBizName() + ", " + s);
    }

    private void logError(String s, Throwable e) {
        MagexLogger.logDebugThrowable(TAG3, "sceneName " + pageContext.getBizName() + ", " + s, e);
    }

    // Reports the outcome of one setState render; running before the render finished counts as a timeout.
    static public final class PageTimeoutTask implements Runnable {
        /**
         * Captured at construction, when onNodeChanged schedules the task, so the committed
         * duration spans the whole setState pass.
         */
        private final long startTime = SystemClock.uptimeMillis();
        private final String pageName;
        /**
         * Written by onNodeUnbound from the page model's changed count.
         */
        private long changedCount;
        private boolean rendered = false;
        /**
         * -1 means the pass has not reached the compare step yet; onNodeUnbound sets it.
         */
        private long compareTime = -1L;
        /**
         * -1 until onNodeRendered computes it; run fills it in if compare finished but prerender
         * did not.
         */
        private long preRenderCost = -1L;
        /**
         * Set by onRenderFailedWithRetry; when null and the render did not finish, run substitutes
         * a TimeoutException.
         */
        private Throwable loadError;

        public PageTimeoutTask(String pageName) {
            this.pageName = pageName;
        }

        @Override
        public void run() {
            // An unfinished, error-free run counts as a timeout; for example, compareTime 3000
            // with a run at uptime 5100 gives a preRenderCost of 2100 ms.
            if (!rendered && loadError == null) {
                loadError = new TimeoutException();
                if (preRenderCost == -1L && compareTime > -1L) {
                    preRenderCost = SystemClock.uptimeMillis() - compareTime;
                }
            }
            // Commits the page name, the elapsed time since creation, the prerender cost, the
            // changed count, the rendered flag and any error in one call.
            MistPageMonitorUtil.commitSetState(pageName, SystemClock.uptimeMillis() - startTime, preRenderCost, changedCount, rendered, loadError);
        }
    }
}
