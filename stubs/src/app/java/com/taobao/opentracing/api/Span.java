// Stand-in for the tracing API's span (com.taobao.opentracing.api.Span).
package com.taobao.opentracing.api;

import com.taobao.opentracing.api.tag.Tag;

import java.util.Map;

/** One timed operation of a trace, with its tags, logs and baggage. */
public interface Span {
    SpanContext context();

    Span setTag(String key, String value);

    Span setTag(String key, boolean value);

    Span setTag(String key, Number value);

    <T> Span setTag(Tag<T> tag, T value);

    /** Sets each tag of the map, by the type of its value. */
    default Span setTags(Map<String, ?> tags) {
        if (tags != null) {
            for (Map.Entry<String, ?> e : tags.entrySet()) {
                Object v = e.getValue();
                if (v instanceof Boolean) {
                    setTag(e.getKey(), (boolean) (Boolean) v);
                } else if (v instanceof Number) {
                    setTag(e.getKey(), (Number) v);
                } else {
                    setTag(e.getKey(), v == null ? null : String.valueOf(v));
                }
            }
        }
        return this;
    }

    Span log(Map<String, ?> fields);

    Span log(long timestampMicroseconds, Map<String, ?> fields);

    Span log(String event);

    Span log(long timestampMicroseconds, String event);

    Span setBaggageItem(String key, String value);

    String getBaggageItem(String key);

    Span setOperationName(String operationName);

    String operationName();

    Map<String, ?> tags();

    long startTime();

    long finishTime();

    void finish();

    void finish(long finishMicroseconds);
}
