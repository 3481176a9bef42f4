/*
 * Holds shared numeric codes, scene and business names, event-name strings and mode values, plus
 * small converters from the class's own audio enums to Android AudioFormat and MediaRecorder
 * constants. Codes are grouped by range: the 100s for media device states, the 200s for playback
 * states, the 300s for transport states, and negative values for errors. The converters are static
 * functions that depend only on their argument and share no state.
 */
package com.taobao.android.rtqandroid.common;

import android.media.MediaRecorder;

public class RTQConstants {

    public static final int RTQTransportConnected = 300;
    public static final int RTQTransportClosed = 301;

    /**
     * Device state values run consecutively from 100 to 108 and do not overlap the playback codes
     * (200 to 203) or the transport codes (300 and 301), so a single int can carry any of them
     * unambiguously.
     */
    public static final int MEDIA_DEVICE_STARTED = 100;
    public static final int MEDIA_DEVICE_RUNTIME_ERROR = 101;
    public static final int MEDIA_DEVICE_STOPPED = 102;
    public static final int MEDIA_DEVICE_INTERRUPTION = 103;
    public static final int MEDIA_DEVICE_TMP_INTERRUPTION_BEGIN = 104;
    public static final int MEDIA_DEVICE_TMP_INTERRUPTION_END = 105;
    public static final int MEDIA_DEVICE_AUTHORIZED = 106;
    public static final int MEDIA_DEVICE_START_BEGIN = 107;
    public static final int MEDIA_DEVICE_AUDIO_ROUTE_CHANGED = 108;

    public static final int PLAYING = 200;
    public static final int PAUSED = 201;
    public static final int STOPPED = 202;

    public static final int FINISH = 203;

    /**
     * Each value is the rate in samples per second; for example, AUDIO_SAMPLERATE_16000 is 16000.
     */
    public static int AUDIO_SAMPLERATE_8000 = 8000;
    public static int AUDIO_SAMPLERATE_16000 = 16000;
    public static int AUDIO_SAMPLERATE_32000 = 32000;
    public static int AUDIO_SAMPLERATE_48000 = 48000;

    public static final String RTQ_SCENE_QWEN = "QWEN";
    public static final String RTQ_SCENE_TAOBAO = "TAOBAO";

    /**
     * Business identifiers are plain strings. Each field holds the exact text that is passed on,
     * so the mix of hyphen and underscore forms must be kept exactly as written.
     */
    public static String rtqBusinessNameTaoAsr = "rtq-tao-asr";
    public static String rtqBusinessNameAiQwen = "ai-qwenapp";
    public static String rtqBusinessNameSearchAvatar = "rtq_searchavatar";
    public static String rtqBusinessNameVoiceSearch = "rtq_engine_voice_search";
    public static String rtqBusinessNameLiveChat = "ai-qwenapplive";
    public static String rtqBusinessNameLiveChatTest = "ai-qwenapplive-test";
    public static String rtqBusinessNameAsrService = "rtq-service";
    public static String rtqBusinessNamePaiLiTao = "rtq_palitao";
    public static String rtqBusinessNameDianPu = "rtq_dianpu";
    public static String rtqBusinessNameSearchUsertrack = "rtq_search_usertrack";

    /**
     * Event names used as string keys. Most field names end in EventName, but
     * onFirstAudioFrameCaptured and onFirstRemoteUserMessageReceived hold event names too.
     */
    public static String onErrorEventName = "OnError";

    public static String onFirstAudioFrameCaptured = "OnFirstAudioFrameCaptured";

    public static String onFirstRemoteAudioFrameReceivedEventName = "OnFirstRemoteAudioFrameReceived";

    public static String onFirstRemoteAudioFrameInputTransportEventName = "OnFirstAudioFrameInputTransport";

    public static String onFirstRemoteUserMessageReceived= "OnFirstRemoteMessageReceived";

    public static String audioRecordDeviceStateChangedEventName = "OnAudioRecordDeviceStateChanged";

    public static String audioRecordRuntimeStateChangedEventName = "OnAudioRecordRuntimeStateChanged";

    public static String audioRecordErrorEventName = "RTQAudioRecordError";

    public static String rtqTransportOnClosedEventName = "OnRTQTransportOnClosed";

    public static String rtqTransportOnConnectedEventName = "OnRTQTransportOnConnected";

    public static String rtqTransportErrorEventName = "OnRTQTransportError";

    /**
     * Error codes are negative and grouped by the thousand: -1000 for bad parameters, the -2000s
     * for device failures, the -3000s for internal and creation failures, and the -4000s for
     * player failures.
     */
    public static final int RTQ_ERROR_AUDIO_PLAYER_WRITE_FAILED = -4002;

    public static final int RTQ_ERROR_RTQTRANSPORT_CREATE_FAILED = -3003;
    public static final int RTQ_ERROR_CREATE_SOURCE_FAILED = -3002;

    public static final int RTQ_ERROR_DEVICE_UNAUTHORIZED = -3001;

    public static final int RTQ_ERROR_INTERNAL_COMMON = -3000;

    public static final int RTQ_ERROR_DEVICE_INIT_FAILED = -2001;
    public static final int RTQ_ERROR_DEVICE_OPERATION_FAILED = -2000;

    public static final int RTQ_ERROR_INVALID_PARAMETERS = -1000;

    /**
     * Each mode group starts numbering at 0, so values from different groups overlap and can only
     * be read within their own setting.
     */
    public static final int PAUSE_MODE_PAUSE = 0;
    public static final int PAUSE_MODE_MUTE = 1;


    public static final int MUTE_MODE_NONE = 0;
    public static final int MUTE_MODE_SEND_SILENCE = 1;
    public static final int MUTE_MODE_NO_SEND = 2;

    public static final int RTQ_PREFERRED_3A_TYPE_HARDWARE = 0;
    public static final int RTQ_PREFERRED_3A_TYPE_SOFTWARE = 1;

    public static final int RTQ_AUDIO_PLAYER_TYPE_AUDIO_TRACK = 0;
    public static final int RTQ_AUDIO_PLAYER_TYPE_OBOE = 1;


    /**
     * The test is an identity check against MONO only, so any other value, including null, gives a
     * stereo input mask.
     */
    public static int convertInputAudioChannelNum(AudioChannelNum audioChannelNum) {
        if (audioChannelNum == AudioChannelNum.AUDIO_CHANNEL_MONO) {
            return android.media.AudioFormat.CHANNEL_IN_MONO;
        } else {
            return android.media.AudioFormat.CHANNEL_IN_STEREO;
        }
    }

    /**
     * Same rule as the input converter, but it returns output channel masks for playback instead
     * of capture masks.
     */
    public static int convertOutputAudioChannelNum(AudioChannelNum audioChannelNum) {
        if (audioChannelNum == AudioChannelNum.AUDIO_CHANNEL_MONO) {
            return android.media.AudioFormat.CHANNEL_OUT_MONO;
        } else {
            return android.media.AudioFormat.CHANNEL_OUT_STEREO;
        }
    }

    /**
     * Only AUDIO_FORMAT_PCM8 maps to 8-bit; AUDIO_FORMAT_PCM16 and null both give 16-bit PCM.
     */
    public static int convertAudioFormat(AudioFormat audioFormat) {
        if (audioFormat == AudioFormat.AUDIO_FORMAT_PCM8) {
            return android.media.AudioFormat.ENCODING_PCM_8BIT;
        } else {
            return android.media.AudioFormat.ENCODING_PCM_16BIT;
        }
    }

    /**
     * A switch on a null enum throws NullPointerException, unlike the converters above, which fall
     * back to a default for null.
     */
    public static int convertAudioSource(AudioSource audioSource) {
        switch (audioSource) {
            case DEFAULT:
                return MediaRecorder.AudioSource.DEFAULT;
            case AUDIO_SOURCE_MIC:
                return MediaRecorder.AudioSource.MIC;
            case VOICE_COMMUNICATION:
                return MediaRecorder.AudioSource.VOICE_COMMUNICATION;
            default:
                return MediaRecorder.AudioSource.MIC;
        }
    }

    public enum AudioChannelNum {
        AUDIO_CHANNEL_MONO,
        AUDIO_CHANNEL_STEREO
    }

    public enum AudioFormat {
        AUDIO_FORMAT_PCM8,
        AUDIO_FORMAT_PCM16
    }

    public enum AudioSource {
        DEFAULT,
        AUDIO_SOURCE_MIC,
        VOICE_COMMUNICATION
    }
}
