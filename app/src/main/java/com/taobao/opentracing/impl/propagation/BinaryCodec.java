/*
 * Serializes a span context into a ByteBuffer and reads it back. inject writes each text through
 * putString, and extract reads the same fields in the same order through getString, so the two
 * must stay in step.
 */
package com.taobao.opentracing.impl.propagation;

import com.taobao.opentracing.impl.OTSpanContext;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Writes a span context into a byte buffer: the trace id, the span id, the number of baggage
 * items and each item's key and value, every text as its UTF-8 length and bytes.
 */
public class BinaryCodec implements Codec<ByteBuffer> {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    @Override
    public void inject(OTSpanContext spanContext, ByteBuffer carrier) {
        putString(carrier, spanContext.toTraceId());
        putString(carrier, spanContext.toSpanId());
        // extract reads exactly this many key, value pairs, so the count must match what
        // baggageItems() yields.
        carrier.putInt(spanContext.baggageCount());
        for (Map.Entry<String, String> entry : spanContext.baggageItems()) {
            putString(carrier, entry.getKey());
            putString(carrier, entry.getValue());
        }
    }

    @Override
    public OTSpanContext extract(ByteBuffer carrier) {
        try {
            String traceId = getString(carrier);
            String spanId = getString(carrier);
            int count = carrier.getInt();
            Map<String, String> baggage = new HashMap<>();
            for (int i = 0; i < count; i++) {
                // Arguments are evaluated left to right, so the key is read before its value; a
                // repeated key keeps the later value.
                baggage.put(getString(carrier), getString(carrier));
            }
            // An empty trace or span id, as putString writes for null, yields null rather than a
            // context.
            return traceId.isEmpty() || spanId.isEmpty() ? null : new OTSpanContext(traceId, spanId, baggage);
        } catch (BufferUnderflowException | IllegalArgumentException e) {
            // A short buffer or a bad length ends extraction with null, and the buffer position is
            // left wherever reading stopped.
            return null;
        }
    }

    private static void putString(ByteBuffer buffer, String value) {
        byte[] bytes = (value == null ? "" : value).getBytes(UTF_8);
        buffer.putInt(bytes.length);
        buffer.put(bytes);
    }

    private static String getString(ByteBuffer buffer) {
        int length = buffer.getInt();
        // Rejects the length before allocating: 100 with only 10 bytes remaining throws, and
        // extract turns that into null.
        if (length < 0 || length > buffer.remaining()) {
            throw new IllegalArgumentException("bad length " + length);
        }
        byte[] bytes = new byte[length];
        buffer.get(bytes);
        return new String(bytes, UTF_8);
    }
}
