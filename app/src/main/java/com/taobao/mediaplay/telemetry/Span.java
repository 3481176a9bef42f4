/*
 * Times one unit of work. SpanBuilder collects a name, optional attributes, an optional start time
 * and an optional root SpanContext. Its startSpan then takes ids from the tracer context's
 * RandomIdGenerator and time from its Clock to build an immutable SpanContext and a Span. After
 * construction, the span's attributes, end state and end time are read and written under the
 * private lock, so setAttribute, end, hasEnded, getDurationMs and getAttribute can be called from
 * different threads. Each method first calls AndroidInstantRuntime.support with its own id, and
 * when that returns true it returns ipChange.ipc$dispatch's result instead of running its body.
 */
package com.taobao.mediaplay.telemetry;

import androidx.annotation.GuardedBy;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.TimeUnit;

public class Span {
    private static transient IpChange $ipChange;
    /**
     * Stays null until the first setAttribute call creates it, and getAttribute returns null for
     * every key while it is null.
     */
    private Attributes attributes;
    private final SpanContext context;
    /**
     * The clock is anchored when the span starts, and both end() and getDurationMs read now() from
     * it.
     */
    private final Clock.AnchoredClock clock;

    /**
     * This field only holds a real value once hasEnded is ENDED; before that, getDurationMs uses
     * clock.now() instead.
     */
    @GuardedBy("lock")
    private long endEpochNanos;

    /**
     * The constructor sets this to NOT_ENDED and endInternal sets it to ENDED; no shown code sets
     * ENDING.
     */
    @GuardedBy("lock")
    private EndState hasEnded;
    @GuardedBy("lock")
    public String name;
    /**
     * Holds the builder's explicit start, or the anchored clock's start time when the builder
     * passed 0.
     */
    private final long startEpochNanos;
    private final Object lock = new Object();
    private volatile boolean ended = false;

    /**
     * Unlike Span, the builder holds no lock, so concurrent setter calls on one builder are not
     * coordinated.
     */
    public static final class SpanBuilder {
        private static transient IpChange $ipChange;
        @Nullable
        private Attributes attributes;
        private SpanContext rootSpanContext;
        /**
         * A value of 0 means no explicit start, and Span.startSpan then substitutes the anchored
         * clock's start time.
         */
        private long startEpochNanos = 0;
        private final String spanName;
        private final Tracer.TracerContext tracerContext;

        SpanBuilder(String spanName, Tracer.TracerContext tracerContext) {
            this.spanName = spanName;
            this.tracerContext = tracerContext;
        }

        /**
         * Wraps the name with AttributeKey.booleanKey and boxes the value, then defers to the
         * generic setAttribute.
         */
        public SpanBuilder setAttribute(String key, boolean value) {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "175870") ? (SpanBuilder) ipChange.ipc$dispatch("175870", new Object[]{this, key, Boolean.valueOf(value)}) : setAttribute(AttributeKey.booleanKey(key), Boolean.valueOf(value));
        }

        /**
         * A negative timestamp or a null unit leaves the previous value in place. For example, (5,
         * SECONDS) stores 5_000_000_000, while (0, any unit) stores 0, which later means "use the
         * clock".
         */
        public SpanBuilder setStartTimestamp(long timestamp, TimeUnit timeUnit) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "175900")) {
                return (SpanBuilder) ipChange.ipc$dispatch("175900", new Object[]{this, Long.valueOf(timestamp), timeUnit});
            }
            if (timestamp >= 0 && timeUnit != null) {
                this.startEpochNanos = timeUnit.toNanos(timestamp);
            }
            return this;
        }

        /**
         * Passing null, or never calling this, makes startSpan generate a fresh trace id instead
         * of reusing a root's.
         */
        public SpanBuilder setRootSpan(SpanContext spanContext) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "175885")) {
                return (SpanBuilder) ipChange.ipc$dispatch("175885", new Object[]{this, spanContext});
            }
            this.rootSpanContext = spanContext;
            return this;
        }

        /**
         * Hands the builder's own Attributes instance to the Span constructor, which stores that
         * reference as is. If either id fails validation, SpanContext.create yields the shared
         * INVALID context.
         */
        public Span startSpan() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "175908")) {
                return (Span) ipChange.ipc$dispatch("175908", new Object[]{this});
            }
            RandomIdGenerator idGenerator = this.tracerContext.getIdGenerator();
            // Child spans share the root span's trace id; otherwise a new trace is started
            return Span.startSpan(SpanContext.create(this.rootSpanContext == null ? idGenerator.generateTraceId() : this.rootSpanContext.getTraceId(), idGenerator.generateSpanId()), this.spanName, this.attributes, this.tracerContext.getClock(), this.startEpochNanos);
        }

        /**
         * Creates the attribute map on first use, so a builder with no attributes passes null to
         * the span.
         */
        private Attributes attributes() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "175840")) {
                return (Attributes) ipChange.ipc$dispatch("175840", new Object[]{this});
            }
            if (this.attributes == null) {
                this.attributes = Attributes.create();
            }
            return this.attributes;
        }

        /**
         * Wraps the name with AttributeKey.stringKey before the generic setter applies its null
         * and empty checks.
         */
        public SpanBuilder setAttribute(String key, String value) {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "175848") ? (SpanBuilder) ipChange.ipc$dispatch("175848", new Object[]{this, key, value}) : setAttribute(AttributeKey.stringKey(key), value);
        }

        /**
         * All typed overloads funnel here. A null key, a key whose name is empty, or a null value
         * is silently dropped, and the builder is still returned for chaining.
         */
        public <T> SpanBuilder setAttribute(AttributeKey<T> attributeKey, T value) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "175880")) {
                return (SpanBuilder) ipChange.ipc$dispatch("175880", new Object[]{this, attributeKey, value});
            }
            if (!(attributeKey == null || attributeKey.getKey().isEmpty() || value == null)) {
                attributes().setAttribute(attributeKey, value);
            }
            return this;
        }

        /**
         * Wraps the name with AttributeKey.longKey and boxes the value, then defers to the generic
         * setAttribute.
         */
        public SpanBuilder setAttribute(String key, long value) {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "175862") ? (SpanBuilder) ipChange.ipc$dispatch("175862", new Object[]{this, key, Long.valueOf(value)}) : setAttribute(AttributeKey.longKey(key), Long.valueOf(value));
        }
    }

    /**
     * Immutable pair of trace id and span id; instances are only made through create or as the
     * INVALID constant.
     */
    public static final class SpanContext {
        private static transient IpChange $ipChange;
        /**
         * Shared fallback that create returns whenever either id fails TraceId.isValid or
         * SpanId.isValid.
         */
        public static final SpanContext INVALID = new SpanContext(TraceId.getInvalid(), SpanId.getInvalid());
        private final String spanId;
        private final String traceId;

        private SpanContext(String traceId, String spanId) {
            this.traceId = traceId;
            this.spanId = spanId;
        }

        /**
         * Returns INVALID rather than throwing when the trace id or the span id fails validation.
         */
        public static SpanContext create(String traceId, String spanId) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "176075")) {
                return (SpanContext) ipChange.ipc$dispatch("176075", new Object[]{traceId, spanId});
            }
            return (!TraceId.isValid(traceId) || !SpanId.isValid(spanId)) ? INVALID : new SpanContext(traceId, spanId);
        }

        /**
         * Re-runs both id checks on the stored strings instead of caching a flag.
         */
        public boolean isValid() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "176097")) {
                return ((Boolean) ipChange.ipc$dispatch("176097", new Object[]{this})).booleanValue();
            }
            return TraceId.isValid(getTraceId()) && SpanId.isValid(getSpanId());
        }

        public String getTraceId() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "176093")) {
                return (String) ipChange.ipc$dispatch("176093", new Object[]{this});
            }
            return this.traceId;
        }

        public String getSpanId() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "176085")) {
                return (String) ipChange.ipc$dispatch("176085", new Object[]{this});
            }
            return this.spanId;
        }
    }

    private enum EndState {
        NOT_ENDED,
        ENDING,
        ENDED
    }

    /**
     * Private, so spans are only made through the static startSpan, which resolves a zero start
     * time first.
     */
    private Span(SpanContext spanContext, String name, @Nullable Attributes attributes, Clock.AnchoredClock anchoredClock, long startEpochNanos) {
        this.context = spanContext;
        this.name = name;
        this.clock = anchoredClock;
        this.hasEnded = EndState.NOT_ENDED;
        this.attributes = attributes;
        this.startEpochNanos = startEpochNanos;
    }

    /**
     * Anchors the given clock once for this span. A builder that never set a start time passes 0
     * here, and the anchored clock's startTime() becomes the span's start.
     */
    static Span startSpan(SpanContext spanContext, String name, @Nullable Attributes attributes, Clock clock, long startEpochNanos) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176002")) {
            return (Span) ipChange.ipc$dispatch("176002", new Object[]{spanContext, name, attributes, clock, Long.valueOf(startEpochNanos)});
        }
        Clock.AnchoredClock anchoredClock = Clock.AnchoredClock.create(clock);
        if (startEpochNanos == 0) {
            startEpochNanos = anchoredClock.startTime();
        }
        return new Span(spanContext, name, attributes, anchoredClock, startEpochNanos);
    }

    /**
     * Applies the same filter as the builder's setter (null key, empty key name or null value is
     * ignored). It creates the map under the lock so that two threads cannot each install their
     * own.
     */
    public <T> Span setAttribute(AttributeKey<T> attributeKey, @Nullable T value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175993")) {
            return (Span) ipChange.ipc$dispatch("175993", new Object[]{this, attributeKey, value});
        }
        if (attributeKey == null || attributeKey.getKey().isEmpty() || value == null) {
            return this;
        }
        synchronized (this.lock) {
            if (this.attributes == null) {
                this.attributes = Attributes.create();
            }
            this.attributes.setAttribute(attributeKey, value);
        }
        return this;
    }

    /**
     * Reads under the lock so the result stays consistent with endInternal's writes.
     */
    public boolean hasEnded() {
        boolean result;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175987")) {
            return ((Boolean) ipChange.ipc$dispatch("175987", new Object[]{this})).booleanValue();
        }
        synchronized (this.lock) {
            result = this.hasEnded == EndState.ENDED;
        }
        return result;
    }

    /**
     * Records the anchored clock's current time as the end.
     */
    public void end() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175933")) {
            ipChange.ipc$dispatch("175933", new Object[]{this});
        } else {
            endInternal(this.clock.now());
        }
    }

    /**
     * A null unit is treated as nanoseconds, and a timestamp of 0 means "now". For example,
     * end(1500, MILLISECONDS) records 1_500_000_000 ns.
     */
    public void end(long timestamp, TimeUnit timeUnit) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175937")) {
            ipChange.ipc$dispatch("175937", new Object[]{this, Long.valueOf(timestamp), timeUnit});
            return;
        }
        if (timeUnit == null) {
            timeUnit = TimeUnit.NANOSECONDS;
        }
        endInternal(timestamp == 0 ? this.clock.now() : timeUnit.toNanos(timestamp));
    }

    /**
     * Has no check for an earlier end, so each call overwrites endEpochNanos and the last call
     * wins.
     */
    private void endInternal(long endEpochNanos) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175949")) {
            ipChange.ipc$dispatch("175949", new Object[]{this, Long.valueOf(endEpochNanos)});
            return;
        }
        synchronized (this.lock) {
            this.endEpochNanos = endEpochNanos;
            this.hasEnded = EndState.ENDED;
        }
    }

    /**
     * The name field is public, so this locked read only synchronises with writers that also take
     * the lock.
     */
    public String getName() {
        String currentName;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175981")) {
            return (String) ipChange.ipc$dispatch("175981", new Object[]{this});
        }
        synchronized (this.lock) {
            currentName = this.name;
        }
        return currentName;
    }

    /**
     * Uses the recorded end once ended, and otherwise the clock's current time, so an open span
     * reports its elapsed time so far. For example, start 1_000_000_000 and end 1_250_900_000 ns
     * gives 250 ms, since toMillis truncates.
     */
    public long getDurationMs() {
        long endNanos;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175973")) {
            return ((Long) ipChange.ipc$dispatch("175973", new Object[]{this})).longValue();
        }
        synchronized (this.lock) {
            endNanos = this.hasEnded == EndState.ENDED ? this.endEpochNanos : this.clock.now();
        }
        return TimeUnit.NANOSECONDS.toMillis(endNanos - this.startEpochNanos);
    }

    /**
     * Returns null both when no attribute has been set yet and when this key is absent.
     */
    public <T> T getAttribute(AttributeKey<T> attributeKey) {
        T value;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175955")) {
            return (T) ipChange.ipc$dispatch("175955", new Object[]{this, attributeKey});
        }
        synchronized (this.lock) {
            value = this.attributes == null ? null : this.attributes.get(attributeKey);
        }
        return value;
    }

    /**
     * The context is final and immutable, so it is returned without taking the lock.
     */
    public SpanContext getContext() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "175966") ? (SpanContext) ipChange.ipc$dispatch("175966", new Object[]{this}) : this.context;
    }
}
