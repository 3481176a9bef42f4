/*
 * Looks up encoder capabilities and builds encoder formats from them. findHighestProfileLevel
 * reads a codec's capabilities for one MIME type and, for AVC only, passes its profile/level list
 * to findHighestAVCProfileLevel. That method tries High, then Main, then Baseline, and unless the
 * format's latency is 0 it takes the highest level of the first profile found through
 * findHighestAVCLevel. createVideoFormat sizes a format to the codec's width and height alignment
 * and, when alignment changed a side, records the requested size in crop keys defined by
 * MediaFormatSupport. Each method works only on its arguments.
 */
package com.taobao.taopai.media;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;

import androidx.annotation.Nullable;

import com.taobao.tixel.math.MathUtil;

import java.io.IOException;

public class MediaCodecSupport {

    /**
     * Creates a temporary encoder only to read its codec info, releasing it in finally whether or
     * not the read succeeds; creating it may throw IOException.
     */
    public static MediaCodecInfo findEncoderByType(String mimeType) throws IOException {
        MediaCodec codec = MediaCodec.createEncoderByType(mimeType);

        try {
            return codec.getCodecInfo();
        } finally {
            codec.release();
        }
    }

    @Nullable
    public static MediaCodecInfo.CodecProfileLevel findHighestAVCLevel(
        @Nullable MediaCodecInfo.CodecProfileLevel[] profileLevels,
        int lookingProfileId)
    {
        if (null == profileLevels) {
            return null;
        }

        MediaCodecInfo.CodecProfileLevel result = null;

        // Keeps the first entry of the wanted profile, then replaces it only with a later one of
        // strictly higher level, so on equal levels the earliest wins; with levels 8, 32 and 16
        // the result has 32. With no matching entry the result stays null.
        for (MediaCodecInfo.CodecProfileLevel pl : profileLevels) {
            if (lookingProfileId == pl.profile) {
                if (null == result) {
                    result = pl;
                }

                if (result.level < pl.level) {
                    result = pl;
                }
            }
        }

        return result;
    }

    public static MediaCodecInfo.CodecProfileLevel findHighestAVCProfileLevel(
        @Nullable MediaCodecInfo.CodecProfileLevel[] profileLevels,
        MediaFormat format)
    {
        final int latencyId = com.taobao.tixel.android.media.MediaFormatSupport.getInteger(
            format, MediaFormat.KEY_LATENCY, -1);

        MediaCodecInfo.CodecProfileLevel pl;

        // A latency of exactly 0 skips High and Main and goes straight to Baseline; any other
        // value, including the -1 fallback passed in, tries High first. The result is null when
        // the array is null or none of the three profiles is listed.
        if (0 != latencyId) {
            pl = findHighestAVCLevel(profileLevels, MediaCodecInfo.CodecProfileLevel.AVCProfileHigh);

            if (null != pl) {
                return pl;
            }
        }

        if (0 != latencyId) {
            pl = findHighestAVCLevel(profileLevels, MediaCodecInfo.CodecProfileLevel.AVCProfileMain);

            if (null != pl) {
                return pl;
            }
        }

        pl = findHighestAVCLevel(profileLevels, MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline);

        return pl;
    }

    @Nullable
    public static MediaCodecInfo.CodecProfileLevel findHighestProfileLevel(
        @Nullable MediaCodecInfo codecInfo,
        String mimeType,
        MediaFormat format)
    {
        final MediaCodecInfo.CodecCapabilities caps = codecInfo.getCapabilitiesForType(mimeType);

        if (null == caps) {
            return null;
        }

        // Only AVC has a selection rule; every other type returns null.
        switch (mimeType) {
        case MediaFormat.MIMETYPE_VIDEO_AVC:
            return findHighestAVCProfileLevel(caps.profileLevels, format);

        default:
            break;
        }

        return null;
    }

    public static MediaFormat createVideoFormat(MediaCodecInfo codecInfo, String mimeType, int width, int height) {
        MediaCodecInfo.CodecCapabilities caps = codecInfo.getCapabilitiesForType(mimeType);

        int alignedWidth;
        int alignedHeight;

        // VideoCapabilities needs API 21, so older devices keep the requested size unchanged and
        // no crop keys are written.
        if (Build.VERSION.SDK_INT >= 21) {
            MediaCodecInfo.VideoCapabilities vc = caps.getVideoCapabilities();

            int widthAlignment = vc.getWidthAlignment();
            int heightAlignment = vc.getHeightAlignment();

            alignedWidth = MathUtil.align2(width, widthAlignment);
            alignedHeight = MathUtil.align2(height, heightAlignment);
        } else {
            alignedWidth = width;
            alignedHeight = height;
        }

        MediaFormat format = MediaFormat.createVideoFormat(mimeType, alignedWidth, alignedHeight);

        // keep the requested size visible through the crop keys when alignment enlarged the frame
        if (alignedWidth != width) {
            format.setInteger(MediaFormatSupport.KEY_CROP_RIGHT, width);
        }

        if (alignedHeight != height) {
            format.setInteger(MediaFormatSupport.KEY_CROP_BOTTOM, height);
        }

        return format;
    }

    public static boolean isProfileSupported(@Nullable MediaCodecInfo.CodecProfileLevel[] profileLevels, int lookingProfileId) {
        if (null == profileLevels) {
            return false;
        }

        // Returns true at the first entry whose profile matches, whatever its level; a null array
        // counts as unsupported.
        for (MediaCodecInfo.CodecProfileLevel pl : profileLevels) {
            if (lookingProfileId == pl.profile) {
                return true;
            }
        }

        return false;
    }

}
