/*
 * Formats 64-bit ids as fixed-width hex and checks strings against that form.
 */
package com.taobao.mediaplay.telemetry;

/** Span ids: 16 lower-case hex digits, all zeros being invalid. */
final class SpanId {
    private static final String INVALID = "0000000000000000";

    static String getInvalid() {
        return INVALID;
    }

    static String fromLong(long id) {
        // Any nonzero long, negatives too, gives exactly 16 digits; 255 gives 00000000000000ff.
        return id == 0 ? INVALID : String.format("%016x", id);
    }

    static boolean isValid(String spanId) {
        return spanId != null && spanId.length() == 16 && !INVALID.equals(spanId) && spanId.matches("[0-9a-f]+");
    }

    private SpanId() {
    }
}
