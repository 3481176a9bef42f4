/*
 * Holds immutable speech-recognition settings created through the nested Builder. Each Builder
 * field starts at a default, each setter overwrites it and returns the same Builder for chaining,
 * and build() copies every field into a new Configuration whose getters only read them back.
 * build() also checks that businessID starts with the required prefix. A null or mismatched value
 * is logged and reported through the tracker, but it is still accepted, so a bad ID never stops
 * construction.
 */
package mit.alibaba.nui.config;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.log.LogUtil2;

import mit.alibaba.nui.tracker.ASRTracker;

/**
 * Rtq SDK 配置类
 */
public class Configuration {
    private static final String TAG = "Configuration";

    /**
     * Each constant carries its rate in hertz, read through getValue(); for example,
     * RATE_8000.getValue() returns 8000.
     */
    public enum SampleRate {
        RATE_16000(16000),  // 16khz 采样率
        RATE_8000(8000);    // 8khz  采样率

        private final int value;

        SampleRate(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Kept separate from LocalAudioEncoding, with its own default: the Builder starts this one at
     * pcm and the local one at wav.
     */
    public enum AudioEncoding {
        opus,
        pcm
    }

    public enum LocalAudioEncoding {
        wav,
        mp3,
        mp4,
        opus,
        aac
    }

    /**
     * All fields are final and set once by the private constructor, so a built Configuration
     * cannot change, and later edits to the same Builder affect only later build() calls.
     */
    private final SampleRate sampleRate;
    private final AudioEncoding audioEncoding;
    private final LocalAudioEncoding localAudioEncoding;
    private final String businessID;
    private final String deviceId;
    private final boolean enableVad;
    private final boolean saveAudio;
    private final String bizId;
    private final String scene;
    private final String source;
    private final String audioSavePath;

    // 默认 businessID
    public static final String DEFAULT_BUSINESS_ID = "rtq-tao-asr|shangouai2c#7";
    /**
     * build() compares businessID against this prefix, and DEFAULT_BUSINESS_ID begins with it, so
     * the default passes the check.
     */
    private static final String BUSINESS_ID_PREFIX = "rtq-tao-asr|";

    // 私有构造函数，仅通过Builder创建
    private Configuration(Builder builder) {
        this.sampleRate = builder.sampleRate;
        this.audioEncoding = builder.audioEncoding;
        this.localAudioEncoding = builder.localAudioEncoding;
        this.businessID = builder.businessID;
        this.deviceId = builder.deviceId;
        this.enableVad = builder.enableVad;
        this.saveAudio = builder.saveAudio;
        this.bizId = builder.bizId;
        this.scene = builder.scene;
        this.source = builder.source;
        this.audioSavePath = builder.audioSavePath;
    }

    public SampleRate getSampleRate() {
        return sampleRate;
    }

    public AudioEncoding getAudioEncoding() {
        return audioEncoding;
    }

    public LocalAudioEncoding getLocalAudioEncoding() {
        return localAudioEncoding;
    }

    public String getBusinessID() {
        return businessID;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public boolean isEnableVad() {
        return enableVad;
    }

    public boolean isSaveAudio() {
        return saveAudio;
    }

    public String getBizId() {
        return bizId;
    }

    public String getScene() {
        return scene;
    }

    public String getSource() {
        return source;
    }

    public String getAudioSavePath() {
        return audioSavePath;
    }

    /**
     * Defaults apply to any field whose setter is never called. Setters do no checking, so null
     * enums or strings pass straight through into the Configuration.
     */
    public static class Builder {
        private SampleRate sampleRate = SampleRate.RATE_16000;  // 默认采样率为 16khz
        private AudioEncoding audioEncoding = AudioEncoding.pcm;
        private LocalAudioEncoding localAudioEncoding = LocalAudioEncoding.wav;
        private String businessID = DEFAULT_BUSINESS_ID;
        /**
         * No default, so it stays null unless deviceId() is called.
         */
        private String deviceId;
        private boolean enableVad = false;
        private boolean saveAudio = false;  // 默认不保存音频到本地
        /**
         * Defaults to the literal "unknown" rather than null, unlike scene, source and
         * audioSavePath.
         */
        private String bizId = "unknown";
        private String scene = null;        // 默认无 scene
        private String source = null;       // 默认无 source
        private String audioSavePath = null;

        public Builder sampleRate(SampleRate sampleRate) {
            this.sampleRate = sampleRate;
            return this;
        }

        public Builder audioEncoding(AudioEncoding audioEncoding) {
            this.audioEncoding = audioEncoding;
            return this;
        }

        public Builder localAudioEncoding(LocalAudioEncoding localAudioEncoding) {
            this.localAudioEncoding = localAudioEncoding;
            return this;
        }

        public Builder businessID(String businessID) {
            this.businessID = businessID;
            return this;
        }

        public Builder deviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder enableVad(boolean enableVad) {
            this.enableVad = enableVad;
            return this;
        }

        public Builder saveAudio(boolean saveAudio) {
            this.saveAudio = saveAudio;
            return this;
        }

        public Builder bizId(String bizId) {
            this.bizId = bizId;
            return this;
        }

        public Builder scene(String scene) {
            this.scene = scene;
            return this;
        }

        public Builder source(String source) {
            this.source = source;
            return this;
        }

        public Builder audioSavePath(String audioSavePath) {
            this.audioSavePath = audioSavePath;
            return this;
        }

        public Configuration build() {
            // 如果 businessID 不以规定前缀开头，打印日志并上报一次以便排查
            if (this.businessID == null || !this.businessID.startsWith(BUSINESS_ID_PREFIX)) {
                LogUtil2.error(TAG, "Invalid businessID: " + this.businessID + ", must start with '" + BUSINESS_ID_PREFIX + "'");
                // Reporting is wrapped in a catch of Throwable, so a failure inside the tracker
                // only logs a warning and never keeps build() from returning.
                try {
                    // stageResult describes the failing step and the error code, while extras
                    // carries the offending businessID, which may be null.
                    Map<String, Object> stageResult = new HashMap<String, Object>();
                    stageResult.put("step", "config");
                    stageResult.put("code", "INVALID_BUSINESS_ID");
                    stageResult.put("message", "businessID does not start with " + BUSINESS_ID_PREFIX);
                    Map<String, Object> extras = new HashMap<String, Object>();
                    extras.put("businessID", this.businessID);
                    ASRTracker.getInstance().reportStage("error", extras, null, stageResult);
                } catch (Throwable e) {
                    LogUtil2.warn(TAG, "Failed to report invalid businessID: " + e);
                }
            }

            // Reached on both paths, whether businessID is valid or not.
            return new Configuration(this);
        }
    }
}
