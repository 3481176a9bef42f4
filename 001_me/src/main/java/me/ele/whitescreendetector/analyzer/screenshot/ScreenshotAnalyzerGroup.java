/*
 * Runs BlockAnalyzer and PixelCompareAnalyzer in parallel on one screenshot and gathers their
 * reasons into a ReasonRecorder. Both analyzers share one online flag, set by whether the page URL
 * is in DetectConfig's simple list. analyze hands each analyzer to Coordinator, and each task
 * counts down a latch sized to the number of analyzers. collectResults waits on that latch, then
 * asks every analyzer for its result. The latch is created once in the constructor and never
 * reset, so later analyze calls do not make collectResults wait again.
 */
package me.ele.whitescreendetector.analyzer.screenshot;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.taobao.android.task.Coordinator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import me.ele.whitescreendetector.config.DetectConfig;
import me.ele.whitescreendetector.reason.Reason;
import me.ele.whitescreendetector.reason.ReasonRecorder;
import me.ele.whitescreendetector.reason.ResultSupplier;
import me.ele.whitescreendetector.report.PageAvailabilityReporter;

public class ScreenshotAnalyzerGroup implements Analyzer, ResultSupplier {

    private final static String TAG = ScreenshotAnalyzerGroup.class.getSimpleName();

    private List<FileAnalyzer> analyzers = new ArrayList<>();

    private CountDownLatch latch;

    private File file;

    public ScreenshotAnalyzerGroup(String url) {
        boolean isOnline = DetectConfig.isInSimpleList(url);
        analyzers.add(new BlockAnalyzer(isOnline));
        analyzers.add(new PixelCompareAnalyzer(isOnline));
        latch = new CountDownLatch(analyzers.size());
    }

    @Override
    public void analyze(Bitmap screenshot) {
        // With no usable bitmap, both analyzers are marked unqualified with count 1 and no task
        // runs. The latch is then never counted down, so collectResults waits the full timeout.
        if (screenshot != null && !screenshot.isRecycled()) {
            for (FileAnalyzer analyzer : analyzers) {
                Coordinator.execute(() -> analyzeWith(analyzer, screenshot));
            }
        } else {
            PageAvailabilityReporter.getInstance().putAnalyzerResult("screenshotAAnalyzer", "unqualified")
                    .putAnalyzerResult("screenshotBAnalyzer", "unqualified")
                    .putResultCount("screenshotAnalyzerAResult", 1)
                    .putResultCount("screenshotAnalyzerBResult", 1)
                    .appendExtraInfo("exception", "get screenshot fail");
        }
    }

    private void analyzeWith(FileAnalyzer analyzer, Bitmap screenshot) {
        try {
            analyzer.analyze(screenshot);
        } catch (Exception e) {
            // Both analyzers are marked as error whichever one threw. The finally block still
            // counts down, so the wait in collectResults is not extended.
            PageAvailabilityReporter.getInstance().putAnalyzerResult("screenshotAAnalyzer", "error")
                    .putAnalyzerResult("screenshotBAnalyzer", "error")
                    .putResultCount("screenshotAnalyzerAResult", 1)
                    .putResultCount("screenshotAnalyzerBResult", 1)
                    .appendExtraInfo("exception", "analysis screenshot exception");
            e.printStackTrace();
        } finally {
            latch.countDown();
        }
    }

    @Override
    public Object result() {
        return collectResults();
    }


    public ReasonRecorder collectResults() {
        ReasonRecorder recorder = new ReasonRecorder();

        try {
            // Waits at most 1000 ms and ignores whether it timed out. An analyzer still running is
            // read with its fields as they stand, for example whiteScreen still false.
            latch.await(1000, TimeUnit.MILLISECONDS);
            for (FileAnalyzer analyzer : analyzers) {
                // Only BlockAnalyzer saves an image, so the group's file comes from it and stays
                // null until collectResults runs.
                if (analyzer instanceof BlockAnalyzer) {
                    file = analyzer.getFile();
                }

                Reason reason = analyzer.result();
                // Reasons without a message are dropped, and PixelCompareAnalyzer always returns
                // null, so only BlockAnalyzer can add one.
                if (reason != null && !TextUtils.isEmpty(reason.getMessage())) {
                    recorder.addReason(analyzer.getName(), reason);
                }
            }
        } catch (InterruptedException e) {
            PageAvailabilityReporter.getInstance().putAnalyzerResult("screenshotAAnalyzer", "error")
                    .putAnalyzerResult("screenshotBAnalyzer", "error")
                    .putResultCount("screenshotAnalyzerAResult", 1)
                    .putResultCount("screenshotAnalyzerBResult", 1)
                    .appendExtraInfo("exception", "analysis screenshot exception");
            e.printStackTrace();
        }
        return recorder;
    }

    public File getFile() {
        return file;
    }


    @Override
    public String getName() {
        return "screenshotAnalyzerGroup";
    }
}
