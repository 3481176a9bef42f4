/*
 * Picks camera stream sizes for the current display from the camera's stream configuration map.
 * getOutputSize wraps each supported size in SmartSize and looks for one at least as large as the
 * display on both its longer and shorter side, whatever the orientation. getOptimalPreviewSize
 * instead matches the display's aspect ratio and height. Both return null when the map is missing,
 * the format is unsupported or no sizes are listed, and both log their steps through Logger2 at
 * verbose level.
 */
package me.ele.scan.util.camera;

import android.graphics.Point;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Size;
import android.view.Display;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Arrays;

import me.ele.scan.util.log.LogEntry;
import me.ele.scan.util.log.Logger2;

public final class CameraSizes {
    private static transient IpChange $ipChange;
    private static final String TAG = "CameraSizes";

    /**
     * Holds a size together with its longer and shorter side, so landscape and portrait sizes
     * compare alike; for 1080 x 1920, longer is 1920 and shorter is 1080.
     */
    public static final class SmartSize {
        private static transient IpChange $ipChange;
        public final Size size;
        public final int longer;
        public final int shorter;

        public SmartSize(int i, int i2) {
            this.size = new Size(i, i2);
            this.longer = Math.max(i, i2);
            this.shorter = Math.min(i, i2);
        }

        @NonNull
        @Override
        public String toString() {
            if (AndroidInstantRuntime.support($ipChange, "134134")) {
                return (String) $ipChange.ipc$dispatch("134134", new Object[]{this});
            }
            return "SmartSize{" +
                    "size=" + this.size +
                    ", longer=" + this.longer +
                    ", shorter=" + this.shorter +
                    '}';
        }
    }

    public static Size getOutputSize(Display display, CameraCharacteristics characteristics, Integer format) {
        if (AndroidInstantRuntime.support($ipChange, "134100")) {
            return (Size) $ipChange.ipc$dispatch("134100", new Object[]{display, characteristics, format});
        }
        logFields("getOutputSize", LogEntry.of("display", display), LogEntry.of("characteristics", characteristics), LogEntry.of("format", format));
        final SmartSize displaySmartSize = getDisplaySmartSize(display);
        logWithField("getOutputSize", LogEntry.of("displaySmartSize", displaySmartSize));
        StreamConfigurationMap config = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        if (config == null) {
            logMessage("getOutputSize", "config =>  is null");
            return null;
        }

        if (!config.isOutputSupportedFor(format)) {
            logMessage("getOutputSize", "config =>  isOutputSupportedFor fail, with format =>  " + format);
            return null;
        }
        Size[] allSizes = config.getOutputSizes(format);

        if (allSizes != null && allSizes.length != 0) {
            //sort sizes by area in ascending order
            Arrays.sort(allSizes, CameraSizes::compareArea);
            logWithField("getOutputSize", LogEntry.of("allSizes", Arrays.toString(allSizes)));

            SmartSize[] allSmartSizes = new SmartSize[allSizes.length];
            for (int i = 0; i < allSizes.length; i++) {
                allSmartSizes[i] = new SmartSize(allSizes[i].getWidth(), allSizes[i].getHeight());
            }

            logWithField("getOutputSize", LogEntry.of("allSmartSizes", Arrays.toString(allSmartSizes)));

            // smallest size that covers the display, else the largest one
            SmartSize bestSize = allSmartSizes[allSmartSizes.length - 1];
            // The area sort makes the first match the smallest one. Example: on a 1080 x 2340
            // display with sizes 1920x1080, 2560x1440 and 4032x3024, 1920x1080 fails because 1920
            // < 2340, and 2560x1440 is picked.
            for (SmartSize it : allSmartSizes) {
                if (it.longer >= displaySmartSize.longer && it.shorter >= displaySmartSize.shorter) {
                    bestSize = it;
                    break;
                }
            }
            logWithField("getOutputSize", LogEntry.of("result", bestSize.size));
            return bestSize.size;
        } else {
            logMessage("getOutputSize", "config =>  getOutputSizes fail, return empty array");
            return null;
        }
    }

    /**
     * Orders by width times height; equal areas keep their input order because Arrays.sort on
     * objects is stable.
     */
    private static int compareArea(Size size, Size size2) {
        if (AndroidInstantRuntime.support($ipChange, "134118")) {
            return ((Integer) $ipChange.ipc$dispatch("134118", new Object[]{size, size2})).intValue();
        }
        return Integer.compare(size.getWidth() * size.getHeight(), size2.getWidth() * size2.getHeight());
    }

    public static Size getOptimalPreviewSize(Display display, CameraCharacteristics characteristics, Integer format) {
        if (AndroidInstantRuntime.support($ipChange, "134088")) {
            return (Size) $ipChange.ipc$dispatch("134088", new Object[]{display, characteristics, format});
        }
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        logWithField("getOptimalPreviewSize", LogEntry.of("width", width), LogEntry.of("height", height));
        StreamConfigurationMap config = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        if (config == null) {
            logMessage("getOptimalPreviewSize", "config =>  is null");
            return null;
        }

        if (!config.isOutputSupportedFor(format)) {
            logMessage("getOptimalPreviewSize", "config =>  isOutputSupportedFor fail, with format =>  " + format);
            return null;
        }
        Size[] sizes = config.getOutputSizes(format);

        if (sizes != null && sizes.length != 0) {
            logWithField("getOptimalPreviewSize", LogEntry.of("sizes", Arrays.toString(sizes)));
            double tolerance = 0.1D;
            // For a 1080 x 2340 display, targetRatio is about 0.46, so every landscape size is off
            // by more than the tolerance and the second pass makes the choice.
            double targetRatio = (double) width / (double) height;
            Size bestSize = null;
            // Starts at Double.MAX_VALUE so the first qualifying size is always taken.
            double bestDiff = 1.7976931348623157E308D;

            // landscape sizes with the display's aspect ratio, closest in height
            for (Size bs : sizes) {
                // Square sizes also count here. For a 1920 x 1080 display (ratio 1.78), 1280x720
                // and 1920x1080 pass but 1440x1080 (1.33) does not, and 1920x1080 wins with a
                // height difference of 0.
                if (bs.getWidth() >= bs.getHeight()) {
                    double ratioDiff = (double) bs.getWidth() / (double) bs.getHeight() - targetRatio;
                    // The strict less-than keeps the earlier size when height differences tie.
                    if (!(Math.abs(ratioDiff) > tolerance) && Math.abs(bs.getHeight() - height) < bestDiff) {
                        bestSize = bs;
                        bestDiff = Math.abs(bs.getHeight() - height);
                    }
                }
            }

            // Used only when no size matched the ratio: any size is considered, judged by height
            // alone, and again the first one wins a tie.
            if (bestSize == null) {
                bestDiff = 1.7976931348623157E308D;

                for (Size bs : sizes) {
                    if (Math.abs(bs.getHeight() - height) < bestDiff) {
                        bestSize = bs;
                        bestDiff = Math.abs(bs.getHeight() - height);
                    }
                }
            }

            return bestSize;
        } else {
            logMessage("getOptimalPreviewSize", "config =>  getOutputSizes fail, return empty array");
            return null;
        }
    }

    private static SmartSize getDisplaySmartSize(Display display) {
        if (AndroidInstantRuntime.support($ipChange, "134078")) {
            return (SmartSize) $ipChange.ipc$dispatch("134078", new Object[]{display});
        }
        Point displaySize = new Point();
        display.getSize(displaySize);
        return new SmartSize(displaySize.x, displaySize.y);
    }

    /**
     * These three log helpers only forward to Logger2 with the CameraSizes tag and the name of the
     * calling method.
     */
    private static void logWithField(String method, LogEntry first, LogEntry... fields) {
        if (AndroidInstantRuntime.support($ipChange, "134127")) {
            $ipChange.ipc$dispatch("134127", new Object[]{method, first, fields});
            return;
        }
        Logger2.verboseFields(TAG, method, first, fields);
    }

    private static void logFields(String method, LogEntry... pairs) {
        if (AndroidInstantRuntime.support($ipChange, "134074")) {
            $ipChange.ipc$dispatch("134074", new Object[]{method, pairs});
            return;
        }
        Logger2.verboseList(TAG, method, pairs);
    }

    private static void logMessage(String method, String message) {
        if (AndroidInstantRuntime.support($ipChange, "134071")) {
            $ipChange.ipc$dispatch("134071", new Object[]{method, message});
            return;
        }
        Logger2.verbose(TAG, method, message);
    }
}
