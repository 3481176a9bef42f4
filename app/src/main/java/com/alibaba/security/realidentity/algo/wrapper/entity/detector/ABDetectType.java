package com.alibaba.security.realidentity.algo.wrapper.entity.detector;

/**
 * What the liveness check asks the face to do, or to hold still after.
 */
public enum ABDetectType {
    KEEP_STILL,
    BLINK,
    MOUTH,
    BLINK_STILL,
    MOUTH_STILL,
    DONE
}
