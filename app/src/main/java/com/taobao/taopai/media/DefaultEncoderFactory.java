/*
 * Creates audio and video encoders for three pipelines chosen by the constructor's mode: import,
 * record and export, where any mode other than import or record takes the export path.
 * createEncoder looks at the MIME type of the requested format and returns either a configured
 * MediaCodecContext or an opened libx264 CodecContext; the flags choose between MediaCodec and
 * libx264 for import and export video. Video bitrates scale with frame area through per-pixel
 * factors, keyframe intervals go through setKeyframeInterval, and profile and level go through
 * setProfileLevel. Setters affect only encoders created after they are called.
 */
package com.taobao.taopai.media;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.media.ff.CodecContext;
import com.taobao.taopai.media.ff.Dictionary;
import com.taobao.taopai.media.ff.VideoEncoderContext;
import com.taobao.tixel.android.media.MediaFormatSupport;
import com.taobao.tixel.android.os.BuildCompat;
import com.taobao.tixel.logging.Log;

import java.io.IOException;

public class DefaultEncoderFactory implements EncoderFactory {

    /**
     * Checked at the top of each method: when AndroidInstantRuntime.support accepts it for that
     * method's id, ipc$dispatch handles the call and the method body is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Bits per second per pixel for export: 1280x720 gives 921600 × 4.34 = 3,999,744, about 4
     * Mbps.
     */
    public static final float DEFAULT_EXPORT_MEDIA_CODEC_BITRATE_PER_PIXEL = 4.34F;
    /**
     * Record factor, four times the export one: 1280x720 gives 921600 × 17.36 = 15,998,976, about
     * 16 Mbps.
     */
    public static final float DEFAULT_RECORD_MEDIA_CODEC_BITRATE_PER_PIXEL = 17.36F;
    /**
     * Seconds between keyframes for MediaCodec export; at the fixed 30 fps this is one keyframe
     * every 1800 frames.
     */
    public static final float DEFAULT_EXPORT_MEDIA_CODEC_I_FRAME_INTERVAL = 60.0F;

    private static final String TAG = "EncodeFactory";
    public static final int MODE_EXPORT = 1;
    public static final int MODE_RECORD = 2;
    public static final int MODE_IMPORT = 0;
    /**
     * Frames per keyframe for import and record, turned into seconds by dividing by 30 fps.
     */
    private static final int DEFAULT_EDITOR_GOP = 3;

    /**
     * Selects MediaCodec instead of libx264 for import and export video; record video always uses
     * MediaCodec.
     */
    public static final int FLAG_USE_MEDIA_CODEC = 1;
    /**
     * Lets setKeyframeInterval write frame rate and interval as floats, but only when the platform
     * also reports float keyframe interval support.
     */
    public static final int FLAG_USE_REAL_FRAME_RATE = 2;

    /**
     * Chooses the branch taken in createEncoder and is fixed at construction.
     */
    private final int mode;
    private final int flags;

    /* optional */
    private String x264EncoderOptions;

    private float mExportMediaCodecBitratePerPixel = DEFAULT_EXPORT_MEDIA_CODEC_BITRATE_PER_PIXEL;
    private float mRecordMediaCodecBitratePerPixel = DEFAULT_RECORD_MEDIA_CODEC_BITRATE_PER_PIXEL;
    private float mExportMediaCodecIFrameInterval = DEFAULT_EXPORT_MEDIA_CODEC_I_FRAME_INTERVAL;

    /**
     * Audio bitrate for every mode except record, which always uses 128000.
     */
    private int mExportAudioBitrate = 128 * 1000;

    static {
        ReportUtil.addClassCallTime(884732286);
        ReportUtil.addClassCallTime(31012511);
    }

    public DefaultEncoderFactory(int mode, int flags) {
        this.mode = mode;
        this.flags = flags;
    }

    /**
     * Null means no extra options. The string is read only by the two libx264 paths.
     */
    public void setX264EncoderOptions(@Nullable String x264EncoderOptions) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176812")) {
            change.ipc$dispatch("176812", new Object[]{this, x264EncoderOptions});
            return;
        }
        this.x264EncoderOptions = x264EncoderOptions;
    }

    /**
     * 设置录播的码率，单位 ：每像素比特，可用作计算最优码率
     */
    public void setRecordMediaCodecBitratePerPixel(float mRecordMediaCodecBitratePerPixel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176802")) {
            change.ipc$dispatch("176802", new Object[]{this, mRecordMediaCodecBitratePerPixel});
            return;
        }
        this.mRecordMediaCodecBitratePerPixel = mRecordMediaCodecBitratePerPixel;
    }

    /**
     * 设置导出的码率，单位 ：每像素比特，可用作计算最优码率
     */
    public void setExportMediaCodecBitratePerPixel(float exportMediaCodecBitratePerPixel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176737")) {
            change.ipc$dispatch("176737", new Object[]{this, exportMediaCodecBitratePerPixel});
            return;
        }
        this.mExportMediaCodecBitratePerPixel = exportMediaCodecBitratePerPixel;
    }

    /**
     * 设置编码器关键帧间隔
     */
    public void setExportMediaCodecIFrameInterval(float exportMediaCodecIFrameInterval) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176747")) {
            change.ipc$dispatch("176747", new Object[]{this, exportMediaCodecIFrameInterval});
            return;
        }
        this.mExportMediaCodecIFrameInterval = exportMediaCodecIFrameInterval;
    }

    /**
     * 导出音频码率
     */
    public void setExportAudioBitrate(int mExportAudioBitrate) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176726")) {
            change.ipc$dispatch("176726", new Object[]{this, mExportAudioBitrate});
            return;
        }
        this.mExportAudioBitrate = mExportAudioBitrate;
    }

    private MediaCodecContext createVideoEncoderForExport(MediaFormat inputFormat) throws IOException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176701")) {
            return (MediaCodecContext) change.ipc$dispatch("176701", new Object[]{this, inputFormat});
        }
        final MediaCodec codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);

        final int width = inputFormat.getInteger(MediaFormat.KEY_WIDTH);
        final int height = inputFormat.getInteger(MediaFormat.KEY_HEIGHT);
        // Bitrate grows with frame area and the float product is truncated to int: at the default
        // factor, 1920x1080 gives (int)(4.34 × 2073600) = 8,999,424 bps.
        final int bitrate = (int) (mExportMediaCodecBitratePerPixel * width * height);

        final MediaCodecInfo info = codec.getCodecInfo();
        final MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);

        // Surface color format: the encoder takes frames through an input surface, not through
        // byte buffers.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);

        // Frame rate is fixed at 30 here; with the default 60 s interval the integer path writes
        // 60.
        setKeyframeInterval(format, mExportMediaCodecIFrameInterval, 30);
        format.setInteger(MediaFormat.KEY_LATENCY, 0);

        // The level is capped using the same 30 fps and the computed bitrate that was written into
        // the format.
        setProfileLevel(format, info, MediaFormat.MIMETYPE_VIDEO_AVC, width, height, 30, bitrate);

        // The codec is configured but not started here; the caller receives both codec and format
        // in the MediaCodecContext.
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

        return new MediaCodecContext(codec, format);
    }

    // importing
    private MediaCodecContext createVideoEncoderForImport(MediaFormat inputFormat) throws IOException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176708")) {
            return (MediaCodecContext) change.ipc$dispatch("176708", new Object[]{this, inputFormat});
        }
        final MediaCodec codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        final MediaCodecInfo info = codec.getCodecInfo();
        final int width = inputFormat.getInteger(MediaFormat.KEY_WIDTH);
        final int height = inputFormat.getInteger(MediaFormat.KEY_HEIGHT);
        // Unlike export, the format comes from MediaCodecSupport.createVideoFormat, which is given
        // the codec info.
        final MediaFormat format = MediaCodecSupport.createVideoFormat(info, MediaFormat.MIMETYPE_VIDEO_AVC, width, height);

        format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);

        {
            // A fixed 16 Mbps regardless of resolution; the same value is passed to
            // setProfileLevel below as the maximum rate.
            final int bitrate = 16000000;
            format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        }

        // keyframe every DEFAULT_EDITOR_GOP frames, interval given in seconds
        float frameRate = 30;
        // 3 / 30 = 0.1 s. The float path gives a keyframe every 3 frames, while the integer path
        // rounds (int)(0.1 + 0.5) = 0, raises it to 1, and so gives one keyframe per second.
        setKeyframeInterval(format, DEFAULT_EDITOR_GOP / frameRate, frameRate);

        format.setInteger(MediaFormat.KEY_LATENCY, 0);

        {
            // carry over the color range of the input video
            final int colorRange = MediaFormatSupport.getColorRange(inputFormat);
            format.setInteger(MediaFormat.KEY_COLOR_RANGE, colorRange);
        }

        setProfileLevel(format, info, MediaFormat.MIMETYPE_VIDEO_AVC, width, height, 30, 16000000);

        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

        return new MediaCodecContext(codec, format);
    }

    /**
     * Writes the frame rate and the keyframe interval (in seconds) into format, either as floats
     * or as rounded integers.
     */
    private void setKeyframeInterval(MediaFormat format, float iframeInterval, float frameRate) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176761")) {
            change.ipc$dispatch("176761", new Object[]{this, format, iframeInterval, frameRate});
            return;
        }
        // Floats are used only when FLAG_USE_REAL_FRAME_RATE is set and BuildCompat reports float
        // keyframe interval support; otherwise both values become integers.
        boolean useFloatVersion = (this.flags & (0 | FLAG_USE_REAL_FRAME_RATE)) != 0
                && BuildCompat.hasFloatKeyframeInterval();

        if (useFloatVersion) {
            format.setFloat(MediaFormat.KEY_FRAME_RATE, frameRate);
            format.setFloat(MediaFormat.KEY_I_FRAME_INTERVAL, iframeInterval);
        } else {
            // Rounds half up and keeps the result at least 1: 1.4 becomes 1, 1.5 becomes 2, and
            // 0.1 or any negative value becomes 1.
            int i = (int) (iframeInterval + 0.5f);
            if (i <= 0) {
                i = 1;
            }
            // The frame rate is rounded the same way, so 29.97 is written as 30.
            format.setInteger(MediaFormat.KEY_FRAME_RATE, (int) (frameRate + 0.5f));
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, i);
        }
    }

    private CodecContext createFFVideoEncoderForExport(MediaFormat inputFormat) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176673")) {
            return (CodecContext) change.ipc$dispatch("176673", new Object[]{this, inputFormat});
        }
        int width = inputFormat.getInteger(MediaFormat.KEY_WIDTH);
        int height = inputFormat.getInteger(MediaFormat.KEY_HEIGHT);

        // libx264 is opened through the ff wrapper. If opening fails, this method returns null
        // instead of throwing.
        VideoEncoderContext context = new VideoEncoderContext("libx264");

        Dictionary options = new Dictionary();
        options.setSize("video_size", width, height);

        // time unit: us
        options.setRational("time_base", 1, 1000 * 1000);
        options.set("pixel_format", 25L);

        int rv;

        // Asks the encoder for global headers in the codec extradata instead of repeating them in
        // the stream.
        options.set("flags", "global_header");

        // Color range, primaries and colorspace follow the input format; see configureColorMode.
        configureColorMode(options, inputFormat);

        // The encoder thread count is capped at 6: an 8-core device gets 6, a 4-core device gets
        // 4.
        options.set("threads", Math.min(Runtime.getRuntime().availableProcessors(), 6));

        // Extra x264 options, if any, are parsed into the same dictionary after the fixed entries
        // and just before open.
        if (null != this.x264EncoderOptions) {
            options.parseString(this.x264EncoderOptions);
        }

        // A non-zero rv means open failed: the context is closed and null is returned, so callers
        // of createEncoder must handle null.
        rv = context.open(options);
        if (0 != rv) {
            Log.fe(TAG, "failed to create encoder: %s rv=%d", "libx264", rv);
            context.close();
            context = null;
        }

        // The dictionary is closed on both paths, after open has been called.
        options.close();

        return context;
    }

    /**
     * Same libx264 setup as the export variant, except that no thread count is set.
     */
    private CodecContext createFFVideoEncoderForImport(MediaFormat inputFormat) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176691")) {
            return (CodecContext) change.ipc$dispatch("176691", new Object[]{this, inputFormat});
        }
        int width = inputFormat.getInteger(MediaFormat.KEY_WIDTH);
        int height = inputFormat.getInteger(MediaFormat.KEY_HEIGHT);
        VideoEncoderContext context = new VideoEncoderContext("libx264");
        Dictionary options = new Dictionary();
        options.setSize("video_size", width, height);
        options.setRational("time_base", 1, 1000 * 1000);
        options.set("pixel_format", 25L);
        options.set("flags", "global_header");

        configureColorMode(options, inputFormat);

        if (null != this.x264EncoderOptions) {
            options.parseString(this.x264EncoderOptions);
        }

        int rv = context.open(options);
        if (0 != rv) {
            Log.fe(TAG, "failed to create encoder: %s rv=%d", "libx264", rv);
            context.close();
            context = null;
        }

        options.close();

        return context;
    }

    private MediaCodecContext createVideoEncoderForRecord(MediaFormat inputFormat) throws IOException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176720")) {
            return (MediaCodecContext) change.ipc$dispatch("176720", new Object[]{this, inputFormat});
        }
        MediaCodec codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);

        MediaCodecInfo info = codec.getCodecInfo();

        final int width = inputFormat.getInteger(MediaFormat.KEY_WIDTH);
        final int height = inputFormat.getInteger(MediaFormat.KEY_HEIGHT);
        // Same area-based formula as export, but using the record factor.
        final int bitrate = (int) (mRecordMediaCodecBitratePerPixel * width * height);

        MediaFormat format = MediaCodecSupport.createVideoFormat(info,
                MediaFormat.MIMETYPE_VIDEO_AVC, width, height);

        format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);

        // keyframe every DEFAULT_EDITOR_GOP frames, interval given in seconds
        float frameRate = 30;
        // Same 3-frame GOP as import; when float intervals are not used it becomes one keyframe
        // per second.
        setKeyframeInterval(format, DEFAULT_EDITOR_GOP / frameRate, frameRate);

        format.setInteger(MediaFormat.KEY_LATENCY, 0);

        setProfileLevel(format, info, MediaFormat.MIMETYPE_VIDEO_AVC, width, height, 30, bitrate);

        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        return new MediaCodecContext(codec, format);
    }

    private MediaCodecContext createAudioEncoderForExport(MediaFormat inputFormat) throws IOException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176614")) {
            return (MediaCodecContext) change.ipc$dispatch("176614", new Object[]{this, inputFormat});
        }
        int sampleRate = inputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        int channelCount = inputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);

        // A zero sample rate or channel count from the input falls back to 48000 Hz and mono.
        if (sampleRate == 0) {
            sampleRate = 48000;
        }
        if (channelCount == 0) {
            channelCount = 1;
        }

        final MediaCodec codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
        final MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channelCount);
        // Uses the settable export bitrate, which is 128 kbps by default.
        format.setInteger(MediaFormat.KEY_BIT_RATE, this.mExportAudioBitrate);
        format.setInteger(MediaFormat.KEY_PCM_ENCODING, AudioFormat.ENCODING_PCM_16BIT);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        return new MediaCodecContext(codec, format);
    }

    private MediaCodecContext createAudioEncoderForRecord(MediaFormat inputFormat) throws IOException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176632")) {
            return (MediaCodecContext) change.ipc$dispatch("176632", new Object[]{this, inputFormat});
        }
        // Takes sample rate and channel count as given, with no fallback for zero, and uses a
        // fixed 128 kbps bitrate.
        int sampleRate = inputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        int channelCount = inputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);

        final MediaCodec codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
        final MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channelCount);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 128000);
        format.setInteger(MediaFormat.KEY_PCM_ENCODING, AudioFormat.ENCODING_PCM_16BIT);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        return new MediaCodecContext(codec, format);
    }

    /**
     * Dispatches on MIME type, then on mode. Import video uses MediaCodec or libx264 according to
     * FLAG_USE_MEDIA_CODEC, record video always uses MediaCodec, and every other mode follows the
     * export rules. Audio uses the record settings only in MODE_RECORD. The result is a
     * MediaCodecContext, a CodecContext, or null when libx264 fails to open.
     */
    @Override
    public Object createEncoder(MediaFormat format) throws IOException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176645")) {
            return (Object) change.ipc$dispatch("176645", new Object[]{this, format});
        }
        String mime = format.getString(MediaFormat.KEY_MIME);
        if (MediaFormatSupport.isVideo(mime)) {
            switch (this.mode) {
                case MODE_IMPORT:
                    if ((this.flags & FLAG_USE_MEDIA_CODEC) > 0) {
                        return createVideoEncoderForImport(format);
                    } else {
                        return createFFVideoEncoderForImport(format);
                    }
                case MODE_RECORD:
                    return createVideoEncoderForRecord(format);
                default:
                    if ((this.flags & FLAG_USE_MEDIA_CODEC) > 0) {
                        return createVideoEncoderForExport(format);
                    }
                    return createFFVideoEncoderForExport(format);
            }
        } else if (MediaFormatSupport.isAudio(mime)) {
            if (this.mode == MODE_RECORD) {
                return createAudioEncoderForRecord(format);
            } else {
                return createAudioEncoderForExport(format);
            }
        } else {
            // Formats that are neither audio nor video are rejected.
            throw new IllegalArgumentException("mime: " + mime);
        }
    }

    /**
     * Picks the codec's highest supported profile, and a level no higher than the one suggested
     * for the stream.
     */
    private void setProfileLevel(
            MediaFormat format,
            MediaCodecInfo info,
            String mime,
            int width,
            int height,
            int fps,
            int maxBPS
    ) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176775")) {
            change.ipc$dispatch("176775", new Object[]{this, format, info, mime, width, height, fps, maxBPS});
            return;
        }
        MediaCodecInfo.CodecProfileLevel profileLevel = MediaCodecSupport.findHighestProfileLevel(info, mime, format);
        // If no profile/level is found, the method only logs, and the format is left without
        // KEY_PROFILE and KEY_LEVEL.
        if (null == profileLevel) {
            Log.fw(TAG, "no profile/level found for ", mime);
            return;
        }

        int minLevel = MediaFormatSupport.getSuggestedLevel(mime, width, height, fps, maxBPS);
        format.setInteger(MediaFormat.KEY_PROFILE, profileLevel.profile);
        // Takes the smaller of the level suggested for this size, fps and bitrate and the highest
        // level the codec supports.
        format.setInteger(MediaFormat.KEY_LEVEL, Math.min(minLevel, profileLevel.level));
    }

    /**
     * Translates MediaFormat color metadata into libx264 option strings; any value without a
     * mapping leaves its option unset.
     */
    private void configureColorMode(Dictionary options, MediaFormat inputFormat) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176606")) {
            change.ipc$dispatch("176606", new Object[]{this, options, inputFormat});
            return;
        }
        int colorRange = MediaFormatSupport.getColorRange(inputFormat);
        switch (colorRange) {
            // Full range maps to ffmpeg's "jpeg" name and limited range to "mpeg"; any other range
            // sets nothing.
            case MediaFormat.COLOR_RANGE_FULL:
                options.set("color_range", "jpeg");
                break;
            case MediaFormat.COLOR_RANGE_LIMITED:
                options.set("color_range", "mpeg");
                break;
        }

        int colorStandard = MediaFormatSupport.getColorStandard(inputFormat);
        // Only BT.709, BT.601 PAL (ffmpeg "bt470bg") and BT.2020 are mapped; BT.601 NTSC and any
        // other standard leave the primaries unset.
        switch (colorStandard) {
            case MediaFormat.COLOR_STANDARD_BT709:
                options.set("color_primaries", "bt709");
                break;
            case MediaFormat.COLOR_STANDARD_BT601_PAL:
                options.set("color_primaries", "bt470bg");
                break;
            case MediaFormat.COLOR_STANDARD_BT2020:
                options.set("color_primaries", "bt2020");
                break;
        }

        // optional ffmpeg colorspace name carried in the format
        String ffColorspace = MediaFormatSupport.getString(inputFormat, "ff-colorspace");
        // The string is passed on as it is, without being checked against ffmpeg names.
        if (null != ffColorspace) {
            options.set("colorspace", ffColorspace);
        }
    }

}
