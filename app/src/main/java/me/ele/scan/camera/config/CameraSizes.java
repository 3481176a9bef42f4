/*
 * Picks camera output and preview sizes from the stream configuration map that Camera2 reports for
 * a device. chooseOutputSize wraps each supported size in a SmartSize so its long and short sides
 * can be checked against the display's whatever the orientation, and takes the smallest-area size
 * that covers the display. chooseOptimalPreviewSize instead keeps sizes whose aspect ratio is
 * close to the display's and then minimises the height gap. Both return null when the map is
 * missing, the format is unsupported or no sizes are listed, and log inputs and choices through
 * ScanLogger at verbose level.
 */
package me.ele.scan.camera.config;

import android.graphics.Point;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Size;
import android.view.Display;

import androidx.annotation.NonNull;

import java.util.Arrays;

import me.ele.scan.logging.LogEntry;
import me.ele.scan.logging.ScanLogger;

public final class CameraSizes {

    private static final String TAG = "CameraSizes";

    /**
     * Returns null only from the three early exits below; otherwise some listed size is always
     * returned.
     */
    public static Size chooseOutputSize(final @NonNull Display display, final @NonNull CameraCharacteristics characteristics, final @NonNull Integer outputFormat) {
        // A bare array binds this call to the single-varargs overload, while calls passing one
        // entry and then an array bind to the three-argument one.
        logParams("getOutputSize", new LogEntry[]{
                LogEntry.of("display", display),
                LogEntry.of("characteristics", characteristics),
                LogEntry.of("format", outputFormat)});
        final SmartSize displaySmartSize = getDisplaySmartSize(display);
        logParams("getOutputSize", LogEntry.of("displaySmartSize", displaySmartSize), new LogEntry[0]);
        final StreamConfigurationMap config = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        if (config == null) {
            logMessage("getOutputSize", "config =>  is null");
            return null;
        }
        if (!config.isOutputSupportedFor(outputFormat)) {
            logMessage("getOutputSize", "config =>  isOutputSupportedFor fail, with format =>  " + outputFormat);
            return null;
        }
        final Size[] allSizes = config.getOutputSizes(outputFormat);
        if (allSizes == null || allSizes.length == 0) {
            logMessage("getOutputSize", "config =>  getOutputSizes fail, return empty array");
            return null;
        }
        // Ascending area makes the first match in the loop below the smallest covering size and
        // puts the largest size last for the fallback; Arrays.sort on objects is stable, so equal
        // areas keep the map's order.
        Arrays.sort(allSizes, (o1, o2) -> compareByArea(o1, o2));
        logParams("getOutputSize", LogEntry.of("allSizes", Arrays.toString(allSizes)), new LogEntry[0]);
        final SmartSize[] allSmartSizes = new SmartSize[allSizes.length];
        for (int i = 0; i < allSizes.length; i++) {
            allSmartSizes[i] = new SmartSize(allSizes[i].getWidth(), allSizes[i].getHeight());
        }
        logParams("getOutputSize", LogEntry.of("allSmartSizes", Arrays.toString(allSmartSizes)), new LogEntry[0]);
        // Largest-area size, kept when no candidate covers the display on both sides.
        Size result = allSmartSizes[allSmartSizes.length - 1].size;
        for (SmartSize item : allSmartSizes) {
            // Example: a 1080x2340 display gives longer 2340 and shorter 1080; 1920x1080 fails
            // because 1920 < 2340, while 3264x2448 passes both checks and is chosen if no
            // smaller-area size passed first.
            if (item.longer >= displaySmartSize.longer && item.shorter >= displaySmartSize.shorter) {
                result = item.size;
                break;
            }
        }
        logParams("getOutputSize", LogEntry.of("result", result), new LogEntry[0]);
        return result;
    }

    private static int compareByArea(final @NonNull Size s1, final @NonNull Size s2) {
        return Integer.compare(s1.getWidth() * s1.getHeight(), s2.getWidth() * s2.getHeight());
    }

    public static Size chooseOptimalPreviewSize(final @NonNull Display display, final @NonNull CameraCharacteristics characteristics, final @NonNull Integer outputFormat) {
        final Point point = new Point();
        display.getSize(point);
        final int width = point.x;
        final int height = point.y;
        logParams("getOptimalPreviewSize", LogEntry.of("width", width), new LogEntry[]{LogEntry.of("height", height)});
        final StreamConfigurationMap config = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        if (config == null) {
            logMessage("getOptimalPreviewSize", "config =>  is null");
            return null;
        }
        if (!config.isOutputSupportedFor(outputFormat)) {
            logMessage("getOptimalPreviewSize", "config =>  isOutputSupportedFor fail, with format =>  " + outputFormat);
            return null;
        }
        final Size[] allSizes = config.getOutputSizes(outputFormat);
        if (allSizes == null || allSizes.length == 0) {
            logMessage("getOptimalPreviewSize", "config =>  getOutputSizes fail, return empty array");
            return null;
        }
        logParams("getOptimalPreviewSize", LogEntry.of("sizes", Arrays.toString(allSizes)), new LogEntry[0]);
        // Example: a 1920x1080 display gives about 1.778; a 1280x720 size matches it, while
        // 1440x1080 (1.333) is 0.44 away and is skipped.
        final double screenRatio = width / (double) height;

        Size selection = null;
        final double ratioDeviation = 0.1;
        double minHDeviation = Double.MAX_VALUE;
        for (Size size : allSizes) {
            final double ratio = size.getWidth() / (double) size.getHeight();
            if (Math.abs(ratio - screenRatio) > ratioDeviation) {
                continue;
            }
            // Strict less-than keeps the first size seen among equal height gaps; in the example
            // 1920x1080 (gap 0) beats 1280x720 (gap 360).
            final double hDeviation = Math.abs(size.getHeight() - height);
            if (hDeviation < minHDeviation) {
                minHDeviation = Math.abs(size.getHeight() - height);
                selection = size;
            }
        }

        // allSizes is non-empty and every gap is below Double.MAX_VALUE, so this pass always
        // selects a size.
        if (selection == null) {
            minHDeviation = Double.MAX_VALUE;
            for (Size size : allSizes) {
                final double hDeviation = Math.abs(size.getHeight() - height);
                if (hDeviation < minHDeviation) {
                    minHDeviation = Math.abs(size.getHeight() - height);
                    selection = size;
                }
            }
        }

        return selection;
    }

    private static SmartSize getDisplaySmartSize(final @NonNull Display display) {
        final Point outPoint = new Point();
        display.getSize(outPoint);
        return new SmartSize(outPoint.x, outPoint.y);
    }

    /**
     * 保存尺寸及其长边、短边
     */
    public static final class SmartSize {

        public final Size size;
        public final int longer;
        public final int shorter;

        /**
         * With longer and shorter, 1080x1920 and 1920x1080 both yield longer 1920 and shorter
         * 1080, so a landscape camera size compares directly with a portrait display.
         */
        public SmartSize(final int width, final int height) {
            size = new Size(width, height);
            longer = Math.max(width, height);
            shorter = Math.min(width, height);
        }

        @NonNull
        @Override
        public String toString() {
            return "SmartSize{"
                    + "size=" + size
                    + ", longer=" + longer
                    + ", shorter=" + shorter
                    + '}';
        }
    }

    private static void logMessage(final @NonNull String methodName, final String messageText) {
        ScanLogger.verbose(TAG, methodName, messageText);
    }

    private static void logParams(final @NonNull String methodName, final LogEntry... params) {
        ScanLogger.verbose(TAG, methodName, params);
    }

    /**
     * Overload for one leading entry plus optional extras, forwarded to ScanLogger unchanged.
     */
    private static void logParams(final @NonNull String methodName, final LogEntry firstParam, final LogEntry... remainingParams) {
        ScanLogger.verbose(TAG, methodName, firstParam, remainingParams);
    }
}
