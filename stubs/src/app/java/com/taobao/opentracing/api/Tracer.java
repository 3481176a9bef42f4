// Stand-in for the tracing API's tracer (com.taobao.opentracing.api.Tracer).
package com.taobao.opentracing.api;

import com.taobao.opentracing.api.tag.Tag;

/** Makes spans. */
public interface Tracer {

    /** Sets up a span before it starts: its parent, references, tags and start time. */
    interface SpanBuilder {
        SpanBuilder asChildOf(SpanContext parent);

        SpanBuilder asChildOf(Span parent);

        SpanBuilder addReference(String referenceType, SpanContext referencedContext);

        SpanBuilder withTag(String key, String value);

        SpanBuilder withTag(String key, boolean value);

        SpanBuilder withTag(String key, Number value);

        <T> SpanBuilder withTag(Tag<T> tag, T value);

        SpanBuilder withStartTimestamp(long microseconds);

        Span start();
    }
}
