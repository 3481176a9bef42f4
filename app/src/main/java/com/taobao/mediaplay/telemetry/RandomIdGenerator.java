/*
 * Singleton enum that draws span and trace ids from one shared java.util.Random, retrying zero
 * draws so that the long given to SpanId.fromLong and the second long given to TraceId.fromLongs
 * are never zero.
 */
package com.taobao.mediaplay.telemetry;

import java.util.Random;

public enum RandomIdGenerator {
    INSTANCE;
    
    private static final long INVALID_ID = 0;
    private static final Random random = new Random();

    static RandomIdGenerator getInstance() {
        return INSTANCE;
    }

    public String generateSpanId() {
        long nextLong;
        do {
            nextLong = random.nextLong();
        } while (nextLong == 0);
        return SpanId.fromLong(nextLong);
    }

    public String generateTraceId() {
        long nextLong = random.nextLong();
        // Only this second draw is retried; the first long may be zero.
        long nonZeroLong = random.nextLong();
        while (nonZeroLong == 0) {
            nonZeroLong = random.nextLong();
        }
        return TraceId.fromLongs(nextLong, nonZeroLong);
    }
}
