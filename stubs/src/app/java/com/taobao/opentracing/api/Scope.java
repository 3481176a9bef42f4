// Stand-in for the tracing API's scope (com.taobao.opentracing.api.Scope).
package com.taobao.opentracing.api;

import java.io.Closeable;

/** The time a span is the active one; closing it makes the span active before it so again. */
public interface Scope extends Closeable {
    @Override
    void close();

    Span span();
}
