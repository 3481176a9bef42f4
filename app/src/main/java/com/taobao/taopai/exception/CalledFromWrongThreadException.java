/*
 * Runtime exception for code run on the wrong thread, whose message can name both the expected
 * thread and the current one.
 */
package com.taobao.taopai.exception;

import java.util.Locale;

public class CalledFromWrongThreadException extends RuntimeException {

    public CalledFromWrongThreadException() {
        super();
    }

    public CalledFromWrongThreadException(Thread expected) {
        super(
                createMessage(expected)
        );
    }

    /**
     * Reads the current thread at construction, so the exception must be created on the offending
     * thread, e.g. "Expected: Thread[1, main], Actual: Thread[27, worker]"; Locale.ROOT keeps the
     * ids formatted alike under every device locale.
     */
    private static String createMessage(Thread expected) {
        Thread actual = Thread.currentThread();

        return String.format(
                Locale.ROOT,
                "Expected: Thread[%d, %s], Actual: Thread[%d, %s]",
                expected.getId(),
                expected.getName(),
                actual.getId(),
                actual.getName()
        );
    }
}
