/*
 * Runs the synchronous download of page templates as one step of an RxJava page-loading chain,
 * turning a PageStateModel into a Single of SyncDownloadResult. SyncDownloadTask times the step,
 * brackets it with remoteConfig onStart and onEnd, and bounds it with a timeout taken from the
 * page config, which is 5000 ms when there is no config or the configured value is 0.
 * TemplateDownloadFlow processes each template on the download scheduler, sorts it into the
 * result's success or fail list, and emits it to the shared downloadSubject. A single
 * SyncDownloadResult instance is filled by the flow, marked by the error handler on timeout, and
 * emitted on success. The subject is completed when the template list is empty or when the
 * download succeeds.
 */
package me.ele.android.lmagex.repository.impl.tasks;

import android.os.SystemClock;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.loader.CardInterceptor;
import me.ele.android.lmagex.loader.TrackerFactory;
import me.ele.android.lmagex.model.PageConfig2;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.res.download.DownloadResponse;
import me.ele.android.lmagex.scheduler.LMagexSchedulers;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.MonitorUtil;

/**
 * Used as a flatMap function in the loading chain; apply only delegates to downloadSync.
 */
public class SyncDownloadTask implements io.reactivex.functions.Function<PageStateModel , Single<SyncDownloadTask.SyncDownloadResult>> {

    private final PageContext2 pageContext;
    /**
     * Shared with TemplateDownloadFlow, which sends each processed template through onNext; this
     * class calls onComplete.
     */
    private final Subject<TemplateModel2> downloadSubject;
    /**
     * Fixed at construction, so the PageStateModel passed to apply does not change which templates
     * are downloaded.
     */
    private final List<TemplateModel2> needDownloadTemplates;

    public SyncDownloadTask(PageContext2 pageContext, List<TemplateModel2> needDownloadTemplates, Subject<TemplateModel2> downloadSubject) {
        this.pageContext = pageContext;
        this.downloadSubject = downloadSubject;
        this.needDownloadTemplates = needDownloadTemplates;
    }

    @Override
    public Single<SyncDownloadResult> apply(@NonNull PageStateModel pageStateModel) throws Exception {
        return downloadSync(pageStateModel);
    }

    public Single<SyncDownloadResult> downloadSync(@NonNull final PageStateModel pageStateModels) throws Exception {
        // Opens a timing step that is closed by recordStage with the same label on the empty path,
        // in the error callback or in the success callback.
        pageStateModels.recordStep("同步模版下载耗时");
        TrackerFactory.Tracker templateAndPreRenderTask = pageStateModels.getResult();
        // A tracker stored under "templateAndPreRenderTask" (put there by TemplatePreRenderTask)
        // takes priority, so the sync tracker nests under the template and pre-render tracker when
        // that step ran, and under the root tracker otherwise.
        TrackerFactory.Tracker tracker = pageStateModels.findResult("templateAndPreRenderTask");
        if (tracker != null) {
            templateAndPreRenderTask = tracker;
        } else {
            templateAndPreRenderTask = pageStateModels.getResult();
        }
        // Ended exactly once per path: directly on the empty path, in doFinally otherwise.
        final TrackerFactory.Tracker syncTracker = pageContext.getRenderCallback().getTrackerOrDefault("syncDownloadTemplateTask", templateAndPreRenderTask);
        final JSONObject args = new JSONObject();
        args.put("sceneName", pageStateModels.getPageName());
        // remoteConfig is static and may be null; each onStart here is paired with an onEnd that
        // receives the same args object.
        if (LMagexInitializer.remoteConfig != null) {
            LMagexInitializer.remoteConfig.onStart(pageContext.getLifecycleOwner(), args);
        }
        pageStateModels.getPageListener();
        pageStateModels.getRequest();
        PageConfig2 pageConfig = pageStateModels.getPageData().getPageInfo();
        // 0 means use the default: with no pageConfig or a configured 0 the limit is 5000 ms,
        // while a configured 3000 gives 3000 ms.
        long timeout = 0;
        if (pageConfig != null) {
            timeout = pageConfig.getSyncDownloadTimeout();
        }
        List<TemplateModel2> needDownloadTemplateList = this.needDownloadTemplates;

        final SyncDownloadResult result = new SyncDownloadResult();
        // With nothing to download the subject completes at once, the result reports success false
        // with no timeout, and no timeout operator is applied.
        if (needDownloadTemplateList.size() == 0) {
            downloadSubject.onComplete();
            result.setSuccess(false);
            if (LMagexInitializer.remoteConfig != null) {
                LMagexInitializer.remoteConfig.onEnd(pageContext.getLifecycleOwner(), args);
            }
            pageStateModels.recordStage("同步模版下载耗时");
            syncTracker.end();
            return Single.just(result);
        } else {
            // Set to true before any download starts; templates that fail go into the fail list
            // and do not clear this flag.
            result.setSuccess(true);
            MagexLogger.logStream(pageStateModels.getPageName(), pageStateModels.getPageType(), "NeedDownloadTemplateList = " + needDownloadTemplateList);
            Single<SyncDownloadResult> down;

            // Single.just wraps the whole list, so the flow runs once over all templates rather
            // than once per template.
            down = Single.just(needDownloadTemplateList).flatMap(new TemplateDownloadFlow(result, downloadSubject));

            // The timeout covers the whole batch; when it expires the Single fails with
            // TimeoutException instead of emitting the result.
            return down
                    .timeout(timeout == 0 ? 5000 : timeout, TimeUnit.MILLISECONDS)
                    .doOnDispose(() -> {
                        MagexLogger.logStream(pageStateModels.getPageName(), pageStateModels.getPageType(), "NeedDownloadTemplateList onDispose ");
                    })
                    .doOnError(new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                            MagexLogger.logStreamThrowable(pageStateModels.getPageName(), pageStateModels.getPageType(), "NeedDownloadTemplateList error",
                                    throwable);

                            pageStateModels.recordStage("同步模版下载耗时");
                            // Only a TimeoutException marks the shared result as timed out; the
                            // error itself still reaches the subscriber.
                            if (throwable instanceof TimeoutException) {
                                result.setTimeout(true);
                            }
                        }
                    })
                    .doOnSuccess(new Consumer<SyncDownloadResult>() {
                        @Override
                        public void accept(SyncDownloadResult s) throws Exception {
                            MagexLogger.logStream(pageStateModels.getPageName(), pageStateModels.getPageType(), "NeedDownloadTemplateList success " + s);
                            pageStateModels.recordStage("同步模版下载耗时");
                            // The subject completes only here on the download path; by this time
                            // the flow has sent every template through onNext.
                            downloadSubject.onComplete();
                        }
                    })
                    .doFinally(() -> {
                        syncTracker.end();
                        if (LMagexInitializer.remoteConfig != null) {
                            LMagexInitializer.remoteConfig.onEnd(pageContext.getLifecycleOwner(), args);
                        }
                    });


        }
    }

    /**
     * Fills the SyncDownloadResult passed in and emits that same instance once every template has
     * been processed.
     */
    public static class TemplateDownloadFlow implements io.reactivex.functions.Function<List<TemplateModel2> , SingleSource<? extends SyncDownloadTask.SyncDownloadResult>> {
        private final SyncDownloadResult result;
        private final Subject<TemplateModel2> downloadSubject;

        public TemplateDownloadFlow(SyncDownloadResult result, Subject<TemplateModel2> downloadSubject) {
            this.result = result;
            this.downloadSubject = downloadSubject;
        }

        @Override
        public SingleSource<? extends SyncDownloadResult> apply(@NonNull List<TemplateModel2> templateModel2s) throws Exception {
            return downloadAll(templateModel2s);
        }

        public SingleSource<? extends SyncDownloadResult> downloadAll(@io.reactivex.annotations.NonNull List<TemplateModel2> templateModel2s) throws Exception {
            // observeOn moves the per-template work onto the download scheduler; templates are
            // handled one after another in list order.
            return Observable.fromIterable(templateModel2s)
                    .observeOn(LMagexSchedulers.downloadScheduler())
                    .doOnNext(new Consumer<TemplateModel2>() {
                        @Override
                        public void accept(TemplateModel2 templateModel2) throws Exception {
                            try {
                                final long start = SystemClock.uptimeMillis();
                                DownloadResponse downloadResponse = MistResourceHelper.processResource(templateModel2);
                                if (downloadResponse.failedItems != null) {
                                    downloadResponse.failedItems.size();
                                }

                                // Success is decided by the CardInterceptor service's
                                // shouldRecycle check after processResource, not by the
                                // DownloadResponse itself.
                                boolean success = LMagexInitializer.getService(CardInterceptor.class).shouldRecycle(null, templateModel2);
                                final long end = SystemClock.uptimeMillis();
                                // Measured in uptime milliseconds and covering both
                                // processResource and shouldRecycle; for example start 1000 and
                                // end 1250 give 250, which is committed to monitoring and stored
                                // in downloadTime.
                                long time = end - start;
                                templateModel2.downloadStrategy = "sync";
                                MonitorUtil.commitDownloadTemplate(templateModel2, success, templateModel2.downloadErrorCode, templateModel2.downloadErrorMessage, time);
                                templateModel2.downloadTime = time;
                                String message = String.format("Download %s version %d finish, success is %s, errorCode is %s, errorMsg is %s",
                                        templateModel2.name
                                        , templateModel2.version, success, templateModel2.downloadErrorCode, templateModel2.downloadErrorMessage);
                                if (success) {
                                    MagexLogger.logInfo("SyncDownload", message);
                                    result.addSuccessTemplate(templateModel2);
                                } else {
                                    MagexLogger.logDebugPlain("SyncDownload", message);
                                    result.addFailTemplate(templateModel2);
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                                result.addFailTemplate(templateModel2);
                            } finally {
                                // Runs on both success and failure, so each template reaches the
                                // subject exactly once.
                                downloadSubject.onNext(templateModel2);
                            }

                        }
                    })
                    .toList()
                    .map(new Function<List<TemplateModel2> , SyncDownloadResult>() {
                        @Override
                        public SyncDownloadResult apply(@io.reactivex.annotations.NonNull List<TemplateModel2> templateModel2s) throws Exception {
                            return result;
                        }
                    });
        }
    }

    /**
     * Mutable holder shared by the task, the flow and the Rx callbacks; setters return this so
     * calls can be chained.
     */
    public static class SyncDownloadResult {
        List<TemplateModel2> failed = new ArrayList<TemplateModel2>();
        List<TemplateModel2> failTemplates = new ArrayList<TemplateModel2>();
        boolean timeout;
        boolean syncSuccess;

        public SyncDownloadResult() {
        }

        /**
         * 记录同步下载耗时过程中成功的数据
         */
        public void addSuccessTemplate(TemplateModel2 data) {
            // Stored in the list that getSuccessTemplates returns and toString prints as
            // successTemplates.
            failed.add(data);
        }


        /**
         * 记录同步下载耗时过程中失败的数据
         */
        public void addFailTemplate(TemplateModel2 data) {
            failTemplates.add(data);
        }


        public SyncDownloadResult setTimeout(boolean timeout) {
            this.timeout = timeout;
            return this;
        }

        public SyncDownloadResult setSuccess(boolean syncSuccess) {
            this.syncSuccess = syncSuccess;
            return this;
        }

        public boolean isTimeout() {
            return timeout;
        }

        public boolean isSuccess() {
            return syncSuccess;
        }

        public List<TemplateModel2> getSuccessTemplates() {
            return failed;
        }

        public List<TemplateModel2> getFailTemplates() {
            return failTemplates;
        }

        @Override
        public String toString() {
            // syncSuccess is not included in this text.
            return "SyncDownloadResult{" + "successTemplates=" + failed + ", failTemplates=" + failTemplates + ", isTimeout=" + timeout + '}';
        }
    }
}
