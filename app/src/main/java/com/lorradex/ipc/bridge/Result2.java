package com.lorradex.ipc.bridge;

/**
 * The outcome of a request: state, code, data and error. ResultProxy carries it across a Function.
 */
public interface Result2 {
    boolean isReady();

    boolean isComplete();

    int getCode();

    Throwable getError();

    byte[] getData();

    String getName();

    String getToken();
}
