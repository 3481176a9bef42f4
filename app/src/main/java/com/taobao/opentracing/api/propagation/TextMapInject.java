package com.taobao.opentracing.api.propagation;

/**
 * A carrier that a span context is written into, as text entries.
 */
public interface TextMapInject {
    void put(String key, String value);
}
