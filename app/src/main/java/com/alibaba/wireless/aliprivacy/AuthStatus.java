package com.alibaba.wireless.aliprivacy;

/** Whether the app may use a kind of private data. */
public enum AuthStatus {
    GRANTED,
    /** Denied before; the system would explain why it is asked. */
    SHOULD_SHOW_RATIONALE,
    /** Never asked, or denied for good. */
    FIRST_TIME_OR_NEVER_AGAIN,
    /** Turned off by the user for the scene. */
    DENIED,
    UNKNOWN
}
