package com.taobao.opentracing.impl.propagation;

import com.taobao.opentracing.impl.OTSpanContext;

/**
 * Writes a span context into a carrier of type C and reads it back; null when the carrier holds none.
 */
public interface Codec<C> {
    void inject(OTSpanContext spanContext, C carrier);

    OTSpanContext extract(C carrier);
}
