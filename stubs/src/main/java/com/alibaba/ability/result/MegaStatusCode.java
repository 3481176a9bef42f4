// Stand-in for the ability framework's result type of the same name (com.alibaba.ability.result): the framework is not had here.
package com.alibaba.ability.result;

/** Turns an HTTP-like status code into an error code. */
public final class MegaStatusCode {
    public static final Companion Companion = new Companion();

    private MegaStatusCode() {
    }

    public static String statusCode2ErrorCode(int statusCode) {
        return String.valueOf(statusCode);
    }

    public static final class Companion {
        private Companion() {
        }

        public static String statusCode2ErrorCode(int statusCode) {
            return String.valueOf(statusCode);
        }
    }
}
