/*
 * Shared keys for playback spans, made once when the class loads; the private constructor stops
 * instances.
 */
package com.taobao.mediaplay.telemetry;

/** The attributes that playback spans carry. */
public final class AttributesKeys {
    /**
     * Boolean keys hold flags and string keys hold text; equality goes by the name string, not the
     * field, and each name here is used once, so no two constants share a slot.
     */
    public static final AttributeKey<Boolean> SUCCESS = AttributeKey.booleanKey("success");
    public static final AttributeKey<Boolean> SO_LOAD_ERROR = AttributeKey.booleanKey("soLoadError");
    public static final AttributeKey<Boolean> REUSED = AttributeKey.booleanKey("reused");
    public static final AttributeKey<Boolean> PLAY_START_SUCCESS = AttributeKey.booleanKey("playStartSuccess");
    /**
     * A String key: the generic type makes setAttribute refuse a Boolean value at compile time.
     */
    public static final AttributeKey<String> PLAY_START_REASON = AttributeKey.stringKey("playStartReason");
    public static final AttributeKey<Boolean> PLAY_RESUME_SUCCESS = AttributeKey.booleanKey("playResumeSuccess");
    public static final AttributeKey<Boolean> PAUSE_SUCCESS = AttributeKey.booleanKey("pauseSuccess");
    public static final AttributeKey<String> PAUSE_REASON = AttributeKey.stringKey("pauseReason");
    public static final AttributeKey<Boolean> VOLUME_CHANGE_SUCCESS = AttributeKey.booleanKey("volumeChangeSuccess");
    /**
     * Its field name ends in _TYPE, yet a span stores it under the string "seekInPause".
     */
    public static final AttributeKey<Boolean> SEEK_IN_PAUSE_TYPE = AttributeKey.booleanKey("seekInPause");
    public static final AttributeKey<Boolean> SEEK_SUCCESS = AttributeKey.booleanKey("seekSuccess");
    public static final AttributeKey<Boolean> WARMUP_SUCCESS = AttributeKey.booleanKey("warmupSuccess");
    public static final AttributeKey<Boolean> DEGRADE_SUCCESS = AttributeKey.booleanKey("degradeSuccess");
    public static final AttributeKey<String> DEGRADE_REASON = AttributeKey.stringKey("degradeReason");

    private AttributesKeys() {
    }
}
