package com.lorradex.http6;

import com.lorradex.ipc.bridge.Result2;

/**
 * The outcome of one request made by HttpRequestExecutor. ResultProxy carries it across a Function.
 */
public class RequestResult implements Result2 {

    // True once the exchange completed, whatever the status code.
    public final boolean success;
    public final int code;
    public final String message;
    public final byte[] body;
    // The server's x-tt-logid, or "error" when there is none.
    public final String traceId;
    public final Throwable error;

    public RequestResult(boolean success, int code, String message, byte[] body, String traceId, Throwable error) {
        this.success = success;
        this.code = code;
        this.message = message;
        this.body = body;
        this.traceId = traceId;
        this.error = error;
    }

    @Override
    public boolean isReady() {
        return success;
    }

    // The executor always goes to the network, so a result is never one kept from before.
    @Override
    public boolean isComplete() {
        return false;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public Throwable getError() {
        return error;
    }

    @Override
    public byte[] getData() {
        return body;
    }

    @Override
    public String getName() {
        return message;
    }

    @Override
    public String getToken() {
        return traceId;
    }
}
