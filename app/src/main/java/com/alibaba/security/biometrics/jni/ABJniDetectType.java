package com.alibaba.security.biometrics.jni;

/** The action the native detector was checking when it made a result. */
public enum ABJniDetectType {
    DETECT_TYPE_BLINK,
    DETECT_TYPE_BLINK_STILL,
    DETECT_TYPE_MOUTH,
    DETECT_TYPE_MOUTH_STILL,
    DETECT_TYPE_PITCH,
    DETECT_TYPE_PITCH_STILL,
    DETECT_TYPE_YAW,
    DETECT_TYPE_YAW_STILL
}
