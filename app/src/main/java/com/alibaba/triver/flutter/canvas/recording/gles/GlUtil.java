/*
 * Fits requested H.264 (AVC) encoder settings to what a MediaCodec encoder reports it can handle.
 * normalizeVideoSize rounds a dimension up to a multiple of 16. getSuggestedVideoSize uses it when
 * the requested size is unsupported: it clamps the height, derives the width from the original
 * aspect ratio, then aligns and clamps the width. getSuggestedVideoBitrate clamps the bitrate to
 * the encoder's range. Both suggestion methods return the input unchanged when the encoder or its
 * video capabilities are null. Each method first asks AndroidInstantRuntime whether its id is
 * supported, and if so returns whatever $ipChange dispatch returns instead of running its body.
 */
package com.alibaba.triver.flutter.canvas.recording.gles;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Pair;
import android.util.Range;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * GL Utils
 */
public class GlUtil {
    /**
     * Dispatch hook checked at the top of every method; when set and supporting a method's id, it
     * replaces that method's body.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "GameFrameRecorder";

    private GlUtil() {}

    /**
     * Rounds up to the next multiple of 16, e.g. 100 gives 100 / 16 * 16 + 16 = 112, while 112 and
     * 0 come back unchanged.
     */
    public static int normalizeVideoSize(int size) {
        if (AndroidInstantRuntime.support($ipChange, "256341")) {
            return (int) $ipChange.ipc$dispatch("256341", new Object[]{size});
        }
        if (size % 16 == 0) {
            return size;
        }

        return size / 16 * 16 + 16;
    }

    @NonNull
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static Pair<Integer, Integer> getSuggestedVideoSize(MediaCodec videoEncoder, int videoWidth, int videoHeight) {
        if (AndroidInstantRuntime.support($ipChange, "256335")) {
            return (Pair<Integer, Integer>) $ipChange.ipc$dispatch("256335", new Object[]{videoEncoder, videoWidth, videoHeight});
        }
        if (videoEncoder == null) {
            return new Pair<>(videoWidth, videoHeight);
        }
        MediaCodecInfo codecInfo = videoEncoder.getCodecInfo();
        MediaCodecInfo.CodecCapabilities codecCapabilities = codecInfo.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC);
        MediaCodecInfo.VideoCapabilities videoCapabilities = codecCapabilities.getVideoCapabilities();
        if (videoCapabilities == null) {
            return new Pair<>(videoWidth, videoHeight);
        }
        boolean widthHeightSupported = videoCapabilities.isSizeSupported(videoWidth, videoHeight);
        if (!widthHeightSupported) {
            Range<Integer> widthRange = videoCapabilities.getSupportedWidths();
            Range<Integer> heightRange = videoCapabilities.getSupportedHeights();
            // When either range is missing, control falls through and the unsupported size is
            // returned as is.
            if (widthRange != null && heightRange != null) {
                // clamp height to the supported range
                int fixedHeight = heightRange.clamp(videoHeight);
                // The ratio comes from the requested dimensions, so the degraded size keeps the
                // caller's aspect ratio before width alignment and clamping.
                float scaleWidth = videoWidth * 1.0f / videoHeight;
                int adaptWidth = (int) (fixedHeight * scaleWidth);
                // keep the aspect ratio, align to 16 and clamp to the supported widths
                int fixedWidth = widthRange.clamp(normalizeVideoSize(adaptWidth));
                RVLogger.w(TAG, "[warning] video width&height config not supported: [width:" + videoWidth + ",height:" + videoHeight + "], " +
                        "degrade to [width:" + fixedWidth + ",height:" + fixedHeight + "]");
                return new Pair<>(fixedWidth, fixedHeight);
            }
        }
        return new Pair<>(videoWidth, videoHeight);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static int getSuggestedVideoBitrate(MediaCodec videoEncoder, int videoBitrate) {
        if (AndroidInstantRuntime.support($ipChange, "256328")) {
            return (int) $ipChange.ipc$dispatch("256328", new Object[]{videoEncoder, videoBitrate});
        }
        if (videoEncoder == null) {
            return videoBitrate;
        }
        MediaCodecInfo codecInfo = videoEncoder.getCodecInfo();
        MediaCodecInfo.CodecCapabilities codecCapabilities = codecInfo.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC);
        MediaCodecInfo.VideoCapabilities videoCapabilities = codecCapabilities.getVideoCapabilities();
        if (videoCapabilities == null) return videoBitrate;
        Range<Integer> bitrateRange = videoCapabilities.getBitrateRange();
        if (bitrateRange == null) return videoBitrate;
        int newBitrate = bitrateRange.clamp(videoBitrate);
        return newBitrate;
    }
}
