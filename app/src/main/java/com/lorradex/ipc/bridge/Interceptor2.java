package com.lorradex.ipc.bridge;

/**
 * Sees each request before it is sent and each response before it is delivered. RequestAdapter carries it across a Function.
 */
public interface Interceptor2 {
    RequestBuilder forwardRequest(RequestBuilder builder);

    HttpResponse2 forwardResponse(HttpResponse2 response);
}
