/*
 * An IOException that carries an integer error code alongside its message.
 */
package com.taobao.taopai.io;

import java.io.IOException;

public class ErrorCodeException extends IOException {

    public final int errorCode;

    public ErrorCodeException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }
}
