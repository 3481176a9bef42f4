package com.lorradex.api;

import com.lorradex.bridge3.TimingRecord;

import java.util.Map;

/**
 * The result of one network fetch: status code, body, message, response headers and the timing of
 * the call.
 */
public interface AdDislikeImpl<T> {
    TimingRecord getTiming();

    int getCode();

    T getBody();

    String getMessage();

    Map<String, String> getHeaders();
}
