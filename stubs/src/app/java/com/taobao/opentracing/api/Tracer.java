// Stand-in for the tracing API's tracer (com.taobao.opentracing.api.Tracer).
package com.taobao.opentracing.api;

import com.taobao.opentracing.api.propagation.Format;
import com.taobao.opentracing.api.tag.Tag;

/** Makes spans, tracks the active one, and carries span contexts across processes. */
public interface Tracer {

    ScopeManager scopeManager();

    /** The active span of this thread, or null. */
    Span activeSpan();

    Scope activateSpan(Span span);

    SpanBuilder buildSpan(String operationName);

    /** Writes the context into the carrier, in the given format. */
    <T> void inject(SpanContext spanContext, Format<T> format, T carrier);

    /** Reads a context from the carrier, in the given format. */
    <C> SpanContext extract(Format<C> format, C carrier);

    void registerLogger(Logger logger);

    Logger logger();


    /** Sets up a span before it starts: its parent, references, tags and start time. */
    interface SpanBuilder {
        SpanBuilder asChildOf(SpanContext parent);

        SpanBuilder asChildOf(Span parent);

        SpanBuilder addReference(String referenceType, SpanContext referencedContext);
        /** The span gets no parent from the active span. */
        SpanBuilder ignoreActiveSpan();

        SpanBuilder withTag(String key, String value);

        SpanBuilder withTag(String key, boolean value);

        SpanBuilder withTag(String key, Number value);

        <T> SpanBuilder withTag(Tag<T> tag, T value);

        SpanBuilder withStartTimestamp(long microseconds);

        Span start();
    }
}
