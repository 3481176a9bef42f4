package com.taobao.opentracing.api.tag;

import com.taobao.opentracing.api.Span;

/**
 * A typed span tag: its key, and how a value of its type is set on a span.
 */
public interface Tag<T> {

    String getKey();

    void set(Span span, T value);
}
