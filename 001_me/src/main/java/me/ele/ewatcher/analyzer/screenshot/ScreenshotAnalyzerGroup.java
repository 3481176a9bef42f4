/*
 * Runs each contained FileAnalyzer on the shared executor and gathers the non-empty results into a
 * ResultCollection; the constructor adds a single ScreenshotAnalyzer. analyze fans the work out.
 * collectResult blocks up to one second on a latch that each analyzer run counts down, then reads
 * each result and takes the screenshot file. Failures mark "screenshotAnalyzer" as -1 with an
 * exception message on the shared report.
 */
package me.ele.ewatcher.analyzer.screenshot;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import me.ele.ewatcher.analyzer.result.AnalyzerResult;
import me.ele.ewatcher.analyzer.result.ResultCollection;
import me.ele.ewatcher.analyzer.result.ResultSource;
import me.ele.ewatcher.core.ApmContext;
import me.ele.ewatcher.event.PageModel2;

/**
 * 图像分析器的分析组合器，是一个分析器总分析器
 */
public class ScreenshotAnalyzerGroup implements ResultSource<ResultCollection>, Analyzer {
    private static final String TAG = "d";
    private File file;
    /**
     * The latch count is taken from this list's size in the constructor, so analyzers must be
     * added before the latch is built.
     */
    private List<FileAnalyzer> analyzers = new ArrayList<>();
    /**
     * 等待所有分析器执行完成后再收集结果
     */
    private CountDownLatch latch;

    private PageModel2 report;

    public ScreenshotAnalyzerGroup(PageModel2 report) {
        this.report = report;
        analyzers.add(new ScreenshotAnalyzer(report));

        /**
         * countDown的计数值在初始化的时候传入，如果出现新的Analyzer，计数值也要更新！
         * */
        latch = new CountDownLatch(analyzers.size());
    }

    public void analyze(Bitmap bitmap) {
        // Returns without starting any analyzer, so the latch is never counted down and
        // collectResult waits the full second.
        if (bitmap == null || bitmap.isRecycled()) {
            report.putAnalyzerInt("screenshotAnalyzer", -1)
                    .putAnalyzerString("exception", "get screenshot fail");
            return;
        }

        for (FileAnalyzer analyzer : analyzers) {
            ApmContext.getExecutor().execute(() -> runAnalyzer(analyzer, bitmap));
        }
    }

    /**
     * The latch is counted down in finally, so an analyzer that throws still releases
     * collectResult.
     */
    private void runAnalyzer(FileAnalyzer analyzer, Bitmap bitmap) {
        try {
            analyzer.analyze(bitmap);
        } catch (Exception e) {
            report.putAnalyzerInt("screenshotAnalyzer", -1)
                    .putAnalyzerString("exception", "analysis screenshot exception");
            e.printStackTrace();
        } finally {
            // 发生异常时也要countDown
            latch.countDown();
        }
    }

    /**
     * 结果收集
     */
    public ResultCollection collectResult() {
        ResultCollection resultCollection = new ResultCollection();
        try {
            // The timeout result is not checked, so after one second the loop reads whatever state
            // each analyzer holds then.
            latch.await(1000, TimeUnit.MILLISECONDS);
            for (FileAnalyzer analyzer : analyzers) {
                if (analyzer instanceof ScreenshotAnalyzer) {
                    // Null when no screenshot was saved.
                    file = analyzer.getFile();
                }
                AnalyzerResult result = analyzer.result();
                // Only results carrying a reason are kept, keyed by analyzer name.
                if (result != null && !TextUtils.isEmpty(result.getReason())) {
                    resultCollection.addResult(analyzer.getName(), result);
                }
            }
        } catch (InterruptedException e) {
            report.putAnalyzerInt("screenshotAnalyzer", -1)
                    .putAnalyzerString("exception", "analysis screenshot exception");
            e.printStackTrace();
        }

        return resultCollection;
    }

    public File getFile() {
        return file;
    }

    @Override
    public ResultCollection result() {
        return collectResult();
    }

    @Override
    public String getName() {
        return "screenshotAnalyzerGroup";
    }
}
