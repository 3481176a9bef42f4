/*
 * Constants for the media pipeline's configuration keys: plain string key names, boolean
 * device-policy keys with defaults, 32-bit flag keys, and template keys that group a base key with
 * a "#1500kb" variant. As interface fields, all of them are implicitly public, static and final.
 */
package com.taobao.tixel.api.config;

public interface Keys {

    String EXPORTER_VIDEO_MEDIA_CODEC_BITRATE_PER_PIXEL = "exporterVideoMediaCodecBitratePerPixel";

    DevicePolicyBooleanKey RECORDER_VIDEO_ENCODER_USE_REAL_FRAME_RATE = new DevicePolicyBooleanKey("recorderVideoEncoderUseRealFrameRate", true);

    String RECORDER_VIDEO_MEDIA_CODEC_BITRATE_PER_PIXEL = "recorderVideoMediaCodecBitratePerPixel";

    DevicePolicyBooleanKey USE_BASIC_COMPOSITOR_IMPL
        = new DevicePolicyBooleanKey("useBasicCompositorImpl", false);

    DevicePolicyBooleanKey USE_NATIVE_COMPOSITOR_IMPL
        = new DevicePolicyBooleanKey("useNativeCompositorImpl", false);

    DevicePolicyBooleanKey USE_CAMERA2
        = new DevicePolicyBooleanKey("useCamera2", true);

    // 稳定相机客户端
    DevicePolicyBooleanKey STABLE_CAMERA_CLIENT
        = new DevicePolicyBooleanKey("stableCameraClient", false);

    String EXPORTER_VIDEO_MEDIA_CODEC_I_FRAME_INTERVAL = "exporterVideoMediaCodecIFrameInterval";

    /**
     * Names and bits are paired by index, so "media-codec" corresponds to 1 << 0 = 1. Both arrays
     * must keep the same length and order.
     */
    String[] DEFAULT_ENCODER_FACTORY_FLAG_NAME_LIST = {
        "media-codec",
    };
    int[] DEFAULT_ENCODER_FACTORY_FLAG_BIT_LIST = {
        1 << 0,
    };

    /**
     * The default of 0 means no encoder factory flag is set.
     */
    BitSet32Key KEY_O_IMPORTER_DEFAULT_ENCODER_FACTORY_FLAGS = new BitSet32Key(
        "importerDefaultEncoderFactoryFlags",
        0,
        DEFAULT_ENCODER_FACTORY_FLAG_NAME_LIST,
        DEFAULT_ENCODER_FACTORY_FLAG_BIT_LIST);

    BitSet32Key KEY_O_EXPORTER_DEFAULT_ENCODER_FACTORY_FLAGS = new BitSet32Key(
        "exporterDefaultEncoderFactoryFlags",
        0,
        DEFAULT_ENCODER_FACTORY_FLAG_NAME_LIST,
        DEFAULT_ENCODER_FACTORY_FLAG_BIT_LIST);

    // x264 options used by the exporter
    String DEFAULT_EXPORTER_X264_OPTIONS
        = "maxrate=4000000:bufsize=16000000:bf=0:trellis=0:sc_threshold=0:weightp=none:preset=veryfast:profile=baseline:crf=22:refs=2:rc-lookahead=15:mbtree=1:coder=cabac";
    String DEFAULT_EXPORTER_X264_OPTIONS_1500K
        = "maxrate=1450000:bufsize=4350000:bf=0:trellis=1:sc_threshold=0:preset=fast:profile=high:crf=25:refs=2:rc-lookahead=20:mbtree=1:coder=cabac";
    /**
     * The base key's default has maxrate 4000000; the "#1500kb" variant's default has maxrate
     * 1450000.
     */
    TemplateKey<String> KEY_S_EXPORTER_X264_OPTIONS = new TemplateKey<>(
        new Key<>("exporterX264Options", DEFAULT_EXPORTER_X264_OPTIONS),
        new Key<>("exporterX264Options#1500kb", DEFAULT_EXPORTER_X264_OPTIONS_1500K)
    );

    // x264 options used by the importer
    String DEFAULT_IMPORTER_X264_OPTIONS
        = "crf=12:preset=ultrafast:profile=baseline:g=3:rc-lookahead=0:threads=0";
    TemplateKey<String> KEY_S_IMPORTER_X264_OPTIONS = new TemplateKey<>(
        new Key<>("importerX264Options", DEFAULT_IMPORTER_X264_OPTIONS)
    );

    /**
     * The base default is 80000, and the "#1500kb" variant lowers it to 64000.
     */
    TemplateKey<Integer> KEY_I_EXPORTER_AUDIO_BITRATE = new TemplateKey<>(
        new Key<>("exporterAudioBitrate", 80_000),
        new Key<>("exporterAudioBitrate#1500kb", 64_000)
    );
}
