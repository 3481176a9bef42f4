package com.lorradex.syu;

/**
 * The outcome of one upload: success, server code and message, returned data, whether a retry
 * may help, and whether a caller has already handled it.
 */
public interface UploadResponse {

    boolean isHandled();

    boolean isSuccess();

    int getCode();

    String getMessage();

    String getData();

    boolean isRetryable();
}
