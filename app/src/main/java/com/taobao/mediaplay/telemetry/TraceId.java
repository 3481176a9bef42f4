/*
 * Builds 128-bit trace ids from two longs and checks strings against that form.
 */
package com.taobao.mediaplay.telemetry;

/** Trace ids: 32 lower-case hex digits, all zeros being invalid. */
final class TraceId {
    private static final String INVALID = "00000000000000000000000000000000";

    static String getInvalid() {
        return INVALID;
    }

    static String fromLongs(long high, long low) {
        // High prints first; only both halves zero give the invalid id, so (0, 1) gives 31 zeros
        // then 1.
        return high == 0 && low == 0 ? INVALID : String.format("%016x%016x", high, low);
    }

    static boolean isValid(String traceId) {
        return traceId != null && traceId.length() == 32 && !INVALID.equals(traceId) && traceId.matches("[0-9a-f]+");
    }

    private TraceId() {
    }
}
