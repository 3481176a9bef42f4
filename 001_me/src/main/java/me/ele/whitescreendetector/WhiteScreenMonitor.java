/*
 * Runs a white-screen check on each page as it is paused, combining a view-tree analysis on the
 * pausing thread with a screenshot analysis on a Coordinator background task. onPageResumed stamps
 * the page start time and resets screenshot state. onPagePaused resolves the page name, decides
 * whether the page is eligible, runs analyzeUi, captures a bitmap and hands it to
 * analyzeScreenshot. The two halves share analysisResults, keyElementResult and analyzeLatch. The
 * background task waits up to 500 ms on the latch, merges both results, may upload the screenshot
 * file, and finishes the report through PageAvailabilityReporter.
 */
package me.ele.whitescreendetector;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.task.Coordinator;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import me.ele.whitescreendetector.analyzer.screenshot.ScreenshotAnalyzerGroup;
import me.ele.whitescreendetector.analyzer.screenshot.ScreenshotSource;
import me.ele.whitescreendetector.analyzer.ui.ElementAnalyzerGroup;
import me.ele.whitescreendetector.analyzer.ui.tree.ViewTreeAnalyzer;
import me.ele.whitescreendetector.config.DetectConfig;
import me.ele.whitescreendetector.lifecycle.AppLifecycle;
import me.ele.whitescreendetector.lifecycle.PageLifecycleListener;
import me.ele.whitescreendetector.reason.ReasonRecorder;
import me.ele.whitescreendetector.report.PageAvailabilityReporter;
import me.ele.whitescreendetector.screenshot.ScreenshotDetector;
import me.ele.whitescreendetector.screenshot.ScreenshotState;
import me.ele.whitescreendetector.util.ImageUploader;
import me.ele.whitescreendetector.util.Logger2;
import me.ele.whitescreendetector.util.ScreenCapture;
import me.ele.whitescreendetector.util.WindowViewFinder;

public class WhiteScreenMonitor implements PageLifecycleListener {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-778461473);
        ReportUtil.addClassCallTime(1747629005);
    }

    private static final String TAG = WhiteScreenMonitor.class.getSimpleName();

    /**
     * Wall-clock time of the last resume; zeroed at the end of every onPagePaused.
     */
    private long pageStartTime = 0L;
    /**
     * Set when a detection begins; analyzeScreenshot measures the total analysis time from it.
     */
    private long detectStartTime = 0L;
    /**
     * Name and group of the page being paused, set by updatePageName and read later by the
     * background task.
     */
    private String activityName;
    private String activityGroup;
    /**
     * Created lazily by getScreenshotSource; go through that accessor rather than reading this
     * field.
     */
    private ScreenshotState screenshotSource = null;
    private boolean detectEnable = false;
    /**
     * Per result key, whether the page is flagged. analyzeUi fills it on the pausing thread, and
     * analyzeScreenshot merges into it and reads it on the background task.
     */
    private Map<String, Boolean> analysisResults = new HashMap<>();
    private boolean keyElementResult = false;
    /**
     * Counted down by analyzeUi so analyzeScreenshot can wait for the UI pass; stays null until
     * the count analyzer has run once.
     */
    private CountDownLatch analyzeLatch;
    /**
     * Whether a late upload callback may still set the screenshot URL; reportFile sets it from
     * whether the upload completed in time.
     */
    private boolean reportEnabled = true;

    /**
     * create instance of WhiteScreenMonitor
     */
    private static class SingletonHolder {
        static {
            ReportUtil.addClassCallTime(1219151665);
        }

        /**
         * Built on first access to SingletonHolder, which Java class initialization performs
         * exactly once.
         */
        private static WhiteScreenMonitor INSTANCE = new WhiteScreenMonitor();
    }

    private WhiteScreenMonitor() {

    }

    public static WhiteScreenMonitor getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62626")) {
            return (WhiteScreenMonitor) change.ipc$dispatch("62626", new Object[0]);
        }
        return SingletonHolder.INSTANCE;
    }

    /**
     * start listen page lifecycle
     */
    public void start() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62749")) {
            change.ipc$dispatch("62749", new Object[]{this});
            return;
        }

        // Registers this monitor for page and fragment callbacks through a new AppLifecycle.
        new AppLifecycle().register(this);
    }

    private void updateDetectEnable(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62599")) {
            change.ipc$dispatch("62599", new Object[]{this, activity});
            return;
        }

        // A page without a window is never checked. Otherwise the whitelist wins over the
        // blacklist, so a whitelisted name is enabled even if also blacklisted. Reads
        // activityName, so updatePageName must run first.
        if (activity.getWindow() == null) {
            detectEnable = false;
            return;
        }
        if (DetectConfig.isInWhitelist(activityName)) {
            detectEnable = true;
            return;
        }
        detectEnable = DetectConfig.isNotInBlacklist(activityName);
    }

    @Override
    public void onPageResumed(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62717")) {
            change.ipc$dispatch("62717", new Object[]{this, activity});
            return;
        }

        // Marks the start of the stay that shouldDetect measures, and resets the screenshot state
        // whose isTaken is checked on pause.
        pageStartTime = System.currentTimeMillis();
        getScreenshotSource().reset();
    }

    @Override
    public void onPageCreated(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62736")) {
            change.ipc$dispatch("62736", new Object[]{this, activity});
        }

    }

    @Override
    public void onPagePaused(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62700")) {
            change.ipc$dispatch("62700", new Object[]{this, activity});
            return;
        }

        // Order matters: the name must be set before updateDetectEnable reads it.
        updatePageName(activity);
        updateDetectEnable(activity);
        Logger2.error(TAG, activityName + "---start detectEnable--->" + detectEnable);
        if (detectEnable) {
            boolean hasScreenShot = getScreenshotSource().isTaken();
            if (hasScreenShot) {
                Logger2.warn(TAG, "hasScreenShot");
            }
            // A detection runs if the stay was long enough and the reporter accepts a new report,
            // or if a screenshot was taken regardless of stay.
            if (shouldDetect() || hasScreenShot) {
                detectStartTime = System.currentTimeMillis();
                // Drops the previous detection's results before analyzeUi refills them.
                analysisResults.clear();
                keyElementResult = false;

                PageAvailabilityReporter.getInstance().setPageInfo(activityName, activityGroup);
                // Hybrid container pages skip the view-tree pass, so analyzeLatch keeps its
                // earlier value and the background wait may return at once.
                if (!DetectConfig.isHybridContainer(activity.getClass().getSimpleName())) {
                    analyzeUi(activity);
                }

                Bitmap bitmap = null;
                long startTime = System.currentTimeMillis();
                if (DetectConfig.isScreenshotAnalyzerEnabled()) {
                    try {
                        // If capture throws, bitmap stays null and analyzeScreenshot records the
                        // screenshot as unqualified.
                        bitmap = ScreenCapture.capture(activity);
                        Logger2.error(TAG, "---screenshot cost time-->" + (System.currentTimeMillis() - startTime));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    runScreenshotAnalysis(bitmap);
                }
            }
            PageAvailabilityReporter.getInstance().deliverResult(activityName, activityGroup, false, "页面浏览时间过短");
            Logger2.error(TAG, "-analysis total cost in main thread-->" + (System.currentTimeMillis() - detectStartTime));
        } else {
            PageAvailabilityReporter.getInstance().deliverResult(activityName, activityGroup, false, "页面不在白名单");
        }

        // After zeroing, a pause without a preceding resume measures the stay from epoch 0, so the
        // interval check passes.
        pageStartTime = 0;
    }

    private ReasonRecorder analyzeUi(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62754")) {
            return (ReasonRecorder) change.ipc$dispatch("62754", new Object[]{this, activity});
        }

        // Does nothing and returns null unless the count analyzer is enabled; onPagePaused ignores
        // the returned recorder.
        if (DetectConfig.isCountAnalyzerEnabled()) {
            long startTime = System.currentTimeMillis();
            // A fresh latch per detection lets analyzeScreenshot wait until the view-tree pass
            // below has finished.
            analyzeLatch = new CountDownLatch(1);
            View decorView = activity.getWindow().getDecorView();
            ElementAnalyzerGroup group = new ElementAnalyzerGroup();
            ViewTreeAnalyzer treeAnalyzer = new ViewTreeAnalyzer(group);
            treeAnalyzer.analyze(decorView);
            // The topmost decor view, when present, is fed into the same analyzer group, so a
            // dialog's views count toward the same result.
            View topDecorView = WindowViewFinder.getTopDecorView();
            if (topDecorView != null) {
                treeAnalyzer.analyze(topDecorView);
                Logger2.warn(TAG, "hasDialog");
            }
            ReasonRecorder recorder = group.buildResult();
            recorder.report();
            long costTime = System.currentTimeMillis() - startTime;
            PageAvailabilityReporter.getInstance().putMeasureTime("countAnalyzerTime", costTime);
            Logger2.error(TAG, "ui analyzer cost: " + costTime);
            analyzeLatch.countDown();

            // Each configured key is flagged when the recorder has a reason matching the key's
            // combo from DetectConfig.getResultCombo; a null key list leaves the map empty.
            if (DetectConfig.getResultKeys() != null) {
                for (String key: DetectConfig.getResultKeys()) {
                    analysisResults.put(key, recorder.hasReason(DetectConfig.getResultCombo(key)));
                }
            }

            // Read later to upload the screenshot even when the combined result is false.
            keyElementResult = recorder.hasReason("keyElementAnalyzer");
            // Counts 1 when the union result is absent or false and 0 when it is true; the same
            // inverted convention is used for every result count.
            PageAvailabilityReporter.getInstance().putResultCount("elementsUnionResult",
                    !Boolean.TRUE.equals(analysisResults.get("result")) ? 1 : 0);
            return recorder;
        }
        return null;
    }

    private void runScreenshotAnalysis(Bitmap bitmap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62727")) {
            change.ipc$dispatch("62727", new Object[]{this, bitmap});
            return;
        }

        // Moves the screenshot analysis off the pausing thread; the bitmap is handed over and
        // recycled there.
        Coordinator.execute(() -> analyzeScreenshot(bitmap));
    }

    private void analyzeScreenshot(Bitmap bitmap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62644")) {
            change.ipc$dispatch("62644", new Object[]{this, bitmap});
            return;
        }

        boolean result = false;
        File file = null;
        ReasonRecorder recorder = null;
        long startTime = System.currentTimeMillis();
        // There are three cases. An enabled analyzer with a usable bitmap is analyzed, its file
        // kept and the bitmap recycled. An exception marks both screenshot analyzers as error with
        // count 1. A null or recycled bitmap marks them unqualified. With the analyzer disabled
        // and a usable bitmap, nothing is recorded.
        if (DetectConfig.isScreenshotAnalyzerEnabled() && bitmap != null && !bitmap.isRecycled()) {
            try {
                ScreenshotAnalyzerGroup analyzer = new ScreenshotAnalyzerGroup(activityName);
                analyzer.analyze(bitmap);
                recorder = analyzer.collectResults();
                recorder.report();
                file = analyzer.getFile();
                if (bitmap != null) {
                    bitmap.recycle();
                }
            } catch (Exception e) {
                PageAvailabilityReporter.getInstance()
                        .putAnalyzerResult("screenshotAAnalyzer", "error")
                        .putAnalyzerResult("screenshotBAnalyzer", "error")
                        .putResultCount("screenshotAnalyzerAResult", 1)
                        .putResultCount("screenshotAnalyzerBResult", 1)
                        .appendExtraInfo("exception", "get screenshot exception");
                e.printStackTrace();
            }
        } else if (bitmap == null || bitmap.isRecycled()) {
            PageAvailabilityReporter.getInstance()
                    .putAnalyzerResult("screenshotAAnalyzer", "unqualified")
                    .putAnalyzerResult("screenshotBAnalyzer", "unqualified")
                    .putResultCount("screenshotAnalyzerAResult", 1)
                    .putResultCount("screenshotAnalyzerBResult", 1)
                    .appendExtraInfo("exception", "get screenshot fail");
        }

        // wait briefly for the UI analysis running on the main thread
        CountDownLatch latch = analyzeLatch;
        // Waits at most 500 ms; if the UI pass has not finished by then, merging proceeds with
        // whatever analysisResults holds. A latch already at zero returns immediately.
        if (latch != null) {
            try {
                latch.await(500, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // The merge and the final report happen only when at least one analyzer is enabled.
        if (DetectConfig.isScreenshotAnalyzerEnabled() || DetectConfig.isCountAnalyzerEnabled()) {
            // Screenshot reasons are ORed into the UI results per key, matched by the key itself
            // rather than its combo. For example, a key the UI pass set false becomes true if the
            // screenshot recorder has that reason. Without a screenshot recorder the UI results
            // stand.
            if (recorder != null && DetectConfig.getResultKeys() != null) {
                for (String key: DetectConfig.getResultKeys()) {
                    if (analysisResults.get(key) != null) {
                        analysisResults.put(key, analysisResults.get(key) | recorder.hasReason(key));
                    } else {
                        analysisResults.put(key, recorder.hasReason(key));
                    }
                }
            }

            // The key "result" carries the overall verdict; when it is absent the page counts as
            // not white.
            if (analysisResults.get("result") != null) {
                result = analysisResults.get("result");
            }

            Logger2.error(TAG, activityName + " total analysis result, isWhiteScreen: " + result);

            long totalTime = System.currentTimeMillis() - detectStartTime;
            PageAvailabilityReporter.getInstance().setTotalTime(totalTime);
            long screenShotTime = System.currentTimeMillis() - startTime;
            Logger2.error(TAG, "screenshot analysis total cost: " + screenShotTime);
            Logger2.error(TAG, "analysis total cost: " + totalTime);

            // The screenshot is uploaded only when the page looked white or the key-element
            // analyzer flagged it, and an analysis file exists.
            if ((result || keyElementResult) && file != null) {
                reportFile(file);
            }

            PageAvailabilityReporter.getInstance().setExperimentId(DetectConfig.getExperimentId());
            // Each key counts 0 when flagged and 1 when not; for example, result=true gives 0.
            for (Map.Entry<String, Boolean> entry : analysisResults.entrySet()) {
                PageAvailabilityReporter.getInstance().putResultCount(entry.getKey(), entry.getValue() ? 0 : 1);
            }
            // Runs after reportFile's blocking wait, so a URL delivered in time is part of the
            // report.
            PageAvailabilityReporter.getInstance().finishAndReport();
        }

    }

    private void reportFile(File file) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62766")) {
            change.ipc$dispatch("62766", new Object[]{this, file});
            return;
        }

        // Blocks the background task until the upload completes or the configured threshold in
        // milliseconds passes.
        CountDownLatch latch = new CountDownLatch(1);

        // Cleared first so an earlier page's URL is not reported if this upload does not set one.
        PageAvailabilityReporter.getInstance().setScreenshotUrl("");
        reportEnabled = true;
        ImageUploader.uploadImage(file, new ImageUploader.UploadCallback() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-777164884);
                ReportUtil.addClassCallTime(-945899827);
            }

            @Override
            public void onUploaded(String url) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "62557")) {
                    change.ipc$dispatch("62557", new Object[]{this, url});
                    return;
                }

                // Ignored once the wait has timed out, since reportEnabled is then false.
                if (reportEnabled) {
                    PageAvailabilityReporter.getInstance().setScreenshotUrl(url);
                }

            }

            @Override
            public void onComplete() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "62540")) {
                    change.ipc$dispatch("62540", new Object[]{this});
                    return;
                }

                // Releases the waiting task, then deletes the local screenshot file.
                latch.countDown();
                try {
                    file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        try {
            // True if onComplete arrived within the threshold. For example, with a threshold of
            // 3000 and an upload finishing after 4000 ms, await returns false, so a late
            // onUploaded leaves the URL empty. On interruption the flag stays true.
            reportEnabled = latch.await((int) DetectConfig.getUploadDurationThreshold(), TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private boolean shouldDetect() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62617")) {
            return (Boolean) change.ipc$dispatch("62617", new Object[]{this});
        }

        // Resumed at 10,000 ms and paused at 12,500 ms gives a stay of 2,500 ms, which passes an
        // interval of 2,000. tryStartReport is called only when the stay is long enough, because
        // && short-circuits.
        long pageStayDuration = System.currentTimeMillis() - pageStartTime;
        return pageStayDuration >= DetectConfig.getNativeDetectInterval()
            && PageAvailabilityReporter.getInstance().tryStartReport();
    }

    private ScreenshotState getScreenshotSource() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62640")) {
            return (ScreenshotState) change.ipc$dispatch("62640", new Object[]{this});
        }

        // Created on first use; the same ScreenshotDetector instance then serves every page.
        if (screenshotSource == null) {
            screenshotSource = new ScreenshotDetector();
        }
        return screenshotSource;
    }

    private String updatePageName(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62630")) {
            return (String) change.ipc$dispatch("62630", new Object[]{this, activity});
        }

        // A page implementing ScreenshotSource supplies its own name and group, with an empty
        // group becoming "unknown". Other pages use the class simple name and the group "native".
        // A null activity leaves the previous name in place.
        if (activity != null) {
            if (activity instanceof ScreenshotSource) {
                ScreenshotSource source = (ScreenshotSource) activity;
                activityName = source.getKey();
                activityGroup = source.getValue();
                if (TextUtils.isEmpty(activityGroup)) {
                    activityGroup = "unknown";
                }
            } else {
                activityName = activity.getClass().getSimpleName();
                activityGroup = "native";
            }
        }
        return activityName;
    }

    @Override
    public void onFragmentStarted(Activity activity, FragmentManager fragmentManager, Fragment fragment) {
        IpChange change = $ipChange;
        // onPageCreated and the fragment callbacks do nothing beyond the guard; detection is
        // driven only by page resume and pause.
        if (AndroidInstantRuntime.support(change, "62671")) {
            change.ipc$dispatch("62671", new Object[]{this, activity, fragmentManager, fragment});
        }

    }

    @Override
    public void onFragmentResumed(Activity activity, FragmentManager fragmentManager, Fragment fragment) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62664")) {
            change.ipc$dispatch("62664", new Object[]{this, activity, fragmentManager, fragment});
        }

    }

    @Override
    public void onFragmentPaused(Activity activity, FragmentManager fragmentManager, Fragment fragment) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62687")) {
            change.ipc$dispatch("62687", new Object[]{this, activity, fragmentManager, fragment});
        }

    }

}
