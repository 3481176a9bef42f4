/*
 * Round-trips a span context through OTTracer's inject and extract over a map carrier, checking
 * that ids and baggage survive. It also checks that a carrier lacking both ids gives no context.
 */
package com.taobao.opentracing.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.taobao.opentracing.api.Span;
import com.taobao.opentracing.api.propagation.Format;
import com.taobao.opentracing.api.propagation.TextMapAdapter;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OTTracerTest {

    @Test
    public void aSpanContextCarriedInHttpHeadersComesBackWithItsBaggage() {
        OTTracer tracer = new OTTracer();
        Span span = tracer.buildSpan("load").start();
        // The baggage value holds a space and an ampersand, so it must come back unchanged through
        // the header encoding.
        span.setBaggageItem("city", "Hang zhou&1");
        OTSpanContext sent = (OTSpanContext) span.context();

        Map<String, String> headers = new HashMap<>();
        tracer.inject(sent, Format.Builtin.HTTP_HEADERS, new TextMapAdapter(headers));
        // inject writes into the same headers map that extract then reads, both through a
        // TextMapAdapter.
        OTSpanContext received = (OTSpanContext) tracer.extract(Format.Builtin.HTTP_HEADERS, new TextMapAdapter(headers));

        assertEquals(sent.toTraceId(), received.toTraceId());
        assertEquals(sent.toSpanId(), received.toSpanId());
        assertEquals("Hang zhou&1", received.getBaggageItem("city"));
    }

    @Test
    public void aCarrierWithoutBothIdsGivesNoContext() {
        Map<String, String> headers = new HashMap<>();
        // The carrier has a trace id and one baggage entry but no span id key, so extract returns
        // null instead of a partial context.
        headers.put("span-context-trace-id", "1");
        headers.put("span-context-baggage-city", "x");
        assertNull(new OTTracer().extract(Format.Builtin.TEXT_MAP, new TextMapAdapter(headers)));
    }
}
