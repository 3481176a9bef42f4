/*
 * Scores a screenshot by counting dark pixels outside a central masked box, turning the counts
 * into a dark-area rate, and flagging a white screen when that rate is below a page threshold.
 * analyze must run before buildResult or result, because those read whiteScreen and
 * blackPixelRate, which only analyze sets. analyze also writes timing, errorCount and a validity
 * flag to the shared PageModel2 report and hands its bitmap copy to EWatcherTool. It can also save
 * that copy as a JPEG whose File getFile returns. buildResult records 0 or 1 under the analyzer
 * name and returns a tooMuchSingleColor result only for a white screen.
 */
package me.ele.ewatcher.analyzer.screenshot;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.UUID;

import me.ele.ewatcher.analyzer.result.AnalyzerResult;
import me.ele.ewatcher.core.ApmContext;
import me.ele.ewatcher.event.PageModel2;
import me.ele.ewatcher.tool.EWatcherTool;
import me.ele.ewatcher.util.Logger2;

/**
 * A分析器，图像分析
 */
public class ScreenshotAnalyzer implements FileAnalyzer  {
    private static final String TAG = "c";

    /**
     * Stays false when analyze returns early on a null or recycled bitmap, so buildResult then
     * reports the page as not white.
     */
    private boolean whiteScreen;
    private PageModel2 report;
    private long costMillis;
    private float blackPixelRate;
    /**
     * Chooses the special column thresholds and the special page threshold instead of the
     * defaults.
     */
    private boolean isSpecialPage;
    private File file;

    public ScreenshotAnalyzer(PageModel2 report) {
        this.whiteScreen = false;
        isSpecialPage = report.isPageAllowed();
        this.report = report;
    }

    public void analyze(Bitmap map) {
        // Ratios are scaled to 0..255, e.g. 0.5 gives 127; a page ratio of 0 or less falls back to
        // the default. The same value serves as both the minimum alpha and the maximum gray for a
        // dark pixel.
        int pageAlphaTrendaHold = (int)(255 * ApmContext.getConfigProvider().getPageAlphaRatio(report.pageName));
        int defaultAlphaTrendaHold = (int)(255 * ApmContext.getConfigProvider().getDefaultAlphaRatio());
        int alphaTrendaHold = pageAlphaTrendaHold > 0 ? pageAlphaTrendaHold : defaultAlphaTrendaHold;
        if(map == null || map.isRecycled()) {
            return ;
        }
        // All work and the dispatch and save happen on this ARGB_8888 copy; resumeTime is set
        // after copying, so costMillis excludes the copy.
        Bitmap copiedMap = map.copy(Bitmap.Config.ARGB_8888, true);
        report.resumeTime = System.currentTimeMillis();

        int width = copiedMap.getWidth();
        int height = copiedMap.getHeight();
        int sum = width * height;

        int[] pixels = new int[sum];
        copiedMap.getPixels(pixels, 0, width, 0, 0, width, height);
        // count the black pixel on row and column
        int[] columns = new int[width];
        int[] rows = new int[height];

        // mask area, not concerned.
        int middleColumn = width / 2;
        int middleRow = height / 2;

        // Offsets give left, top, right and bottom distances from the centre, and at least four
        // entries are needed. With width 1080 and left/right offsets of 100, columns 441..639 are
        // masked (bounds exclusive).
        Integer[] offsets = ApmContext.getConfigProvider().getKeyElementOffsets();
        int xMask0 = middleColumn - offsets[0];
        int xMask1 = middleColumn + offsets[2];
        int yMask0 = middleRow - offsets[1];
        int yMask1 = middleRow + offsets[3];
        int blackItemCount = 0;
        for (int i = 0; i < sum; i++) {
            int x = i % width;
            // The pixel array is row-major, so the index splits into column and row this way.
            int y = i / width;
            int color = pixels[i];
            int alpha = Color.alpha(color);
            // Gray is the plain mean of red, green and blue; a pixel is dark when opaque enough,
            // outside the mask, and below the gray cutoff.
            int gray = (Color.red(color) + Color.green(color) + Color.blue(color)) / 3;
            // transparent/mask/black
            boolean isBlackBlob = alpha >= alphaTrendaHold
                    && !(x > xMask0 && x < xMask1 && y > yMask0 && y < yMask1)
                    && gray < alphaTrendaHold;
            // Counts every pixel that is not fully transparent, dark or not; zero means an
            // all-transparent image and sets the "fail" flag below.
            if (alpha != 0) {
                blackItemCount++;
            }
            int pixelGray = isBlackBlob ? 0 : 255;
            pixels[i] = Color.argb(alpha, pixelGray, pixelGray, pixelGray);
            // columns[x] and rows[y] end up holding the number of dark pixels in that column and
            // row; non-dark pixels add nothing.
            if (!isBlackBlob) {
                columns[x] += 0;
                rows[y] += 0;
            } else {
                columns[x] += 1;
                rows[y] += 1;
            }
        }

        EWatcherTool.getInstance().dispatchScreenshot(copiedMap);

        // Index 0 is the minimum dark pixels for a column to count, index 1 the minimum for a row.
        int thresholdWidth = isSpecialPage ? ApmContext.getConfigProvider().getSpecialColumnThresholds()[0] : ApmContext.getConfigProvider().getColumnThresholds()[0];
        int thresholdHeight = isSpecialPage ? ApmContext.getConfigProvider().getSpecialColumnThresholds()[1] : ApmContext.getConfigProvider().getColumnThresholds()[1];
        int blackColumnCount = 0;
        for (int i = 0; i < columns.length; i++) {
            if (columns[i] >= thresholdWidth) {
                ++blackColumnCount;
            }
        }

        int blackRowCount = 0;
        for (int i = 0; i < rows.length; i++) {
            if (rows[i] >= thresholdHeight) {
                ++blackRowCount;
            }
        }

        // The rate is the area of the grid of dark columns times dark rows over all pixels, e.g.
        // 540 columns × 960 rows in 1080×1920 gives 0.25.
        blackPixelRate = blackColumnCount * blackRowCount * 1.0f / sum;

        BigDecimal bigDecimal = new BigDecimal(blackPixelRate);
        // Rounds to three decimals half-up; errorCount stores it per mille, so 0.25 becomes 250.
        bigDecimal = bigDecimal.setScale(3, RoundingMode.HALF_UP);
        blackPixelRate = bigDecimal.floatValue();
        report.errorCount = (int)(blackPixelRate * 1000);

        Logger2.error(TAG, "--wCount-->" + blackColumnCount + "--hCount-->" + blackRowCount);
        Logger2.error(TAG, "A analyzer has color " + blackPixelRate * 100 + "%");
        float pageTrendaHold = ApmContext.getConfigProvider().getPageThreshold(report.pageName);
        float trendaHold = isSpecialPage ? ApmContext.getConfigProvider().getSpecialPageThreshold() : ApmContext.getConfigProvider().getDefaultPageThreshold();
        // A positive page threshold overrides the special or default one; the screen is white only
        // when the rate is strictly below it.
        trendaHold = pageTrendaHold > 0 ? pageTrendaHold : trendaHold;
        whiteScreen = blackPixelRate < trendaHold;

        Logger2.error(TAG, "A analyzer pageThreshold " + pageTrendaHold + " threshold:" + trendaHold + " blackPixelRate:" + blackPixelRate + " isWhiteScreen:" + whiteScreen);
        costMillis = System.currentTimeMillis() - report.resumeTime;

        report.putAnalyzerCounter(getName(), (int) costMillis);

        if (report.pageParams != null) {
            report.pageParams.put("bitmapValidAnalyzer", blackItemCount == 0 ? "fail" : "success");
        }

        Logger2.error(TAG, "A analyzer cost: " + costMillis);

        boolean saveScreenshot = ApmContext.getConfigProvider().isSaveScreenshotEnabled();
        // Saves when enabled for this page or globally, as a randomly named low-quality (10) JPEG
        // in the cache directory. Write errors are only printed, and file still points at the
        // path.
        if (ApmContext.getConfigProvider().isScreenshotEnabledFor(report.pageName) || saveScreenshot) {
            ApmContext.getInstance();
            String cacheRoot = ApmContext.getApplication().getCacheDir().getAbsolutePath();
            String fileName = UUID.randomUUID().toString();
            file = new File(cacheRoot + "/" + fileName + ".jpg");
            FileOutputStream fos = null;
            try {
                if (!file.exists()) {
                    file.createNewFile();
                }

                fos = new FileOutputStream(file);
                copiedMap.compress(Bitmap.CompressFormat.JPEG, 10, fos);
                fos.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes 0 for a white screen with the rate as detail, else 1 and null; the group discards
     * null results.
     */
    public AnalyzerResult buildResult() {
        Logger2.error(TAG, "analyzer A result, whiteScreen : " + whiteScreen);
        if (whiteScreen) {
            this.report.putAnalyzerInt(getName(), 0);
            return new AnalyzerResult(AnalyzerResult.tooMuchSingleColor, "深色区块占比:" + blackPixelRate + "");
        } else {
            this.report.putAnalyzerInt(getName(), 1);
            return null;
        }
    }

    @Override
    public File getFile() {
        return file;
    }

    @Override
    public String getName() {
        return "screenshotAnalyzer";
    }

    @Override
    public AnalyzerResult result() {
        return buildResult();
    }
}
