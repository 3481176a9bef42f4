/*
 * Measures how much of a screenshot is colored: it counts pixels where any of red, green or blue
 * is below the gray threshold and divides by the total pixel count. analyze reads the caller's
 * bitmap directly and reports the ratio, rounded to three places, in thousandths. It sets
 * whiteScreen when the ratio is below one minus the available rate. getResult later reports that
 * verdict.
 */
package me.ele.whitescreendetector.analyzer.screenshot;

import android.graphics.Bitmap;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

import me.ele.whitescreendetector.config.DetectConfig;
import me.ele.whitescreendetector.reason.Reason;
import me.ele.whitescreendetector.report.PageAvailabilityReporter;
import me.ele.whitescreendetector.util.Logger2;

/**
 * 通过bitmap.getPixels的像素比对
 */
public class PixelCompareAnalyzer implements FileAnalyzer {
  private final static String TAG = PixelCompareAnalyzer.class.getSimpleName();

  /**
   * Only ever set to true, so once an analysis flags a white screen the flag stays for later calls
   * on the same instance.
   */
  private boolean whiteScreen = false;
  private long elapsed;

  private boolean online;

  public PixelCompareAnalyzer(boolean online) {
    this.online = online;
  }

  @Override public void analyze(Bitmap screenshot) {
    long startTime = System.currentTimeMillis();
    int grayThreshold = DetectConfig.getGrayThreshold();

    if (screenshot == null || screenshot.isRecycled()) {
      return;
    }

    Logger2.warn(TAG, "bitmap getWidth=" + screenshot.getWidth() + " height="
        + screenshot.getHeight() + " getByteCount=" + screenshot.getByteCount());

    // 初始化数组的大小
    int width = screenshot.getWidth();
    int height = screenshot.getHeight();

    int[] pixArray = new int[width * height];

    // 将图片的像素每一位都放在数组中
    screenshot.getPixels(pixArray, 0, width, 0, 0, width, height);

    //获取有彩色的面积
    int hasColorCount = 0;

    // Alpha is masked off. For example, with a threshold of 200, (250, 250, 180) counts because
    // blue is below it, even though its average of 226 would be white in BlockAnalyzer.
    for (int i = 0; i < pixArray.length; i++) {
      // 获取图片中每一位的值的方法
      int pix = pixArray[i];

      // 取rgb最高8位的红色值
      int redValues = (pix & 0xff0000) >> 16;

      // 取rgb中间8位的绿色值
      int greenValues = (pix & 0xff00) >> 8;

      // 取rgb最低8位的蓝色值
      int blueValues = pix & 0xff;

      if (redValues < grayThreshold || greenValues < grayThreshold
          || blueValues < grayThreshold) {
        hasColorCount = hasColorCount + 1;
      }
    }

    // For example, 42000 colored pixels out of 1000000 give 0.042, which is reported as 42.
    float darkRatio = hasColorCount / (float) pixArray.length;
    darkRatio = new BigDecimal(darkRatio).setScale(3, RoundingMode.HALF_UP).floatValue();

    PageAvailabilityReporter.getInstance().setBlackRateB((int) (1000 * darkRatio));

    Logger2.error(TAG, "B analyzer has color " + (darkRatio) * 100f + "%");
    Logger2.error(TAG, "hasColorCount=" + hasColorCount + " total=" + pixArray.length);

    float availableRate = online ? DetectConfig.getOnlineAvailableRate() : DetectConfig.getAvailableRate();
    if (darkRatio < new BigDecimal(1).subtract(new BigDecimal(availableRate)).setScale(3, RoundingMode.HALF_UP)
        .floatValue()) {
      whiteScreen = true;
    }

    elapsed = System.currentTimeMillis() - startTime;
    PageAvailabilityReporter.getInstance().putMeasureTime("screenshotAnalyzerBTime", elapsed);
    Logger2.error(TAG, "B analyzer cost: " + elapsed);
  }


  @Override
  public Reason result() {
    return getResult();
  }


  /**
   * Returns null in both branches, so this analyzer feeds only the reporter and never adds a
   * reason to the group's recorder.
   */
  public Reason getResult() {
    Logger2.error(TAG, "analyzer B result, whiteScreen : " + whiteScreen);

    if (whiteScreen) {
      PageAvailabilityReporter.getInstance().putAnalyzerResult("screenshotBAnalyzer", "fail")
          .putResultCount("screenshotAnalyzerBResult", 0);
    } else {
      PageAvailabilityReporter.getInstance().putAnalyzerResult("screenshotBAnalyzer", "success")
          .putResultCount("screenshotAnalyzerBResult", 1);
    }
    return null;
  }


  @Override
  public String getName() {
    return "screenshotCompareAnalyzer";
  }

  /**
   * This analyzer saves no image.
   */
  @Override
  public File getFile() {
    return null;
  }
}
