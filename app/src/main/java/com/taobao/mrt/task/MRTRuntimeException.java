package com.taobao.mrt.task;

/**
 * A failure while fetching or running a model task, with the code of the step that failed.
 */
public class MRTRuntimeException extends RuntimeException {

    public final int errorCode;

    public MRTRuntimeException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
