/*
 * Reads typed values out of a MediaFormat with fallbacks, derives cropped and display sizes, sizes
 * PCM samples, maps channel counts to masks and suggests an AVC encoder level. Almost every getter
 * hands its key to getInteger, getLong, getString or getFloat. Those return the caller's default
 * for a null format, an absent key or a read that throws. Display sizes build on the cropped sizes
 * plus rotation, and getSuggestedAVCLevel takes the higher of two table lookups. fixRotation fills
 * the rotation key from file metadata on platform versions below 23.
 */
package com.taobao.tixel.android.media;

import android.media.AudioFormat;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tixel.logging.Log;
import com.taobao.tixel.math.MathUtil;

import java.io.IOException;

public class MediaFormatSupport {
    /**
     * Consulted at the start of every method here. When the runtime reports support for a method
     * id, the call is dispatched through it with boxed arguments instead of running the local
     * body.
     */
    private static transient IpChange $ipChange;

    /**
     * Pixel format key used by the ff codecs.
     */
    public static final String KEY_FF_PIXEL_FORMAT = "ff-pixel-format";

    /**
     * Colorspace key used by the ff codecs.
     */
    public static final String KEY_FF_COLORSPACE = "ff-colorspace";

    public static final String MIMETYPE_AUDIO_PREFIX = "audio/";

    public static final String MIMETYPE_VIDEO_PREFIX = "video/";

    static final String MIMETYPE_AUDIO_FFMPEG = "audio/ffmpeg";

    /**
     * Total number of frames. This is a tixel special flag.
     */
    public static final String KEY_FRAME_COUNT = "tp-frame-count";

    /**
     * file length. This is a tixel special flag.
     */
    public static final String KEY_FILE_LENGTH = "tp-file-length";

    public static final String KEY_SAR_HEIGHT = "sar-height";

    public static final String KEY_SAR_WIDTH = "sar-width";

    /**
     * Returned by getColorStandard when the key is absent or unreadable.
     */
    public static final int COLOR_STANDARD_UNSPECIFIED = 0;

    /**
     * Returned by getColorRange when the key is absent or unreadable.
     */
    public static final int COLOR_RANGE_UNSPECIFIED = 0;

    private static final String TAG = "MediaFormat";

    static {
        ReportUtil.addClassCallTime(-1121885449);
    }

    public static int getWidth(@Nullable MediaFormat format, int defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "180507")) {
            return (Integer) change.ipc$dispatch("180507", new Object[]{format, defaultValue});
        }

        // Like the other single-key getters that follow, this only names the key for getInteger,
        // so a null format, missing key or wrongly typed value all give defaultValue.
        return getInteger(format, MediaFormat.KEY_WIDTH, defaultValue);
    }

    public static int getHeight(@Nullable MediaFormat format, int defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "180290")) {
            return (Integer) change.ipc$dispatch("180290", new Object[]{format, defaultValue});
        }

        return getInteger(format, MediaFormat.KEY_HEIGHT, defaultValue);
    }

    public static int getRotation(@Nullable MediaFormat format, int defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "180421")) {
            return (Integer) change.ipc$dispatch("180421", new Object[]{format, defaultValue});
        }

        return getInteger(format, MediaFormat.KEY_ROTATION, defaultValue);
    }


    public static int getCropLeft(@Nullable MediaFormat format, int defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "180092")) {
            return (Integer) change.ipc$dispatch("180092", new Object[]{format, defaultValue});
        }

        return getInteger(format, MediaFormat.KEY_CROP_LEFT, defaultValue);
    }

    public static int getCropRight(@Nullable MediaFormat format, int defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "180114")) {
            return (Integer) change.ipc$dispatch("180114", new Object[]{format, defaultValue});
        }

        return getInteger(format, MediaFormat.KEY_CROP_RIGHT, defaultValue);
    }

    public static int getCropTop(@Nullable MediaFormat format, int defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "180124")) {
            return (Integer) change.ipc$dispatch("180124", new Object[]{format, defaultValue});
        }

        return getInteger(format, MediaFormat.KEY_CROP_TOP, defaultValue);
    }

    public static int getCropBottom(@Nullable MediaFormat format, int defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "180080")) {
            return (Integer) change.ipc$dispatch("180080", new Object[]{format, defaultValue});
        }

        return getInteger(format, MediaFormat.KEY_CROP_BOTTOM, defaultValue);
    }

    public static String getMediaType(@Nullable MediaFormat format, String defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "180392")) {
            return (String) change.ipc$dispatch("180392", new Object[]{format, defaultValue});
        }

        // A null result is possible only if defaultValue is null or the stored MIME value itself
        // is null.
        return getString(format, MediaFormat.KEY_MIME, defaultValue);
    }

    public static int getBitrate(@Nullable MediaFormat format, int defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "180017")) {
            return (Integer) change.ipc$dispatch("180017", new Object[]{format, defaultValue});
        }

        return getInteger(format, MediaFormat.KEY_BIT_RATE, defaultValue);
    }

    public static int getBitrateMode(@Nullable MediaFormat format, int defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "180029")) {
            return (Integer) change.ipc$dispatch("180029", new Object[]{format, defaultValue});
        }

        return getInteger(format, MediaFormat.KEY_BITRATE_MODE, defaultValue);
    }

    public static int getMaxInputSize(MediaFormat format, int defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "180379")) {
            return (Integer) change.ipc$dispatch("180379", new Object[]{format, defaultValue});
        }

        return getInteger(format, MediaFormat.KEY_MAX_INPUT_SIZE, defaultValue);
    }

    public static int getAudioSampleEncoding(MediaFormat format) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179972")) {
            return (Integer) change.ipc$dispatch("179972", new Object[]{format});
        }

        // When the format gives no PCM encoding, 16-bit PCM is assumed.
        return getAudioSampleEncoding(format, AudioFormat.ENCODING_PCM_16BIT);
    }

    public static int getAudioSampleEncoding(MediaFormat format, int defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179979")) {
            return (Integer) change.ipc$dispatch("179979", new Object[]{format, defaultValue});
        }

        return getInteger(format, MediaFormat.KEY_PCM_ENCODING, defaultValue);
    }

    /**
     * get the audio channel mask from MediaFormat
     *
     * @param format audio format
     * @return audio channel mask
     */
    public static int getAudioChannelMask(MediaFormat format) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179907")) {
            return (Integer) change.ipc$dispatch("179907", new Object[]{format});
        }

        // A missing or unreadable mask comes back as AudioFormat.CHANNEL_INVALID.
        return getAudioChannelMask(format, AudioFormat.CHANNEL_INVALID);
    }

    public static int getAudioChannelMask(MediaFormat format, int def) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179912")) {
            return (Integer) change.ipc$dispatch("179912", new Object[]{format, def});
        }

        return getInteger(format, MediaFormat.KEY_CHANNEL_MASK, def);
    }

    public static int getAudioSampleRate(MediaFormat format, int defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179992")) {
            return (Integer) change.ipc$dispatch("179992", new Object[]{format, defaultValue});
        }

        return getInteger(format, MediaFormat.KEY_SAMPLE_RATE, defaultValue);
    }

    public static int getAudioSampleRate(MediaFormat format) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "180008")) {
            return (Integer) change.ipc$dispatch("180008", new Object[]{format});
        }

        // An unknown sample rate comes back as 0.
        return getAudioSampleRate(format, 0);
    }

    public static int getAudioChannelCount(MediaFormat format, int defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179890")) {
            return (Integer) change.ipc$dispatch("179890", new Object[]{format, defaultValue});
        }

        return getInteger(format, MediaFormat.KEY_CHANNEL_COUNT, defaultValue);
    }

    public static int getAudioChannelCount(MediaFormat format) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179902")) {
            return (Integer) change.ipc$dispatch("179902", new Object[]{format});
        }

        // An unknown channel count comes back as 0.
        return getAudioChannelCount(format, 0);
    }

    public static int getColorRange(MediaFormat format) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "180041")) {
            return (Integer) change.ipc$dispatch("180041", new Object[]{format});
        }

        // A missing range reads as COLOR_RANGE_UNSPECIFIED, that is 0.
        return getInteger(format, MediaFormat.KEY_COLOR_RANGE, COLOR_RANGE_UNSPECIFIED);
    }


    public static int getColorStandard(MediaFormat format) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "180056")) {
            return (Integer) change.ipc$dispatch("180056", new Object[]{format});
        }

        // A missing standard reads as COLOR_STANDARD_UNSPECIFIED, that is 0.
        return getInteger(format, MediaFormat.KEY_COLOR_STANDARD, COLOR_STANDARD_UNSPECIFIED);
    }


    public static long getDuration(MediaFormat format, long defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "180233")) {
            return (Long) change.ipc$dispatch("180233", new Object[]{format, defaultValue});
        }

        // Read through getLong, so a duration stored as an int rather than a long fails the typed
        // read and yields defaultValue.
        return getLong(format, MediaFormat.KEY_DURATION, defaultValue);
    }

    public static float getFrameRateF(MediaFormat format, float defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "180281")) {
            return (Float) change.ipc$dispatch("180281", new Object[]{format, defaultValue});
        }

        // The frame rate may be stored as a float or as an int. MediaFormat's typed getter throws
        // on the other type, and getFloat turns that into -1, so the integer read is tried next.
        // For a stored int 30, the first read gives -1 and the second gives 30f. A negative stored
        // rate fails both tests and ends at defaultValue.
        float rate = getFloat(format, MediaFormat.KEY_FRAME_RATE, -1f);
        if (rate >= 0) {
            return rate;
        }
        int value = getInteger(format, MediaFormat.KEY_FRAME_RATE, -1);
        if (value >= 0) {
            return value;
        }

        return defaultValue;
    }

    public static void setFrameCount(MediaFormat format, long count) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "180574")) {
            change.ipc$dispatch("180574", new Object[]{format, count});
            return;
        }

        // Written as a long under the tixel-specific key, so getFrameCount can read it back from
        // the same format object.
        format.setLong(KEY_FRAME_COUNT, count);
    }

    /**
     * @param format
     * @return This field is added by TiXel.
     */
    public static long getFrameCount(MediaFormat format, long defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "180271")) {
            return (Long) change.ipc$dispatch("180271", new Object[]{format, defaultValue});
        }

        // Returns defaultValue unless setFrameCount, or other code using KEY_FRAME_COUNT, stored a
        // long on this format.
        return getLong(format, KEY_FRAME_COUNT, defaultValue);
    }

    public static int getInteger(@Nullable MediaFormat format, String name, int defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "180328")) {
            return (Integer) change.ipc$dispatch("180328", new Object[]{format, name, defaultValue});
        }

        // A null format is allowed and simply yields the default.
        if (format == null) {
            return defaultValue;
        }

        if (format.containsKey(name)) {
            // Any exception from the typed read, for example the key holding a float or a long, is
            // swallowed and becomes defaultValue, so none of these paths throw.
            try {
                return format.getInteger(name);
            } catch (Throwable ignored) {
                return defaultValue;
            }
        }

        return defaultValue;
    }

    public static long getLong(@Nullable MediaFormat format, String name, long defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "180357")) {
            return (Long) change.ipc$dispatch("180357", new Object[]{format, name, defaultValue});
        }

        if (format == null) {
            return defaultValue;
        }

        // Same rules as getInteger. A value stored as an int is not widened: its read throws and
        // the default is returned.
        if (format.containsKey(name)) {
            try {
                return format.getLong(name);
            } catch (Throwable ignored) {
                return defaultValue;
            }
        }

        return defaultValue;
    }

    public static String getString(@Nullable MediaFormat format, String name, String defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "180440")) {
            return (String) change.ipc$dispatch("180440", new Object[]{format, name, defaultValue});
        }

        if (format == null) {
            return defaultValue;
        }

        // A key whose value is not a string makes the read throw, and that case also returns
        // defaultValue.
        if (format.containsKey(name)) {
            try {
                return format.getString(name);
            } catch (Throwable ignored) {
                return defaultValue;
            }
        }

        return defaultValue;
    }

    @Nullable
    public static String getString(@Nullable MediaFormat format, String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "180464")) {
            return (String) change.ipc$dispatch("180464", new Object[]{format, name});
        }

        // Null when the format, the key or the value is absent.
        return getString(format, name, null);
    }


    public static float getFloat(@Nullable MediaFormat format, String name, float defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "180256")) {
            return (Float) change.ipc$dispatch("180256", new Object[]{format, name, defaultValue});
        }

        if (format == null) {
            return defaultValue;
        }

        // An int stored under the key is not converted, so getFrameRateF relies on this returning
        // the default before it tries the integer read.
        if (format.containsKey(name)) {
            try {
                return format.getFloat(name);
            } catch (Throwable ignored) {
                return defaultValue;
            }
        }

        return defaultValue;
    }

    public static boolean isVideo(String mime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "180558")) {
            return (Boolean) change.ipc$dispatch("180558", new Object[]{mime});
        }

        // A case-sensitive prefix test, so mime must be non-null.
        return mime.startsWith(MIMETYPE_VIDEO_PREFIX);
    }

    public static boolean isAudio(String mime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "180516")) {
            return (Boolean) change.ipc$dispatch("180516", new Object[]{mime});
        }

        return mime.startsWith(MIMETYPE_AUDIO_PREFIX);
    }

    public static boolean isAudioFormat(MediaFormat format) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "180541")) {
            return (Boolean) change.ipc$dispatch("180541", new Object[]{format});
        }

        // Reads KEY_MIME with the raw getter rather than getString, so format must be non-null and
        // carry a MIME value.
        return isAudio(format.getString(MediaFormat.KEY_MIME));
    }

    /**
     * 获得渲染的宽
     */
    public static int getDisplayWidth(MediaFormat format) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "180202")) {
            return (Integer) change.ipc$dispatch("180202", new Object[]{format});
        }

        // For rotation 90 or 270 the axes swap. A 1920x1080 stream rotated 90 reports display
        // width 1080 and height 1920. Rotations 0 and 180, and a missing rotation, keep the
        // cropped width. A format with no size gives 0.
        int rot = getRotation(format, 0);
        return rot == 90 || rot == 270
                ? getCroppedHeight(format, 0) : getCroppedWidth(format, 0);
    }

    /**
     * 获得渲染的高
     */
    public static int getDisplayHeight(MediaFormat format) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "180182")) {
            return (Integer) change.ipc$dispatch("180182", new Object[]{format});
        }

        // Mirror of getDisplayWidth: rotation 90 or 270 picks the cropped width as the display
        // height.
        int rot = getRotation(format, 0);
        return rot == 90 || rot == 270
                ? getCroppedWidth(format, 0) : getCroppedHeight(format, 0);
    }

    public static int getCroppedWidth(MediaFormat format, int defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "180168")) {
            return (Integer) change.ipc$dispatch("180168", new Object[]{format, defaultValue});
        }

        int width = getWidth(format, defaultValue);
        int right = getCropRight(format, 0);
        int left = getCropLeft(format, 0);

        // Uses right minus left only when both crop edges are positive. For example, left 8 and
        // right 1928 give 1920. A crop starting at column 0 fails the left > 0 test, so the full
        // width is returned instead.
        return left > 0 && right > 0 ? right - left : width;
    }

    public static int getCroppedHeight(MediaFormat format, int defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "180150")) {
            return (Integer) change.ipc$dispatch("180150", new Object[]{format, defaultValue});
        }

        int height = getHeight(format, defaultValue);
        int bottom = getCropBottom(format, 0);
        int top = getCropTop(format, 0);

        // The same rule applies vertically: top 4 and bottom 1084 give 1080, while a zero top or
        // bottom falls back to the full height.
        return top > 0 && bottom > 0 ? bottom - top : height;
    }

    public static int getAudioSampleByteSize(int encoding, int channels) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179949")) {
            return (Integer) change.ipc$dispatch("179949", new Object[]{encoding, channels});
        }

        // Bytes for one sample across all channels. For example, 16-bit stereo is 2 * 2 = 4 and
        // float mono is 4. An encoding that getAudioSampleByteSize(int) does not list gives 0
        // whatever the channel count.
        return getAudioSampleByteSize(encoding) * channels;
    }

    public static int getAudioSampleByteSize(MediaFormat format) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179966")) {
            return (Integer) change.ipc$dispatch("179966", new Object[]{format});
        }

        // The channel count uses the raw getter, so the format must contain KEY_CHANNEL_COUNT. The
        // encoding falls back to 16-bit PCM.
        return getAudioSampleByteSize(getAudioSampleEncoding(format, AudioFormat.ENCODING_PCM_16BIT), format.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
    }

    /**
     * 获取编码的等级
     */
    public static int getSuggestedLevel(String mimeType, int width, int height, int fps, int bitrate) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "180493")) {
            return (Integer) change.ipc$dispatch("180493", new Object[]{mimeType, width, height, fps, bitrate});
        }

        // Only video/avc gets a level. Any other MIME type yields 0.
        switch (mimeType) {
            case MediaFormat.MIMETYPE_VIDEO_AVC:
                return getSuggestedAVCLevel(width, height, fps, bitrate);
            default:
                return 0;
        }
    }

    public static int getSuggestedAVCLevel(int width, int height, int fps, int bitrate) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "180472")) {
            return (Integer) change.ipc$dispatch("180472", new Object[]{width, height, fps, bitrate});
        }

        int ww = MathUtil.align2(width, 16);
        int hh = MathUtil.align2(height, 16);


        // Dividing by 256, the pixel count of a 16x16 macroblock, gives macroblocks per frame. For
        // example, 1920x1088 is 120 * 68 = 8160 macroblocks, and at 30 fps that is 244800 per
        // second.
        int mb_per_frame = ww * hh / 256;
        int mb_per_second = mb_per_frame * fps;

        int level1 = getAVCLevelByMacroblockCount(mb_per_frame);
        int level2 = getAVCLevelByMacroblockThroughput(mb_per_second);

        // The level must satisfy both the frame-size limit and the throughput limit, so the higher
        // one is returned. 1920x1088 at 30 fps gives Level 4 from both lookups. At 60 fps the
        // throughput of 489600 lifts the result to Level 4.2.
        return Math.max(level1, level2);
    }


    /**
     * Acts only below API 23 and only for video MIME types. It opens a MediaMetadataRetriever on
     * the locator, parses the video rotation metadata and writes it under "rotation-degrees". On
     * newer versions the format is left unchanged.
     */
    public static void fixRotation(DefaultDataLocator locator, MediaFormat format) throws IOException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179847")) {
            change.ipc$dispatch("179847", new Object[]{locator, format});
            return;
        }

        // Raw read, so the format must be non-null. A missing or empty MIME type skips the whole
        // update.
        final String mimeType = format.getString(MediaFormat.KEY_MIME);

        if (Build.VERSION.SDK_INT < 23) {
            if (!TextUtils.isEmpty(mimeType) && mimeType.startsWith("video/")) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();


                try {
                    MediaInterop.configure(retriever, locator);

                    // A missing or non-numeric rotation makes parseInt throw. That lands in the
                    // catch below, which logs it and leaves the format's rotation as it was.
                    format.setInteger("rotation-degrees",
                            Integer.parseInt(
                                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
                            )
                    );
                } catch (Exception e) {
                    Log.e(TAG, "", e);
                } finally {
                    try {
                        // Release is attempted on every path that reaches the try. A
                        // RuntimeException from it is swallowed so it cannot replace the outcome
                        // above.
                        retriever.release();
                    } catch (RuntimeException e) {
                        // intentional
                    }
                }
            }
        }
    }

    public static boolean isAudioFormatSupported(@NonNull String mimeType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "180550")) {
            return (Boolean) change.ipc$dispatch("180550", new Object[]{mimeType});
        }

        // Guards a null argument even though the parameter is annotated non-null.
        if (mimeType == null) {
            return false;
        }

        // Only AAC, MPEG audio and raw PCM MIME types count as supported. Everything else,
        // including MIMETYPE_AUDIO_FFMPEG, returns false.
        switch (mimeType) {
            case MediaFormat.MIMETYPE_AUDIO_AAC:
            case MediaFormat.MIMETYPE_AUDIO_MPEG:
            case MediaFormat.MIMETYPE_AUDIO_RAW:
                return true;
        }

        return false;
    }

    /**
     * Maps macroblocks per frame to the lowest level whose per-frame bound holds the count. For
     * example, 8160 gives Level 4, 8500 gives Level 4.2, 30000 gives Level 5.1, and anything over
     * 36864 gives Level 5.2.
     */
    private static int getAVCLevelByMacroblockCount(int count) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179850")) {
            return (Integer) change.ipc$dispatch("179850", new Object[]{count});
        }

        // Macroblocks per frame
        if (count <= 8192) {
            return MediaCodecInfo.CodecProfileLevel.AVCLevel4;
        } else if (count <= 8704) {
            return MediaCodecInfo.CodecProfileLevel.AVCLevel42;
        } else if (count <= 22080) {
            return MediaCodecInfo.CodecProfileLevel.AVCLevel5;
        } else if (count <= 36864) {
            return MediaCodecInfo.CodecProfileLevel.AVCLevel51;
        }
        return MediaCodecInfo.CodecProfileLevel.AVCLevel52;
    }

    /**
     * Maps macroblocks per second the same way. For example, 244800 gives Level 4, 550000 gives
     * Level 5, and anything above 983040 gives Level 5.2.
     */
    private static int getAVCLevelByMacroblockThroughput(int throughput) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179858")) {
            return (Integer) change.ipc$dispatch("179858", new Object[]{throughput});
        }

        // Macroblocks per second
        if (throughput <= 245760) {
            return MediaCodecInfo.CodecProfileLevel.AVCLevel4;
        } else if (throughput <= 522240) {
            return MediaCodecInfo.CodecProfileLevel.AVCLevel42;
        } else if (throughput <= 589824) {
            return MediaCodecInfo.CodecProfileLevel.AVCLevel5;
        } else if (throughput <= 983040) {
            return MediaCodecInfo.CodecProfileLevel.AVCLevel51;
        }
        return MediaCodecInfo.CodecProfileLevel.AVCLevel52;
    }


    public static int getAudioSampleByteSize(int encoding) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179931")) {
            return (Integer) change.ipc$dispatch("179931", new Object[]{encoding});
        }

        // Bytes per single-channel sample for the three PCM encodings. Any other encoding yields
        // 0, which makes the channel-count overload return 0 as well.
        switch (encoding) {
            case AudioFormat.ENCODING_PCM_16BIT:
                return 2;
            case AudioFormat.ENCODING_PCM_8BIT:
                return 1;
            case AudioFormat.ENCODING_PCM_FLOAT:
                return 4;
        }

        return 0;
    }

    public static int getOutChannelMaskByCount(int count) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "180409")) {
            return (Integer) change.ipc$dispatch("180409", new Object[]{count});
        }

        // Only counts 1 and 2 map to an output mask. Any other count, including 0 and values above
        // 2, returns 0.
        switch (count) {
            case 1:
                return AudioFormat.CHANNEL_OUT_MONO;
            case 2:
                return AudioFormat.CHANNEL_OUT_STEREO;
        }
        return 0;
    }
}
