/*
 * Holds one process-wide Tracer named "PlayerTelemetry", built on the shared Clock and
 * RandomIdGenerator instances. Its spanBuilder gives each new SpanBuilder this tracer's
 * TracerContext, so the spans it builds draw time and ids from the same sources.
 */
package com.taobao.mediaplay.telemetry;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public final class Tracer {
    private static transient IpChange $ipChange;
    /**
     * Eagerly created when the class initialises; the constructor is private, so callers obtain it
     * through getInstance.
     */
    private static final Tracer INSTANCE = new Tracer("PlayerTelemetry", Clock.getInstance(), RandomIdGenerator.getInstance());
    private final String name;
    private final TracerContext tracerContext;

    /**
     * Bundles the clock and id generator that SpanBuilder.startSpan reads when it creates a span.
     */
    public static final class TracerContext {
        private static transient IpChange $ipChange;
        private final Clock clock;
        private final RandomIdGenerator idGenerator;

        TracerContext(Clock clock, RandomIdGenerator randomIdGenerator) {
            this.clock = clock;
            this.idGenerator = randomIdGenerator;
        }

        Clock getClock() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "175890") ? (Clock) ipChange.ipc$dispatch("175890", new Object[]{this}) : this.clock;
        }

        RandomIdGenerator getIdGenerator() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "175894") ? (RandomIdGenerator) ipChange.ipc$dispatch("175894", new Object[]{this}) : this.idGenerator;
        }
    }

    public static Tracer getInstance() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "175841") ? (Tracer) ipChange.ipc$dispatch("175841", new Object[0]) : INSTANCE;
    }

    private Tracer(String name, Clock clock, RandomIdGenerator randomIdGenerator) {
        // A null or empty name falls back to "default".
        this.name = name == null || name.isEmpty() ? "default" : name;
        this.tracerContext = new TracerContext(clock, randomIdGenerator);
    }

    /**
     * Returns a fresh builder on each call and passes spanName through without checking it.
     */
    public Span.SpanBuilder spanBuilder(String spanName) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "175851") ? (Span.SpanBuilder) ipChange.ipc$dispatch("175851", new Object[]{this, spanName}) : new Span.SpanBuilder(spanName, this.tracerContext);
    }
}
