/*
 * Lowers the width, height and quality of image requests on low-scoring devices. A single lazily
 * created instance reads the device score once, then reads three string settings from Hawk (score
 * limit, shrink percent, quality), keeping defaults when a value is missing, unparseable or out of
 * range. applySpeed then scales an ImageUrlBuilder's dimensions by the derived factor and sets the
 * configured quality, but only when both dimensions are non-zero and the device score is at or
 * below the limit. Each step is logged through logMessage.
 */
package me.ele.component.mist.image;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ali.alihadeviceevaluator.AliHardware;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;
import com.taobao.android.job.core.base.Log;

import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.task.TaskCoordinator;
import me.ele.log.LogUtil2;


public class ImageSpeedOptimizer {

    private static transient /* synthetic */ IpChange $ipChange;
    private static final String logTag = " ImageSpeed ";

    private static final String beforeMarker = " image speed >> ";
    private static final String afterMarker = " image speed << ";
    /**
     * Computed once at class load; it gates only the immediate Log.e output, not the background
     * log in logMessage.
     */
    private static final boolean debugEnabled = Log.isLoggable("ImageSpeed", 2);

    /**
     * Score limit used when the setting is missing, unparseable or outside 1..100.
     */
    private static final int defaultScore = 30;
    /**
     * Upper bound on the shrink percent, so images are never scaled below half their size.
     */
    private static final int maxPercent = 50;
    /**
     * Default shrink percent, which gives an imageScale of 0.7.
     */
    private static final int defaultPercent = 30;


    private final boolean speedEnabled;
    /**
     * Devices scoring above this keep their original image size and quality.
     */
    private int speedScoreLimit;
    /**
     * Quality applied to shrunk images; stays 50 unless the setting is in 51..100.
     */
    private int speedQuality;
    /**
     * Factor each dimension is multiplied by, (100 - percent) / 100, so it lies between 0.5 and
     * 1.0.
     */
    private float imageScale;

    private final int deviceScore;

    /**
     * Holder idiom: INSTANCE is built the first time getInstance touches this class, which the JVM
     * does once and thread-safely.
     */
    public static class InstanceHolder {

        private static final ImageSpeedOptimizer INSTANCE = new ImageSpeedOptimizer();

    }

    public static ImageSpeedOptimizer getInstance() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "55805") ? (ImageSpeedOptimizer) ipChange.ipc$dispatch("55805", new Object[0]) : InstanceHolder.INSTANCE;
    }

    private ImageSpeedOptimizer() {
        // The cast drops any fractional part of the score before it is compared with the limit.
        deviceScore = (int) AliHardware.getDeviceScore();

        speedEnabled = true;
        speedScoreLimit = defaultScore;
        speedQuality = 50;

        String tmp = Hawk.get("boost_image_speed_score");
        if (!TextUtils.isEmpty(tmp)) {
            try {
                int value = Integer.valueOf(tmp);
                // Zero, negatives or values above 100, for example "150", leave the default of 30.
                if (value > 0 && value <= 100) {
                    speedScoreLimit = value;
                }
            } catch (Exception e) {
                logMessage(logTag, " speedScore ", e.getMessage());
            }
        }

        int imagePercent = defaultPercent;

        tmp = Hawk.get("boost_image_speed_percent");
        if (!TextUtils.isEmpty(tmp)) {
            try {
                imagePercent = Integer.valueOf(tmp);
                // Negative values become 0 (no shrinking) and values above 50 become 50; if
                // parsing throws, the assignment never happens and 30 stays.
                if (imagePercent <= 0) {
                    imagePercent = 0;
                } else if (imagePercent > maxPercent) {
                    imagePercent = maxPercent;
                }
            } catch (Exception e) {
                logMessage(logTag, " speedPercent ", e.getMessage());
            }
        }

        tmp = Hawk.get("boost_image_speed_quality");
        if (!TextUtils.isEmpty(tmp)) {
            try {
                int value = Integer.valueOf(tmp);
                // Only 51..100 replaces the default, so a setting of "40" is ignored and quality
                // never goes below 50.
                if (value > 50 && value <= 100) {
                    speedQuality = value;
                }
            } catch (Exception e) {
                logMessage(logTag, " speedQuality ", e.getMessage());
            }
        }

        // For example percent 30 gives (100 - 30) / 100 = 0.7, and percent 0 gives 1.0, leaving
        // sizes unchanged.
        imageScale = (100f - imagePercent) / 100f;

        logMessage(logTag, " score ", String.valueOf(deviceScore));
        logMessage(logTag, " speed ", String.valueOf(speedEnabled));
        logMessage(logTag, " speedScore ", String.valueOf(speedScoreLimit));
        logMessage(logTag, " speedQuality ", String.valueOf(speedQuality));
        logMessage(logTag, " imagePercent ", String.valueOf(imageScale));
    }

    public ImageUrlBuilder applySpeed(@NonNull ImageUrlBuilder imageBuilder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55809")) {
            return (ImageUrlBuilder) ipChange.ipc$dispatch("55809", new Object[]{this, imageBuilder});
        }
        int width = imageBuilder.getWidth();
        int height = imageBuilder.getHeight();
        int quality = imageBuilder.getQuality();
        logMessage(beforeMarker, "WxH = ", String.valueOf(width), "x", String.valueOf(height), "  quality = ", String.valueOf(quality));
        // A zero width or height skips every change, and the builder is returned as it came in.
        if (width != 0 && height != 0) {
            if (!speedEnabled) {
                logMessage("fail speed ", "false");
                return imageBuilder;
            }
            // only devices scoring at or below the limit get scaled-down images
            int score = deviceScore;
            if (score > speedScoreLimit) {
                logMessage("fail score ", String.valueOf(score));
                return imageBuilder;
            }
            // Mutates the given builder in place; with scale 0.7 a 400x300 request becomes
            // 280x210, and the int cast truncates, so 333 becomes 233.
            imageBuilder.setWidth((int) (width * imageScale));
            imageBuilder.setHeight((int) (height * imageScale));
            imageBuilder.setQuality(speedQuality);
            logMessage(afterMarker, "WxH = ", String.valueOf(imageBuilder.getWidth()), "x", String.valueOf(imageBuilder.getHeight()), "  quality = ",
                    String.valueOf(imageBuilder.getQuality()));
        }
        return imageBuilder;
    }

    private void logMessage(@NonNull final String tag, @Nullable final String... messages) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55813")) {
            ipChange.ipc$dispatch("55813", new Object[]{this, tag, messages});
            return;
        }
        // Printing to Log.e happens only when debug logging is on and at least one message is
        // passed.
        if (debugEnabled && messages != null && messages.length > 0) {
            Log.e(tag, joinMessages(messages));
        }
        // The persistent log is queued on TaskCoordinator on every call, whether or not debug
        // logging is on; the runnable captures tag and messages.
        TaskCoordinator.execute(new Runnable() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "55832")) {
                    ipChange.ipc$dispatch("55832", new Object[]{this});
                } else {
                    // Uses logTag as the log's tag and the caller's tag as the second argument, at
                    // level 4.
                    LogUtil2.log(ImageSpeedOptimizer.logTag, tag, 4, ImageSpeedOptimizer.joinMessages(messages));
                }
            }
        });
    }

    /**
     * Concatenates with no separator, so callers supply their own spaces; a null or empty array
     * yields "", and a null element appends "null".
     */
    private static String joinMessages(@Nullable final String... messages) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55800")) {
            return (String) ipChange.ipc$dispatch("55800", new Object[]{messages});
        } else if (messages == null || messages.length <= 0) {
            return "";
        } else {
            StringBuilder builder = new StringBuilder();
            int length = messages.length;
            for (int i = 0; i < length; i++) {
                builder.append(messages[i]);
            }
            return builder.toString();
        }
    }
}
