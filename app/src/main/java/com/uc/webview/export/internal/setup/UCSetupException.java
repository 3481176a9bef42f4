package com.uc.webview.export.internal.setup;

import com.uc.webview.export.cyclone.UCKnownException;

/**
 * An error of the kernel setup, with its setup error code.
 */
public class UCSetupException extends UCKnownException {
    public UCSetupException(int code, String message) {
        super(code, message);
    }

    public UCSetupException(int code, Throwable cause) {
        super(code, cause);
    }
}
