/*
 * Holds a span's trace id and dotted span id, which never change, along with a mutable map of
 * string baggage. The two ids are joined into one key string, which OTSpan uses to find a parent's
 * child counter. The locked accessors synchronize on the context, and the WithoutLock variants
 * skip the lock.
 */
package com.taobao.opentracing.impl;

import android.text.TextUtils;

import com.taobao.opentracing.api.SpanContext;

import java.util.HashMap;
import java.util.Map;

public class OTSpanContext implements SpanContext {
    private final String traceId;

    private final String spanId;

    /**
     * The key is a plain concatenation with no separator, built once in the constructor.
     */
    private final String key;

    private final Map<String, String> baggage;

    public OTSpanContext(String traceId, String spanId, Map<String, String> baggage) {
        this(traceId, spanId, baggage, false);
    }

    public OTSpanContext(String traceId, String spanId, Map<String, String> baggage, boolean shareBaggage) {
        this.traceId = traceId;
        this.spanId = spanId;
        this.key = traceId + spanId;

        if (baggage != null) {
            // With shareBaggage the given map is kept as is, so the owner's later changes are seen
            // here; otherwise it is copied. A null map becomes an empty one.
            this.baggage = shareBaggage ? baggage : new HashMap<String, String>(baggage);
        } else {
            this.baggage = new HashMap<String, String>();
        }
    }

    @Override
    public String toTraceId() {
        return traceId;
    }

    @Override
    public String toSpanId() {
        return spanId;
    }

    @Override
    public Iterable<Map.Entry<String, String>> baggageItems() {
        synchronized (this) {
            // Returns a snapshot copy, so iterating it won't see or clash with later baggage
            // changes.
            return new HashMap<String, String>(baggage).entrySet();
        }
    }

    void setBaggageItem(String key, String value) {
        // An empty key is ignored, and an empty or null value deletes the key instead of storing
        // it.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        synchronized (this) {
            if (TextUtils.isEmpty(value)) {
                baggage.remove(key);
            } else {
                baggage.put(key, value);
            }
        }
    }

    void setBaggageItemWithoutLock(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (TextUtils.isEmpty(value)) {
            baggage.remove(key);
        } else {
            baggage.put(key, value);
        }
    }

    String getBaggageItem(String key) {
        synchronized (this) {
            return baggage.get(key);
        }
    }

    String getBaggageItemWithoutLock(String key) {
        return baggage.get(key);
    }

    public int baggageCount() {
        synchronized (this) {
            return baggage.size();
        }
    }

    Map<String, String> baggage() {
        synchronized (this) {
            // Returns a copy, which OTSpan passes to child contexts with sharing on, so each child
            // gets its own map.
            return new HashMap<String, String>(baggage);
        }
    }

    String toKey() {
        return key;
    }

    @Override
    public String toString() {
        return "traceId:" + traceId + ", spanId:" + spanId;
    }
}
