// Stand-in for the mini-app kernel's API (com.alibaba.ariver.resource.api.prepare): the kernel is not had here.
package com.alibaba.ariver.resource.api.prepare;

/** A failure while an app is prepared for launch, with its error code. */
public class PrepareException extends Exception {
    private final String code;

    public PrepareException(String code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
