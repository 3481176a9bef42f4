package com.lorradex.ipc.bridge;

/**
 * Receives the response of a request and its log lines. ResponseListenerProxy carries it across a Function.
 */
public interface AdPayload {
    void onResponse(HttpResponse2 response);

    void log(int line, String message, Throwable throwable);
}
