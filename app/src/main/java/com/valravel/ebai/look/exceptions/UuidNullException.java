/*
 * An IllegalArgumentException whose message is optional caller text followed by a fixed uuid
 * suffix.
 */
package com.valravel.ebai.look.exceptions;

public class UuidNullException extends IllegalArgumentException {

    private static String suffix = "`s uuid must not null";

    public UuidNullException() {
        super(suffix);

    }

    /**
     * s is prepended as it is, so a null s yields "null" before the suffix.
     */
    public UuidNullException(String s) {
        super(s + suffix);

    }
}
