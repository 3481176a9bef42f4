/*
 * Carries an error code, a message and a cause; the fields are public and mutable, and the getters
 * return their current values.
 */
package com.lorradex.core;

import com.lorradex.annotation.VersionInfo;

@VersionInfo({0, 1, 957, 39})
public class ErrorInfo2 {

    public int code;
    public String message;
    public Throwable cause;

    public ErrorInfo2(int code, String message, Throwable cause) {
        this.code = code;
        this.message = message;
        this.cause = cause;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Throwable getCause() {
        return cause;
    }
}
