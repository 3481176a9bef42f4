/*
 * Runs the per-page availability check: a page and its PageModel2 arrive at trackPage, which picks
 * a root view, runs element analysis on the calling thread, then either finishes the page at once
 * or captures a screenshot and moves screenshot analysis, result merging, optional upload and
 * finishing onto the ApmContext executor. start must run first; it creates the key-id registry and
 * hands this singleton to DetectTrigger as its listener. A tracked page is registered with the
 * reporter when done and an untracked one unregistered, and both paths clear its DetectTrigger
 * cache. As in PageModel2, each method apart from the constructor first yields to an IpChange
 * dispatch for its id.
 */
package me.ele.ewatcher.event;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.log.BaseLogger;
import me.ele.ewatcher.analyzer.result.ResultCollection;
import me.ele.ewatcher.analyzer.screenshot.ScreenshotAnalyzerGroup;
import me.ele.ewatcher.analyzer.ui.ElementAnalyzerGroup;
import me.ele.ewatcher.analyzer.ui.scan.ViewAnalyzer;
import me.ele.ewatcher.callback.BaseEWatcher;
import me.ele.ewatcher.callback.EWatcherSource;
import me.ele.ewatcher.config.KeyIdRegistry;
import me.ele.ewatcher.config.KeyIdRegistryImpl;
import me.ele.ewatcher.core.ApmContext;
import me.ele.ewatcher.trigger.DetectTrigger;
import me.ele.ewatcher.util.Logger2;
import me.ele.ewatcher.util.ScreenshotUtils;

public class PageTracker implements PageTrackerListener {

    private transient static IpChange $ipChange;
    private static final String TAG = "b";

    /**
     * Eagerly created single instance returned by getInstance.
     */
    private static PageTracker INSTANCE = new PageTracker();

    /**
     * Guards start so the registry and DetectTrigger are initialized at most once, even with
     * concurrent callers.
     */
    private AtomicBoolean started = new AtomicBoolean(false);
    /**
     * Null until start; the update, destroy and ignore-list callbacks check for null and do
     * nothing, while analyzeUi reads it without a check, so start must run before any page is
     * tracked.
     */
    private KeyIdRegistry keyIdRegistry;

    private PageTracker() {
    }

    public static PageTracker getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69721")) {
            return (PageTracker) change.ipc$dispatch("69721", new Object[0]);
        }
        return INSTANCE;
    }

    @Override
    public void start() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69816")) {
            change.ipc$dispatch("69816", new Object[]{this});
        } else if (started.compareAndSet(false, true)) {
            keyIdRegistry = new KeyIdRegistryImpl();
            DetectTrigger.getInstance().init(this);
        }
    }

    /**
     * Clears DetectTrigger's record for the page: by object when one is given, otherwise by the
     * model's page name; with both null nothing happens.
     */
    private void removePageCache(Object object, PageModel2 pageModel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69750")) {
            change.ipc$dispatch("69750", new Object[]{this, object, pageModel});
            return;
        }

        if (object != null) {
            DetectTrigger.getInstance().invalidatePageInfo(object);
        } else if (pageModel != null) {
            DetectTrigger.getInstance().removePageInfo(pageModel.pageName);
        }

    }

    @Override
    public void trackPage(Object object, PageModel2 pageModel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69694")) {
            change.ipc$dispatch("69694", new Object[]{this, object, pageModel});
            return;
        }

        // A null page or model skips all analysis and only clears the cache.
        if (object != null && pageModel != null) {
            if (pageModel.shouldTrack()) {
                View root = null;
                // windowRoot tells the screenshot helper whether root is a whole window; only a
                // bare View clears it. A page of any other type leaves root null, which skips UI
                // analysis, and screenshot capture is then attempted only when it is an
                // EWatcherSource.
                boolean windowRoot = true;

                if (object instanceof Activity) {
                    root = ((Activity) object).getWindow().getDecorView();
                } else if (object instanceof Fragment) {
                    // A Fragment whose view has not been created yields null here, which also
                    // skips UI analysis.
                    root = ((Fragment) object).getView();
                } else if (object instanceof View) {
                    root = (View) object;
                    windowRoot = false;
                }

                if (root != null) {
                    analyzeUi(root, pageModel);
                }

                EWatcherSource source = null;
                if (object instanceof EWatcherSource) {
                    source = (EWatcherSource) object;
                    // The source sees the model after UI analysis has written its results and
                    // before any screenshot work.
                    source.onPageInfo(pageModel);
                }

                dispatchAnalysis(source, root, pageModel, windowRoot);
            } else {
                // Untracked pages are dropped from the trigger cache and handed to unregister
                // without any analysis.
                removePageCache(object, pageModel);
                pageModel.unregister();
            }

        } else {
            removePageCache(object, pageModel);
            Logger2.error(TAG, "trackPage or detectModel is null, remove cache");
        }
    }

    @Override
    public void updateExtra(Object activity, JSONObject keyIds) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69688")) {
            change.ipc$dispatch("69688", new Object[]{this, activity, keyIds});
            return;
        }
        if (keyIdRegistry != null) {
            keyIdRegistry.updateKeyIds(activity, keyIds);
        }
    }

    @Override
    public void destroyPage(Object object) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69754")) {
            change.ipc$dispatch("69754", new Object[]{this, object});
            return;
        }
        if (keyIdRegistry != null) {
            keyIdRegistry.removeKeyIds(object);
        }
    }

    @Override
    public void updateIgnoreList(Map<String, Set<String>> elements) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69732")) {
            change.ipc$dispatch("69732", new Object[]{this, elements});
            return;
        }

        if (keyIdRegistry != null) {
            keyIdRegistry.restoreKeyIds(elements);
        }
    }

    /**
     * Runs on the caller's thread, scanning the view tree with an ElementAnalyzerGroup seeded with
     * the page's registered key ids, then turns the results into per-group verdicts on the model.
     * Returns null and writes nothing when shouldAnalyze is false.
     */
    private ResultCollection analyzeUi(@NonNull View root, PageModel2 pageModel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69826")) {
            return (ResultCollection) change.ipc$dispatch("69826",
                new Object[]{this, root, pageModel});
        }

        BaseLogger.e(TAG, "start uiAnalysis");

        if (pageModel.shouldAnalyze()) {
            pageModel.uiStartTime = System.currentTimeMillis();
            ElementAnalyzerGroup detectGroup = new ElementAnalyzerGroup(
                keyIdRegistry.getKeyIds(pageModel.pageName), pageModel);
            new ViewAnalyzer(detectGroup).analyze(root);

            ResultCollection detectResult = detectGroup.collectResults();
            detectResult.reportTo(pageModel);

            long analysisCost = System.currentTimeMillis() - pageModel.uiStartTime;
            // Stores elapsed milliseconds: uiStartTime 5000 and a finish at 5120 store 120 under
            // COUNT_ANALYZER.
            pageModel.putAnalyzerCounter(PageModel2.COUNT_ANALYZER, (int) analysisCost);
            Logger2.error(TAG, "ui analyzer cost: " + analysisCost);

            if (ApmContext.getConfigProvider().getElementGroups() != null) {
                for (String element : ApmContext.getConfigProvider().getElementGroups()) {
                    // The verdict for each element group is 0 if any of the group's ids was found
                    // in the tree and 1 otherwise.
                    pageModel.putAnalyzerResult(element, detectResult.containsAny(
                        ApmContext.getConfigProvider().getElementGroupIds(element)) ? 0 : 1);
                    // A custom analyzer result overrides the element check.
                    if (pageModel.analyzerInts.containsKey(PageModel2.CUSTOM_ANALYZER)) {
                        pageModel.putAnalyzerResult(element,
                            pageModel.analyzerInts.get(PageModel2.CUSTOM_ANALYZER));
                    }
                }

            }
            // Read later by uploadScreenshotIfNeeded, so a key element forces an upload attempt.
            pageModel.hasKeyElement = detectResult.containsKey(PageModel2.KEY_ELEMENT_ANALYZER);
            return detectResult;
        } else {
            Logger2.error(TAG, "can not ui analysis");
            return null;
        }

    }

    /**
     * Captures the screenshot on the calling thread and hands the bitmap to the executor for
     * analysis; when no screenshot is wanted or there is neither a source nor a root to capture
     * from, the page is finished immediately on the caller's thread.
     */
    private void dispatchAnalysis(EWatcherSource source, View root, PageModel2 pageModel,
        boolean windowRoot) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69771")) {
            change.ipc$dispatch("69771", new Object[]{this, source, root, pageModel, windowRoot});
        } else {
            if (pageModel.shouldCaptureScreenshot() && (source != null || root != null)) {
                final Bitmap screenshot = captureScreenshot(source, root, windowRoot);
                ApmContext.getExecutor()
                    .execute(() -> PageTracker.this.processScreenshot(screenshot,
                        pageModel, source));
            } else {
                finishPage(pageModel, source);
            }

        }
    }

    /**
     * Executor task whose order matters: markAnalyzerResults merges onto the UI verdicts, the
     * upload check reads those merged verdicts through hasFailedAnalyzer, and finishPage registers
     * the model only after the upload wait so a url set within the timeout is included.
     */
    private void processScreenshot(Bitmap screenshot, PageModel2 pageModel, EWatcherSource source) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69738")) {
            change.ipc$dispatch("69738", new Object[]{this, screenshot, pageModel, source});
        } else {
            long startTime = System.currentTimeMillis();
            ResultCollection resultCollection = runScreenshotAnalysis(screenshot, pageModel);
            markAnalyzerResults(resultCollection, pageModel);
            recordCosts(startTime, pageModel);
            // Without a result collection there is no screenshot file, so upload is skipped but
            // the page is still finished.
            if (resultCollection != null) {
                uploadScreenshotIfNeeded(resultCollection.getFile(), pageModel);
            }

            finishPage(pageModel, source);
        }
    }

    /**
     * object is the EWatcherSource or null, so cache removal falls back to the page name when the
     * page is not a source.
     */
    private void finishPage(PageModel2 pageModel, Object object) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69668")) {
            change.ipc$dispatch("69668", new Object[]{this, pageModel, object});
        } else {
            if (object instanceof EWatcherSource) {
                ((EWatcherSource) object).onPageFinished(pageModel);
            }

            pageModel.register();
            removePageCache(object, pageModel);
        }
    }

    /**
     * Outcomes: with screenshots enabled and a live bitmap, the result and its file are reported
     * to the model and the bitmap recycled; an exception marks SCREENSHOT_ANALYZER -1 with an
     * exception message and returns null; a missing or recycled bitmap marks -1 with a fail
     * message. Screenshots disabled with a live bitmap returns null and marks nothing.
     */
    private ResultCollection runScreenshotAnalysis(Bitmap screenshot, PageModel2 pageModel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69800")) {
            return (ResultCollection) change.ipc$dispatch("69800",
                new Object[]{this, screenshot, pageModel});
        } else {
            ResultCollection resultCollection = null;

            if (ApmContext.getConfigProvider().isScreenshotEnabled() && screenshot != null &&
                !screenshot.isRecycled()) {
                try {
                    ScreenshotAnalyzerGroup analysis = new ScreenshotAnalyzerGroup(pageModel);
                    analysis.analyze(screenshot);
                    resultCollection = analysis.collectResult();
                    resultCollection.setFile(analysis.getFile());
                    resultCollection.reportTo(pageModel);

                    if (screenshot != null) {
                        screenshot.recycle();
                    }
                } catch (Exception e) {
                    pageModel.putAnalyzerInt(PageModel2.SCREENSHOT_ANALYZER, -1)
                        .putAnalyzerString("exception", "get screenshot exception");
                    e.printStackTrace();
                }
            } else if (screenshot == null || screenshot.isRecycled()) {
                pageModel.putAnalyzerInt(PageModel2.SCREENSHOT_ANALYZER, -1)
                    .putAnalyzerString("exception", "get screenshot fail");
            }

            return resultCollection;
        }
    }

    /**
     * The source's own bitmap is preferred. An exception from either step is logged and whatever
     * bitmap was obtained so far is returned, which is null if the source threw.
     */
    private Bitmap captureScreenshot(EWatcherSource source, View root, boolean windowRoot) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69706")) {
            return (Bitmap) change.ipc$dispatch("69706",
                new Object[]{this, source, root, windowRoot});
        } else {
            Bitmap bitmap = null;
            long searchStart = System.currentTimeMillis();

            try {
                if (source != null) {
                    bitmap = source.getScreenshot();
                }
                // Fall back to drawing the view when the page supplies no screenshot.
                if (bitmap == null) {
                    bitmap = ScreenshotUtils.screenshot(root, windowRoot);
                }

                long screenshotCost = System.currentTimeMillis() - searchStart;
                Logger2.error(TAG, "---screenshot cost time-->" + screenshotCost);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return bitmap;
        }
    }

    /**
     * Combines the UI verdict with the screenshot match by bitwise AND, so 0 on either side wins:
     * a group with no UI entry starts at 1, and 1 & 0 gives 0 when the screenshot matched it.
     * Nothing is merged when the collection is null or no element groups are configured.
     */
    private void markAnalyzerResults(ResultCollection resultCollection, PageModel2 pageModel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69674")) {
            change.ipc$dispatch("69674", new Object[]{this, resultCollection, pageModel});
            return;
        }
        if ((ApmContext.getConfigProvider().isScreenshotEnabled()
            || ApmContext.getConfigProvider().isUiAnalysisEnabled()) &&
            resultCollection != null && ApmContext.getConfigProvider().getElementGroups() != null) {
            for (String elementAnalyzer : ApmContext.getConfigProvider().getElementGroups()) {
                int merged = 1;
                if (pageModel.analyzerResults.containsKey(elementAnalyzer)) {
                    merged = pageModel.analyzerResults.get(elementAnalyzer);
                }

                merged &= (!resultCollection.matchesGroup(elementAnalyzer) ? 1 : 0);
                pageModel.analyzerResults.put(elementAnalyzer, merged);
            }

        }
    }

    private void recordCosts(long screenshotStart, PageModel2 pageModel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69681")) {
            change.ipc$dispatch("69681", new Object[]{this, screenshotStart, pageModel});
            return;
        }
        // Measured from the model's endTime, not from the screenshot start, so it covers all work
        // after the page ended: endTime 10000 and now 10450 give 450.
        long totalCost = System.currentTimeMillis() - pageModel.endTime;
        pageModel.analysisCost = (int) totalCost;
        long screenshotCost = System.currentTimeMillis() - screenshotStart;
        Logger2.error(TAG, "screenshot analysis total cost: " + screenshotCost);
        Logger2.error(TAG, "analysis total cost: " + totalCost);
    }

    private void uploadScreenshotIfNeeded(final File file, final PageModel2 pageModel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69850")) {
            change.ipc$dispatch("69850", new Object[]{this, file, pageModel});
        } else {
            // Uploads only when some group verdict is 0 or a key element was found, and the
            // analysis produced a file.
            if ((pageModel.hasFailedAnalyzer() || pageModel.hasKeyElement) && file != null) {
                uploadAndWait(file, pageModel);
            }
        }
    }

    // Uploads the screenshot, waits up to the configured timeout, then removes the file.
    private void uploadAndWait(final File file, final PageModel2 pageModel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69837")) {
            change.ipc$dispatch("69837", new Object[]{this, file, pageModel});
        } else {
            // Either the global upload switch or the per-page switch is enough.
            boolean allowAll = ApmContext.getConfigProvider().isUploadEnabled();
            boolean allow = ApmContext.getConfigProvider().isUploadEnabledFor(pageModel.pageName);
            if (allowAll || allow) {
                // The latch blocks this executor thread until onComplete or the timeout, so
                // finishPage cannot run before then.
                final CountDownLatch latch = new CountDownLatch(1);
                ApmContext.getOptions()
                    .uploadScreenshot(file, ApmContext.getConfigProvider().getUploadTimeout(),
                        pageModel,
                        new BaseEWatcher.ReportCallback() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void onFailure(String url) {
                                IpChange callbackChange = $ipChange;
                                if (AndroidInstantRuntime.support(callbackChange, "69885")) {
                                    callbackChange.ipc$dispatch("69885", new Object[]{this, url});
                                    return;
                                }
                                Logger2.info(TAG, "screenshot upload url : " + url);
                                // The url received here is what the model carries as screenshotUrl
                                // when finishPage registers it.
                                pageModel.screenshotUrl = url;
                            }

                            @Override
                            public void onComplete() {
                                IpChange callbackChange = $ipChange;
                                if (AndroidInstantRuntime.support(callbackChange, "69877")) {
                                    callbackChange.ipc$dispatch("69877", new Object[]{this});
                                    return;
                                }
                                // Counted down before the delete so the waiting thread is released
                                // even if deletion throws.
                                latch.countDown();

                                try {
                                    file.delete();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });

                try {
                    // Timeout is in milliseconds; on expiry or interruption the method still goes
                    // on to the delete below.
                    latch.await(ApmContext.getConfigProvider().getUploadTimeout(),
                        TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                try {
                    // Removes the file when onComplete never ran or its delete did not take
                    // effect.
                    if (file.exists()) {
                        file.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

}
