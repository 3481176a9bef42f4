package com.taobao.opentracing.api.propagation;

/**
 * A carrier that a span context is both written into and read from.
 */
public interface TextMap extends TextMapInject, TextMapExtract {
}
