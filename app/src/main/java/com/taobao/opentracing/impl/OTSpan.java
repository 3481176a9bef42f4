/*
 * Implements a tracing span that gives itself a dotted span id, stores tags, passes log text to
 * the tracer's logger and records its finish time. A span with no references starts a new trace
 * with span id "0". A span with references takes its id from a parent context: the parent id plus
 * a counter, e.g. "0.1" then "0.2". The counters live in one static map shared by every span,
 * keyed by trace id plus span id; an entry is created at construction and removed on finish. Tag
 * and finish changes lock on the span, while baggage lives in OTSpanContext.
 */
package com.taobao.opentracing.impl;

import android.text.TextUtils;

import com.taobao.opentracing.api.Span;
import com.taobao.opentracing.api.SpanContext;
import com.taobao.opentracing.api.tag.Tag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OTSpan implements Span {
    //this is the root span id
    public static final String ROOT_SPAN_ID = "0";

    //record the last child index for each span context key, incremented when a child span is created
    private static final Map<String, Integer> childIndexRecords = new ConcurrentHashMap<String, Integer>();

    //The OT tracer
    private final OTTracer tracer;
    private volatile String operationName;
    protected volatile long startTimeMicroseconds;

    /**
     * Both stay 0 until finish() sets them under the span lock.
     */
    private long finishTimeMicroseconds;
    private long durationMicroseconds;

    /**
     * This is the caller's own list when shareReferences is true, and null when no references were
     * given.
     */
    private final List<Reference> references;

    //The span tags
    private final Map<String, Object> tags;
    //The span context
    private final OTSpanContext context;

    //Indicates whether the span has completed
    private volatile boolean finished = false;

    /**
     *
     * @param tracer platform tracer.
     * @param operationName operation name.
     * @param startTimeMicroseconds the span start time.
     * @param tags user custom tags.
     * @param references span refrences relationship.
     * @param shareTags share tags.
     * @param shareReferences share refrences.
     */
    public OTSpan(OTTracer tracer, String operationName, long startTimeMicroseconds,
                  Map<String, Object> tags, List<Reference> references,
                  boolean shareTags, boolean shareReferences) {

        this.tracer = tracer;
        this.operationName = operationName;
        this.startTimeMicroseconds = startTimeMicroseconds;

        //process tags
        if (shareTags) {
            // When shared, later changes to the caller's map show up as this span's tags, and the
            // reverse.
            this.tags = tags != null ? tags : new HashMap<String, Object>();
        } else {
            // The map is copied, so later edits to the caller's map don't change this span.
            this.tags = tags != null ? new HashMap<String, Object>(tags) : new HashMap<String, Object>();
        }
        //process references
        if (shareReferences) {
            this.references = references;
        } else {
            this.references = references != null ? new ArrayList<Reference>(references) : null;
        }
        //process the span context
        if (references == null || references.isEmpty()) {
            // With no parent, the span gets a new trace id and span id "0". Its counter starts at
            // 0, so its first child gets ".1".
            this.context = createNewSpanContext();
            //init child span index
            childIndexRecords.put(this.context.toKey(), 0);
        } else {
            this.context = createChildSpanContext();
            // createChildSpanContext falls back to a new root context when it can't use the
            // parent: either the parent has no counter, or a follows_from parent has no dot in its
            // id. Such a span is marked finished here, so finish() returns at once and its finish
            // time and duration stay 0.
            if (isRootSpan()) {
                //root span completed, don't need to record the child index
                finished = true;
            } else {
                //init child span index
                childIndexRecords.put(this.context.toKey(), 0);
            }
        }
    }

    public OTSpan(OTTracer tracer, String operationName, long startTimeMicroseconds,
                  Map<String, Object> tags, List<Reference> references) {
        this(tracer, operationName, startTimeMicroseconds, tags, references, false , false);
    }

    /**
     * Picks one reference: the first, unless it isn't child_of, in which case the first child_of
     * reference replaces it. So [follows_from A, child_of B] uses B, and [child_of A, child_of B]
     * uses A.
     */
    private OTSpanContext createChildSpanContext() {
        //認為只應該有一個被引用, 且reference-type為child_of
        Reference reference = references.get(0);
        for (Reference ref : references) {
            if ("child_of".equals(ref.getReferenceType()) && !"child_of".equals(reference.getReferenceType())) {
                reference = ref;
                break;
            }
        }
        //determine the parent span context
        OTSpanContext parentSpanContext = reference.getSpanContext();
        //if the reference-type is follow-from, find it's parent to be the root
        if ("follows_from".equals(reference.getReferenceType())) {
            // follows_from makes the new span a sibling: span id "0.2.1" is cut at its last dot,
            // giving parent "0.2".
            final int pos = parentSpanContext.toSpanId().lastIndexOf(".");
            if (pos == -1) {
                // A follows_from reference to a root span ("0", no dot) starts a new trace
                // instead.
                return createNewSpanContext();
            }

            final String root = parentSpanContext.toSpanId().substring(0, pos);
            parentSpanContext = new OTSpanContext(parentSpanContext.toTraceId(), root , parentSpanContext.baggage(), true);
        }

        //determine the current child index
        final int nextChildIndex = nextChildIndex(parentSpanContext);

        // -1 means the parent has no counter entry, e.g. it has already finished, so the child
        // becomes the root of a new trace.
        if (nextChildIndex <= 0) {//create new root
            return createNewSpanContext();
        }

        final String traceId = parentSpanContext.toTraceId();
        final String spanId = parentSpanContext.toSpanId();

        //The child span id = parent span id + child index
        final StringBuilder spanIdBuilder = new StringBuilder(spanId.length() + 2);
        // For example, parent "0.2" with counter 3 gives "0.2.4", and the trace id is kept.
        spanIdBuilder.append(spanId).append(".").append(nextChildIndex);

        // baggage() returns a copy, which the child owns through shareBaggage true, so baggage set
        // on the child doesn't reach the parent.
        final Map<String, String> baggage = parentSpanContext.baggage();
        //create new child context
        return new OTSpanContext(traceId, spanIdBuilder.toString(), baggage, true);
    }

    private OTSpanContext createNewSpanContext() {
        final String traceId = Utils.traceId();
        // The trace id comes from Utils.traceId(), and baggage starts empty.
        return new OTSpanContext(traceId, ROOT_SPAN_ID, null);
    }

    @Override
    public SpanContext context() {
        return context;
    }

    @Override
    public synchronized Span setTag(String key, String value) {
        return setTagInternal(key, value);
    }

    @Override
    public synchronized Span setTag(String key, boolean value) {
        return setTagInternal(key, value);
    }

    @Override
    public synchronized Span setTag(String key, Number value) {
        return setTagInternal(key, value);
    }

    @Override
    public synchronized <T> Span setTag(Tag<T> tag, T value) {
        return setTagInternal(tag.getKey(), value);
    }

    @Override
    public synchronized Span setTags(Map<String, ?> tags) {
        // A null or empty map does nothing.
        if (tags != null && !tags.isEmpty()) {
            setTagsWithoutLock(tags);
        }
        return this;
    }

    /**
     * Does the same put as the synchronized setters but doesn't take the span lock.
     */
    protected Span setTagWithoutLock(String key, Object value) {
        this.tags.put(key, value);
        return this;
    }

    protected Span setTagsWithoutLock(Map<String, ?> tags) {
        this.tags.putAll(tags);
        return this;
    }

    private Span setTagInternal(String key, Object value) {
        this.tags.put(key, value);
        return this;
    }

    @Override
    public Span log(Map<String, ?> fields) {
        if (fields == null || fields.isEmpty()) {
            return this;
        }
        // Builds "fields={a=1, b=x}" in the map's iteration order and hands it, with this span, to
        // the tracer's logger.
        final StringBuilder str = new StringBuilder();
        str.append("fields=").append("{");
        boolean isSingle = true;
        for (Map.Entry<String, ?> entry : fields.entrySet()) {
            if (!isSingle) {
                str.append(", ");
            }
            str.append(entry.getKey()).append("=").append(entry.getValue());
            isSingle = false;
        }
        str.append("}");
        this.tracer.logger().releaseLog(this, str.toString());
        return this;
    }

    @Override
    public Span log(long timestampMicroseconds, Map<String, ?> fields) {
        // Unlike log(Map), this has no null or empty check: an empty map gives
        // "timestampMicroseconds=5, fields={}".
        final StringBuilder str = new StringBuilder();
        str.append("timestampMicroseconds=").append(timestampMicroseconds).append(", ");
        str.append("fields=").append("{");
        boolean isSingle = true;
        for (Map.Entry<String, ?> entry : fields.entrySet()) {
            if (!isSingle) {
                str.append(", ");
            }
            str.append(entry.getKey()).append("=").append(entry.getValue());
            isSingle = false;
        }
        str.append("}");

        this.tracer.logger().releaseLog(this, str.toString());
        return this;
    }

    @Override
    public Span log(String event) {
        // Null or empty events are dropped.
        if (TextUtils.isEmpty(event)) {
            return this;
        }
        this.tracer.logger().releaseLog(this, "event=" + event);
        return this;
    }

    @Override
    public Span log(long timestampMicroseconds, String event) {
        // There is no check here, so a null event is logged as "event=null".
        this.tracer.logger().releaseLog(this, "timestampMicroseconds=" + timestampMicroseconds + ", event=" + event);
        return this;
    }

    @Override
    public Span setBaggageItem(String key, String value) {
        // Goes through the context's locked setter, where an empty value removes the key.
        context.setBaggageItem(key, value);
        return this;
    }

    protected Span setBaggageItemWithoutLock(String key, String value) {
        context.setBaggageItemWithoutLock(key, value);
        return this;
    }

    @Override
    public String getBaggageItem(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return context.getBaggageItem(key);
    }

    protected String getBaggageItemWithoutLock(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return context.getBaggageItemWithoutLock(key);
    }

    @Override
    public Span setOperationName(String operationName) {
        this.operationName = operationName;
        return this;
    }

    @Override
    public Map<String, ?> tags() {
        synchronized (this) {
            // Returns a copy taken under the lock, so callers can iterate it while tags keep
            // changing.
            return new HashMap<String, Object>(tags);
        }
    }

    public Object getTagItem(String key) {
        synchronized (this) {
            return tags.get(key);
        }
    }

    protected Object getTagItemWithoutLock(String key) {
        return tags.get(key);
    }

    @Override
    public long startTime() {
        return startTimeMicroseconds;
    }

    @Override
    public long finishTime() {
        return finishTimeMicroseconds;
    }

    @Override
    public void finish() {
        finish(nowMicros());
    }

    @Override
    public void finish(long finishTimeMicroseconds) {
        //has completed, return
        if (finished) {
            return;
        }

        // Only a negative time is replaced by the current time; 0 is kept as given.
        if (finishTimeMicroseconds < 0) {
            finishTimeMicroseconds = nowMicros();
        }

        synchronized (this) {
            // Checked again under the lock: two threads may both pass the first check, but only
            // the first to lock sets the time.
            if (finished) {
                return;
            }
            // Once the counter is removed below, any later span that names this one as parent gets
            // -1 from nextChildIndex and starts a new trace.
            finished = true;

            this.finishTimeMicroseconds = finishTimeMicroseconds;
            // For example, start 1000 and finish 1250 give a duration of 250, in whatever units
            // the caller passed.
            this.durationMicroseconds = this.finishTimeMicroseconds - startTimeMicroseconds;

            //finish the span, remove its child index record from the cache
            removeChildIndexRecord(this.context);
        }
    }

    @Override
    public String operationName() {
        return operationName;
    }

    public boolean isFinished() {
        return finished;
    }

    public static long nowMicros() {
        return System.currentTimeMillis();
    }

    public static long checkTimeMicros(Long timeMicros) {
        // Null, zero or negative input falls back to nowMicros().
        if (timeMicros != null && timeMicros > 0) {
            return timeMicros;
        }
        return nowMicros();
    }

    public OTTracer tracer() {
        return tracer;
    }

    /**
     * Return the next child index for the parent-span
     *
     * @param parentSpanContext the parent span context
     * @return 0 if the context is null, -1 if the parent key is not recorded in the cache, otherwise the next positive child index
     */
    private static int nextChildIndex(OTSpanContext parentSpanContext) {
        if (parentSpanContext == null) {
            return 0;
        }
        final String key = parentSpanContext.toKey();

        Integer nextChildIndex = childIndexRecords.get(key);
        if (nextChildIndex == null) {
            return -1;
        } else {
            // For example, a stored 0 returns 1 and stores 1, and the next call returns 2.
            nextChildIndex += 1;
        }
        childIndexRecords.put(key, nextChildIndex);
        return nextChildIndex;
    }

    //移除该span context记录的child span的index数记录
    private void removeChildIndexRecord(OTSpanContext context) {
        if (context == null) {
            return;
        }
        String key = context.toKey();

        childIndexRecords.remove(key);
    }

    @Override
    public String toString() {
        return context.toString() + " - " + operationName;
    }

    public long getDurationMicroseconds() {
        return durationMicroseconds;
    }

    /**
     * If the span is a root span
     */
    public boolean isRootSpan() {
        // Only a span id of exactly "0", ignoring case, counts as root; children such as "0.1"
        // don't.
        return OTSpan.ROOT_SPAN_ID.equalsIgnoreCase(context().toSpanId());
    }
}
