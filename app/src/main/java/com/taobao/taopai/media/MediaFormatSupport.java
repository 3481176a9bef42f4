/*
 * Reads and writes MediaFormat fields through fallback getters, derives display and crop sizes,
 * PCM sample sizes and suggested AVC levels, and classifies MIME types. Every typed getter funnels
 * into getInteger, getLong, getString or getFloat, which turn a null format, a missing key or a
 * failing read into the caller's default. getDisplayWidth and getDisplayHeight combine the
 * rotation with getCroppedWidth and getCroppedHeight, and getSuggestedAVCLevel combines two
 * threshold tables. The class holds no mutable state.
 */
package com.taobao.taopai.media;

import android.media.AudioFormat;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.taobao.taopai.logging.Log;
import com.taobao.taopai.util.MathUtil;

import java.io.IOException;

public class MediaFormatSupport {

    /**
     * Log tag used when fixRotataion fails to read or apply rotation metadata.
     */
    private static final String TAG = "MediaFormat";

    public static final String MIMETYPE_VIDEO_PREFIX = "video/";
    public static final String MIMETYPE_AUDIO_PREFIX = "audio/";

    public static final String KEY_CSD0 = "csd-0";
    public static final String KEY_CSD1 = "csd-1";
    public static final String KEY_CSD2 = "csd-2";

    public static final String KEY_FF_PIXEL_FORMAT = "ff-pixel-format";
    public static final String KEY_FF_COLORSPACE = "ff-colorspace";

    public static final String KEY_CROP_BOTTOM = "crop-bottom";
    public static final String KEY_CROP_LEFT = "crop-left";
    public static final String KEY_CROP_RIGHT = "crop-right";
    public static final String KEY_CROP_TOP = "crop-top";

    public static final String KEY_SAR_WIDTH = "sar-width";
    public static final String KEY_SAR_HEIGHT = "sar-height";

    public static final String KEY_FRAME_COUNT = "tp-frame-count"; // Long

    public static final String KEY_FILE_LENGTH = "tp-file-length"; // Long

    public static int getBitrate(@Nullable MediaFormat format, int defaultValue) {
        return getInteger(format, MediaFormat.KEY_BIT_RATE, defaultValue);
    }

    public static int getBitrateMode(@Nullable MediaFormat format, int defaultValue) {
        return getInteger(format, MediaFormat.KEY_BITRATE_MODE, defaultValue);
    }

    public static int getWidth(@Nullable MediaFormat format, int defaultValue) {
        return getInteger(format, MediaFormat.KEY_WIDTH, defaultValue);
    }

    public static int getHeight(@Nullable MediaFormat format, int defaultValue) {
        return getInteger(format, MediaFormat.KEY_HEIGHT, defaultValue);
    }

    public static int getRotation(@Nullable MediaFormat format, int defaultValue) {
        return getInteger(format, MediaFormat.KEY_ROTATION, defaultValue);
    }

    public static int getCropBottom(@Nullable MediaFormat format, int defaultValue) {
        return getInteger(format, KEY_CROP_BOTTOM, defaultValue);
    }

    public static int getCropLeft(@Nullable MediaFormat format, int defaultValue) {
        return getInteger(format, KEY_CROP_LEFT, defaultValue);
    }

    public static int getCropRight(@Nullable MediaFormat format, int defaultValue) {
        return getInteger(format, KEY_CROP_RIGHT, defaultValue);
    }

    public static int getCropTop(@Nullable MediaFormat format, int defaultValue) {
        return getInteger(format, KEY_CROP_TOP, defaultValue);
    }

    public static String getMediaType(@Nullable MediaFormat format, String defaultValue) {
        return getString(format, MediaFormat.KEY_MIME, defaultValue);
    }

    /**
     * Zero is passed as the default, so an absent key and an explicit unspecified value read the
     * same.
     */
    public static final int COLOR_RANGE_UNSPECIFIED = 0;

    public static int getColorRange(MediaFormat format) {
        return getInteger(format, MediaFormat.KEY_COLOR_RANGE, COLOR_RANGE_UNSPECIFIED);
    }

    public static final int COLOR_STANDARD_UNSPECIFIED = 0;

    public static int getColorStandard(MediaFormat format) {
        return getInteger(format, MediaFormat.KEY_COLOR_STANDARD, COLOR_STANDARD_UNSPECIFIED);
    }

    public static int getMaxInputSize(MediaFormat format, int defaultValue) {
        return getInteger(format, MediaFormat.KEY_MAX_INPUT_SIZE, defaultValue);
    }

    public static int getAudioChannelCount(MediaFormat format, int defaultValue) {
        return getInteger(format, MediaFormat.KEY_CHANNEL_COUNT, defaultValue);
    }

    /**
     * These overloads use 0 as the default, so an absent key reads as zero channels, zero mask or
     * zero sample rate.
     */
    public static int getAudioChannelCount(MediaFormat format) {
        return getAudioChannelCount(format, 0);
    }

    public static int getAudioChannelMask(MediaFormat format, int defaultValue) {
        return getInteger(format, MediaFormat.KEY_CHANNEL_MASK, defaultValue);
    }

    public static int getAudioChannelMask(MediaFormat format) {
        return getAudioChannelMask(format, 0);
    }

    public static int getAudioSampleRate(MediaFormat format, int defaultValue) {
        return getInteger(format, MediaFormat.KEY_SAMPLE_RATE, defaultValue);
    }

    public static int getAudioSampleRate(MediaFormat format) {
        return getAudioSampleRate(format, 0);
    }

    public static int getAudioSampleEncoding(MediaFormat format) {
        // ENCODING_PCM_16BIT
        return getAudioSampleEncoding(format, 2);
    }

    public static int getAudioSampleEncoding(MediaFormat format, int defaultValue) {
        return getInteger(format, MediaFormat.KEY_PCM_ENCODING, defaultValue);
    }

    public static long getDuration(MediaFormat format, long defaultValue) {
        return getLong(format, MediaFormat.KEY_DURATION, defaultValue);
    }

    /**
     * The frame rate key may hold a Float or an Integer; for an Integer the typed float read
     * throws and getFloat returns -1, so the Integer read follows, turning a stored 30 into 30.0.
     * A negative stored value of either kind is treated as absent and gives the default.
     */
    public static float getFrameRateF(MediaFormat format, float defaultValue) {
        float frameRate;

        if ((frameRate = getFloat(format, MediaFormat.KEY_FRAME_RATE, -1)) >= 0) {
            return frameRate;
        } else {
            int v = getInteger(format, MediaFormat.KEY_FRAME_RATE, -1);
            if (v >= 0) {
                return v;
            }
        }

        return defaultValue;
    }

    /**
     * Stored as a long, so getFrameCount reads it with getLong; an int read of this key would fail
     * its typed read and fall back to the default.
     */
    public static void setFrameCount(MediaFormat format, long frames) {
        format.setLong(KEY_FRAME_COUNT, frames);
    }

    public static long getFrameCount(MediaFormat format, long defaultValue) {
        return getLong(format, KEY_FRAME_COUNT, defaultValue);
    }

    /**
     * Returns the default for a null format or a missing key, and also when the stored value has
     * another type, since MediaFormat's typed getter then throws and every Throwable is swallowed
     * here. getLong, getString and getFloat follow the same rule.
     */
    public static int getInteger(@Nullable MediaFormat format, String name, int defaultValue) {
        if (null == format) {
            return defaultValue;
        }

        if (format.containsKey(name)) {
            try {
                return format.getInteger(name);
            } catch (Throwable t) {
                // ignored
            }
        }

        return defaultValue;
    }

    public static long getLong(@Nullable MediaFormat format, String name, long defaultValue) {
        if (null == format) {
            return defaultValue;
        }

        if (format.containsKey(name)) {
            try {
                return format.getLong(name);
            } catch (Throwable t) {
                // ignored
            }
        }

        return defaultValue;
    }

    public static String getString(@Nullable MediaFormat format, String name, String defaultValue) {
        if (null == format) {
            return defaultValue;
        }

        if (format.containsKey(name)) {
            try {
                return format.getString(name);
            } catch (Throwable t) {
                // ignored
            }
        }

        return defaultValue;
    }

    @Nullable
    public static String getString(@Nullable MediaFormat format, String name) {
        return getString(format, name, null);
    }

    public static float getFloat(@Nullable MediaFormat format, String name, float defaultValue) {
        if (null == format) {
            return defaultValue;
        }

        if (format.containsKey(name)) {
            try {
                return format.getFloat(name);
            } catch (Throwable t) {
                // ignored
            }
        }

        return defaultValue;
    }

    /**
     * Plain prefix checks on the MIME string, which must not be null because startsWith is called
     * on it.
     */
    public static boolean isVideo(String mimeType) {
        return mimeType.startsWith(MIMETYPE_VIDEO_PREFIX);
    }

    public static boolean isAudio(String mimeType) {
        return mimeType.startsWith(MIMETYPE_AUDIO_PREFIX);
    }

    public static boolean isAudioFormat(MediaFormat format) {
        final String mediaType = format.getString(MediaFormat.KEY_MIME);

        return isAudio(mediaType);
    }

    /**
     * Rotations of 90 or 270 swap the axes: a 1920x1080 frame rotated 90 reports a display width
     * of 1080 and a height of 1920. Any other rotation keeps the stored orientation, and missing
     * sizes give 0.
     */
    public static int getDisplayWidth(MediaFormat format) {
        final int degrees = getRotation(format, 0);

        if (degrees == 90 || degrees == 270) {
            return getCroppedHeight(format, 0);
        }

        return getCroppedWidth(format, 0);
    }

    public static int getDisplayHeight(MediaFormat format) {
        final int degrees = getRotation(format, 0);

        if (degrees == 90 || degrees == 270) {
            return getCroppedWidth(format, 0);
        }

        return getCroppedHeight(format, 0);
    }

    /**
     * Crop keys are used only when both edges are positive; then the width is right minus left, so
     * left 8 and right 648 give 640. If either is 0 or missing, the stored width is returned, or
     * the default when that is absent too. getCroppedHeight applies the same rule to top and
     * bottom.
     */
    public static int getCroppedWidth(MediaFormat format, int defaultValue) {
        final int width = getWidth(format, defaultValue);

        final int cropRight = getInteger(format, KEY_CROP_RIGHT, 0);
        final int cropLeft = getInteger(format, KEY_CROP_LEFT, 0);

        if (cropLeft > 0 && cropRight > 0) {
            return cropRight - cropLeft;
        } else {
            return width;
        }
    }

    public static int getCroppedHeight(MediaFormat format, int defaultValue) {
        final int height = getHeight(format, defaultValue);

        final int cropTop = getInteger(format, KEY_CROP_TOP, 0);
        final int cropBottom = getInteger(format, KEY_CROP_BOTTOM, 0);

        if (cropTop > 0 && cropBottom > 0) {
            return cropBottom - cropTop;
        } else {
            return height;
        }
    }

    public static int getAudioSampleByteSize(int encoding, int channels) {
        return channels * getAudioSampleByteSize(encoding);
    }

    /**
     * Bytes per PCM frame: the encoding defaults to 16-bit, but the channel count is read straight
     * from MediaFormat without the fallback helper, so the key must be present. Stereo 16-bit
     * gives 2 × 2 = 4.
     */
    public static int getAudioSampleByteSize(MediaFormat format) {
        final int encoding = getAudioSampleEncoding(format, AudioFormat.ENCODING_PCM_16BIT);
        final int channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);

        return getAudioSampleByteSize(encoding, channels);
    }

    /**
     * Unknown encodings give 0, which also makes the per-frame size from the two-argument overload
     * 0.
     */
    public static int getAudioSampleByteSize(int encoding) {
        switch (encoding)
        {
            case AudioFormat.ENCODING_PCM_8BIT:
                return 1;

            case AudioFormat.ENCODING_PCM_16BIT:
                return 2;

            case AudioFormat.ENCODING_PCM_FLOAT:
                return 4;

            default:
                return 0;
        }
    }

    /**
     * Only AVC has a level table; every other type gives 0.
     */
    public static int getSuggestedLevel(String mimeType,
        int width, int height, int frameRate, int profile)
    {
        switch (mimeType) {
        case MediaFormat.MIMETYPE_VIDEO_AVC:
            return MediaFormatSupport.getSuggestedAVCLevel(width, height, frameRate, profile);

        default:
            return 0;
        }
    }

    /**
     * The level is the larger of two lookups, one on the frame's count of 16x16 macroblocks, taken
     * after aligning each side with MathUtil.align2, and one on macroblocks per second. Math.max
     * works because the library's AVC level constants grow with the level. A count of 3600 at 30
     * fps gives 108000 per second, within both first thresholds, so the result is Level 4.
     */
    public static int getSuggestedAVCLevel(int width, int height, int frameRate, int profile) {
        final int macroblockNamber = MathUtil.align2(width, 16) * MathUtil.align2(height, 16) / (16 * 16);

        final int level0 = getAVCLevelByMacroblockCount(macroblockNamber);
        final int level1 = getAVCLevelByMacroblockThroughput(macroblockNamber * frameRate);

        return Math.max(level0, level1);
    }

    /**
     * Acts only below API 23 and only for video MIME types, and leaves the format alone elsewhere.
     * Missing or non-numeric rotation metadata makes parseInt throw; that is logged and the format
     * is left unchanged. The retriever is released in every case, and a failing release is
     * ignored.
     */
    public static void fixRotataion(String path, MediaFormat format) throws IOException {
        String mimeType = format.getString(MediaFormat.KEY_MIME);

        // NOTE: for compatibility, we read rotation metadata from the original file
        // this only wants video file under Android 6.0
        if (Build.VERSION.SDK_INT < 23 && !TextUtils.isEmpty(mimeType) && mimeType.startsWith("video/")) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();

            try {
                retriever.setDataSource(path);

                format.setInteger(MediaFormat.KEY_ROTATION, Integer.parseInt(
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)));
            }
            catch (Exception e) {
                Log.e(TAG, "", e);
            }
            finally {
                try {
                    retriever.release();
                }
                catch (RuntimeException e) {
                    // Ignored
                }
            }
        }
    }

    /**
     * Level 4 is the lowest level returned: counts up to 8192 give Level 4, and anything above
     * 36864 gives Level 5.2.
     */
    private static int getAVCLevelByMacroblockCount(int macroblockCount) {
        if (macroblockCount <= 8192) {
            return MediaCodecInfo.CodecProfileLevel.AVCLevel4;
        }
        else
        if (macroblockCount <= 8704) {
            return MediaCodecInfo.CodecProfileLevel.AVCLevel42;
        }
        else
        if (macroblockCount <= 22080) {
            return MediaCodecInfo.CodecProfileLevel.AVCLevel5;
        }
        else
        if (macroblockCount <= 36864) {
            return MediaCodecInfo.CodecProfileLevel.AVCLevel51;
        }
        else {
            return MediaCodecInfo.CodecProfileLevel.AVCLevel52;
        }
    }

    /**
     * The same ladder for macroblocks per second: 600000, for example, exceeds 589824 but not
     * 983040, so it gives Level 5.1.
     */
    private static int getAVCLevelByMacroblockThroughput(int macroblockThroughput) {
        if (macroblockThroughput <= 245760) {
            return MediaCodecInfo.CodecProfileLevel.AVCLevel4;
        }
        else
        if (macroblockThroughput <= 522240) {
            return MediaCodecInfo.CodecProfileLevel.AVCLevel42;
        }
        else
        if (macroblockThroughput <= 589824) {
            return MediaCodecInfo.CodecProfileLevel.AVCLevel5;
        }
        else
        if (macroblockThroughput <= 983040) {
            return MediaCodecInfo.CodecProfileLevel.AVCLevel51;
        }
        else {
            return MediaCodecInfo.CodecProfileLevel.AVCLevel52;
        }
    }

    /**
     * Accepts the two image MIME types and the two sequence names, which carry no image/ prefix;
     * null and every other string give false.
     */
    public static boolean isHeif(@Nullable String mime) {
        if (null == mime) {
            return false;
        }

        switch (mime) {
        case "image/heic":
        case "image/heif":
            return true;

        case "heif-sequence":
        case "heic-sequence":
            return true;

        default:
            return false;
        }
    }

    /**
     * Maps only the mono and stereo counts; any other count gives 0.
     */
    public static int getOutChannelMaskByCount(int outChannelcount) {
    	switch (outChannelcount) {
    		case 1:
    			return AudioFormat.CHANNEL_OUT_MONO;

    		case 2:
    			return AudioFormat.CHANNEL_OUT_STEREO;

			default:
				// ignored
				break;
		}

    	return 0;
	}

}
