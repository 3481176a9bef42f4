/*
 * Binarizes a screenshot by comparing each pixel's RGB average with a gray threshold, then counts
 * the black pixels in each column and each row. The counts turn into a dark-area ratio built from
 * the columns and rows that pass their thresholds. analyze must run before result, getResult and
 * getFile, because it fills darkRatio, whiteScreen and, when saving is enabled, file. The ratio
 * goes to PageAvailabilityReporter in thousandths. The verdict depends on whether the ratio falls
 * below one minus the available rate. Thresholds and rates come from DetectConfig's online or
 * default set, chosen by the constructor flag.
 */
package me.ele.whitescreendetector.analyzer.screenshot;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.UUID;

import me.ele.whitescreendetector.app.AppContext2;
import me.ele.whitescreendetector.config.DetectConfig;
import me.ele.whitescreendetector.reason.Reason;
import me.ele.whitescreendetector.report.PageAvailabilityReporter;
import me.ele.whitescreendetector.util.Logger2;

public class BlockAnalyzer implements FileAnalyzer {
    private final static String TAG = BlockAnalyzer.class.getSimpleName();

    // 从A分析器获取的深色区块占比
    private float darkRatio;
    /**
     * Stays false when analyze returns early on a null or recycled bitmap, so getResult then
     * reports success.
     */
    private boolean whiteScreen = false;
    private long elapsed;
    private File file;


    /**
     * When true, analyze uses DetectConfig's online color thresholds and available rate instead of
     * the default ones.
     */
    private boolean online;

    public BlockAnalyzer(boolean online) {
        this.online = online;
    }

    @Override
    public void analyze(Bitmap screenshot) {
        int grayThreshold = DetectConfig.getGrayThreshold();

        if (screenshot == null || screenshot.isRecycled()) {
            return;
        }
        // Pixels are read from an ARGB_8888 mutable copy, so the caller's bitmap is only read, and
        // this copy is what gets saved as JPEG below.
        Bitmap mutableBitmap = screenshot.copy(Bitmap.Config.ARGB_8888, true);

        long startTime = System.currentTimeMillis();
        int width = mutableBitmap.getWidth();
        int height = mutableBitmap.getHeight();

        int[] pixArray = new int[width * height];
        int len = pixArray.length;

        mutableBitmap.getPixels(pixArray, 0, width, 0, 0, width, height);

        int x_arr[] = new int[width];
        int y_arr[] = new int[height];

        for (int i = 0; i < len; i++) {
            int color = pixArray[i];
            int r = Color.red(color);
            int g = Color.green(color);
            int b = Color.blue(color);
            // Integer average: for example (30, 60, 90) gives 60, which turns black for any
            // threshold above 60. Alpha is carried over unchanged.
            int avg = (r + g + b) / 3;
            int alpha = Color.alpha(color);
            int newColor;
            if (avg < grayThreshold) {

                newColor = 0;
            } else {
                newColor = 255;
            }
            pixArray[i] = Color.argb(alpha, newColor, newColor, newColor);


            // getPixels with stride width stores rows one after another, so i % width is the
            // column and i / width is the row.
            int x = i % width;
            x_arr[x] = x_arr[x] + (newColor == 255 ? 0 : 1);


            int y = i / width;
            y_arr[y] = y_arr[y] + (newColor == 255 ? 0 : 1);

        }


        // Index 0 is the least number of black pixels a column needs to count, and index 1 is the
        // least a row needs.
        int colorThresholdW = online ? DetectConfig.getOnlineColorThreshold()[0] : DetectConfig.getColorThreshold()[0];
        int colorThresholdH = online ? DetectConfig.getOnlineColorThreshold()[1] : DetectConfig.getColorThreshold()[1];
        int wCount = 0;
        for (int i = 0; i < x_arr.length; i++) {
            if (x_arr[i] >= colorThresholdW) {
                wCount++;
            }
        }


        int hCount = 0;
        for (int i = 0; i < y_arr.length; i++) {
            if (y_arr[i] >= colorThresholdH) {
                hCount++;
            }
        }

        // This counts the cells where a qualifying column crosses a qualifying row. For example,
        // 540 columns and 960 rows on a 1080×1920 shot give 518400 / 2073600 = 0.25, which is
        // reported as 250.
        darkRatio = wCount * hCount * 1.0f / len;
        darkRatio = new BigDecimal(darkRatio).setScale(3, RoundingMode.HALF_UP).floatValue();

        PageAvailabilityReporter.getInstance().setBlackRateA((int) (darkRatio * 1000));

        Logger2.error(TAG, "--wCount-->" + wCount + "--hCount-->" + hCount);
        Logger2.error(TAG, "A analyzer has color " + (darkRatio) * 100f + "%");
        float availableRate = online ? DetectConfig.getOnlineAvailableRate() : DetectConfig.getAvailableRate();
        // new BigDecimal(float) takes the float's exact binary value. So 0.9f gives 1 −
        // 0.8999999762 = 0.1000000238, rounded to 0.100, and a ratio of 0.25 is not below that, so
        // the page is not a white screen.
        whiteScreen = darkRatio < new BigDecimal(1).subtract(new BigDecimal(availableRate)).setScale(3, RoundingMode.HALF_UP).floatValue();

        elapsed = System.currentTimeMillis() - startTime;
        PageAvailabilityReporter.getInstance().putMeasureTime("screenshotAnalyzerATime", elapsed);
        Logger2.error(TAG, "A analyzer cost: " + elapsed);

        // The image is written under a random name in the app cache dir at JPEG quality 10, which
        // needs AppContext2's Application to be set. Errors are only printed, and file stays
        // assigned even when writing failed.
        if (DetectConfig.isSaveScreenshot()) {
            String path = AppContext2.getInstance().getApplication().getCacheDir().getAbsolutePath();
            file = new File(path + "/" + UUID.randomUUID().toString() + ".jpg");
            FileOutputStream fos = null;
            try {
                if (!file.exists()) file.createNewFile();
                fos = new FileOutputStream(file);
                boolean isCompressed = mutableBitmap.compress(Bitmap.CompressFormat.JPEG, 10, fos);
                PageAvailabilityReporter.getInstance().appendExtraInfo("compressBitmap", isCompressed ? "1" : "0");
                fos.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (null != fos) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    @Override
    public Reason result() {
        return getResult();
    }


    /**
     * Reports fail with count 0 or success with count 1. Only in the white-screen case does it
     * return a tooMuchSingleColor reason carrying the ratio.
     */
    public Reason getResult() {
        Logger2.error(TAG, "analyzer A result, whiteScreen : " + whiteScreen);

        if (whiteScreen) {
            PageAvailabilityReporter.getInstance().putAnalyzerResult("screenshotAAnalyzer", "fail")
                    .putResultCount("screenshotAnalyzerAResult", 0);
            return new Reason(Reason.tooMuchSingleColor, "深色区块占比:" + darkRatio);
        } else {
            PageAvailabilityReporter.getInstance().putAnalyzerResult("screenshotAAnalyzer", "success")
                    .putResultCount("screenshotAnalyzerAResult", 1);
            return null;
        }
    }

    /**
     * Null unless analyze ran with screenshot saving enabled.
     */
    @Override
    public File getFile() {
        return file;
    }


    @Override
    public String getName() {
        return "screenshotAnalyzer";
    }
}
