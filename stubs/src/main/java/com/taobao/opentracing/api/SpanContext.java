// Stand-in for the tracing API's span context (com.taobao.opentracing.api.SpanContext).
package com.taobao.opentracing.api;

import java.util.Map;

/** What identifies a span across threads and processes: its trace and span ids, and the baggage it carries. */
public interface SpanContext {
    String toTraceId();

    String toSpanId();

    Iterable<Map.Entry<String, String>> baggageItems();
}
