/*
 * Span states with the integer codes stored for them; fromInt maps a stored code back to its
 * state.
 */
package com.taobao.taobaoavsdk.spancache.library.file;

/** State of a cached span, as stored in the index database. */
public enum SpanMetaStatus {
    INIT(0),
    DOWNLOADING(1),
    COMPLETE(2),
    ERROR(3),
    REMOVING(4),
    REMOVED(5);

    /**
     * The code written to storage; it is fixed for each constant and does not depend on ordinal(),
     * so reordering the constants keeps stored codes valid.
     */
    private final int value;

    SpanMetaStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public boolean isInit() {
        return this == INIT;
    }

    public boolean isComplete() {
        return this == COMPLETE;
    }

    public static SpanMetaStatus fromInt(int value) {
        for (SpanMetaStatus status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        // Unknown codes, such as 7, fall back to INIT rather than throwing.
        return INIT;
    }
}
