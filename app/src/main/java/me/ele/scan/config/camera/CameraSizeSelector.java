/*
 * Picks camera2 output sizes for a display from the stream configuration map, given an image
 * format. selectOutputSize sorts the supported sizes by area and returns the smallest one that
 * covers the screen in both dimensions, whatever the orientation, or the largest if none does.
 * chooseOptimalPreviewSize prefers landscape sizes whose aspect ratio is within 0.1 of the
 * screen's and whose height is nearest the screen height. Both return null when the map is absent,
 * the format is unsupported or no sizes are listed, and both log each step at verbose level
 * through ScanLog.
 */
package me.ele.scan.config.camera;

import android.graphics.Point;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Size;
import android.view.Display;

import androidx.annotation.NonNull;

import java.util.Arrays;

import me.ele.scan.log.LogItem;
import me.ele.scan.log.ScanLog;

public final class CameraSizeSelector {

    private static final String LOG_TAG = "CameraSizes";

    public static Size selectOutputSize(Display display, CameraCharacteristics characteristics, Integer format) {

        logParams("getOutputSize", LogItem.of("display", display), LogItem.of("characteristics", characteristics), LogItem.of("format", format));

        SmartSize displaySmartSize = getSmartDisplaySize(display);

        logWithParam("getOutputSize", LogItem.of("displaySmartSize", displaySmartSize));

        StreamConfigurationMap configs = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);

        if (configs == null) {

            logMessage("getOutputSize", "config =>  is null");

            return null;
        }

        if (!configs.isOutputSupportedFor(format)) {

            logMessage("getOutputSize", "config =>  isOutputSupportedFor fail, with format =>  " + format);

            return null;
        }


        Size[] allSizes = configs.getOutputSizes(format);

        // 系统支持的尺寸信息为空
        if (allSizes == null || allSizes.length == 0) {
            logMessage("getOutputSize", "config =>  getOutputSizes fail, return empty array");
            return null;
        }

        // 排序，由小到大
        Arrays.sort(allSizes, (size, size1) -> compareArea(size, size1));

        logWithParam("getOutputSize", LogItem.of("allSizes", Arrays.toString(allSizes)));

        SmartSize[] smartSizes = new SmartSize[allSizes.length];

        for (int index = 0; index < allSizes.length; index++) {
            // Keeping longer and shorter sides makes the comparison independent of orientation.
            smartSizes[index] = new SmartSize(allSizes[index].getWidth(), allSizes[index].getHeight());
        }


        logWithParam("getOutputSize", LogItem.of("allSmartSizes", Arrays.toString(smartSizes)));

        // 选择比屏幕稍微大点的系统支持的尺寸
        Size result = smartSizes[smartSizes.length - 1].size;

        for (SmartSize smartSize : smartSizes) {
            // Example: a 1080x2340 display gives longer 2340 and shorter 1080; 1920x1080 fails on
            // 1920 < 2340, so the sorted walk goes on to 2560x1440, which passes.
            if (smartSize.longer >= displaySmartSize.longer && smartSize.shorter >= displaySmartSize.shorter) {
                result = smartSize.size;
                break;
            }
        }

        logWithParam("getOutputSize", LogItem.of("result", result));

        return result;


    }

    private static int compareArea(Size size, Size size1) {
        return Integer.compare(size.getWidth() * size.getHeight(), size1.getWidth() * size1.getHeight());
    }

    public static Size chooseOptimalPreviewSize(
            Display display, CameraCharacteristics characteristics, Integer format) {


        Point size = new Point();
        // The display size is taken in the current orientation, so w/h below follows that
        // orientation too.
        display.getSize(size);

        int w = size.x;
        int h = size.y;

        logWithParam("getOptimalPreviewSize", LogItem.of("width", w), LogItem.of("height", h));

        StreamConfigurationMap configs = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);

        if (configs == null) {

            logMessage("getOptimalPreviewSize", "config =>  is null");

            return null;
        }

        if (!configs.isOutputSupportedFor(format)) {

            logMessage("getOptimalPreviewSize", "config =>  isOutputSupportedFor fail, with format =>  " + format);

            return null;
        }


        Size[] sizes = configs.getOutputSizes(format);

        if (sizes == null || sizes.length == 0) {
            logMessage("getOptimalPreviewSize", "config =>  getOutputSizes fail, return empty array");
            return null;
        }

        logWithParam("getOptimalPreviewSize", LogItem.of("sizes", Arrays.toString(sizes)));

        Size optimalSize = null;
        // Example: a 2340x1080 display gives about 2.167; 1920x1080 (1.778) is outside 0.1, while
        // 2400x1080 (2.222) is accepted.
        double optimalRatio = (double) w / h;

        final double minDec = 0.1;

        double minDiff = Double.MAX_VALUE;

        // Find the landscape size with a matching aspect ratio whose height is closest to the screen height.
        for (Size size1 : sizes) {
            // Portrait sizes are skipped, but square sizes still pass this check.
            if (size1.getWidth() < size1.getHeight()) {
                continue;
            }
            double ratio = (double) size1.getWidth() / size1.getHeight();
            if (Math.abs(ratio - optimalRatio) > minDec) {
                continue;
            }
            // The strict comparison keeps the earlier size when two heights are equally close.
            if (Math.abs(size1.getHeight() - h) < minDiff) {
                optimalSize = size1;
                minDiff = Math.abs(size1.getHeight() - h);
            }
        }

        // When nothing matches the ratio, the ratio and orientation filters are dropped and the
        // closest height wins.
        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Size size1 : sizes) {
                if (Math.abs(size1.getHeight() - h) < minDiff) {
                    optimalSize = size1;
                    minDiff = Math.abs(size1.getHeight() - h);
                }
            }
        }

        return optimalSize;
    }

    private static SmartSize getSmartDisplaySize(Display display) {
        Point point = new Point();
        display.getSize(point);

        return new SmartSize(point.x, point.y);
    }


    /**
     * The separate first parameter forces callers to pass at least one item.
     */
    private static void logWithParam(String tag, LogItem one, LogItem... rest) {
        ScanLog.verbose(LOG_TAG, tag, one, rest);
    }

    private static void logParams(String tag, LogItem... params) {
        ScanLog.verbose(LOG_TAG, tag, params);
    }

    private static void logMessage(String tag, String message) {
        ScanLog.verbose(LOG_TAG, tag, message);
    }

    /**
     * Wraps a Size with its longer and shorter sides so sizes can be compared without regard to
     * orientation.
     */
    public static final class SmartSize {
        public final Size size;
        public final int longer;
        public final int shorter;

        public SmartSize(int width, int height) {

            size = new Size(width, height);
            longer = Math.max(width, height);
            shorter = Math.min(width, height);

        }

        @NonNull
        @Override
        public String toString() {
            return "SmartSize{" +
                    "size=" + size +
                    ", longer=" + longer +
                    ", shorter=" + shorter +
                    '}';
        }
    }

}
