/*
 * An IOException that carries an integer code along with its message.
 */
package com.taobao.tixel.api.exception;

import androidx.annotation.NonNull;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.IOException;

public class PlatformIOException extends IOException {

    /**
     * Set once in the constructor and exposed as a public final field.
     */
    public final int code;

    static {
        ReportUtil.addClassCallTime(1758181001);
    }

    public PlatformIOException(@NonNull String message, int code) {
        super(message);
        this.code = code;
    }

}
