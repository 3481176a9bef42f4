/*
 * Implements the tracer: it builds spans and moves span contexts in and out of carriers. A span
 * builder collects the operation name, references, tags and start time, then start() creates an
 * OTSpan. If no explicit parent was given, start() first makes the scope manager's active span the
 * parent. inject and extract pick a codec by carrier format from a map that the constructor fills.
 * The logger is created lazily unless one was registered earlier.
 */
package com.taobao.opentracing.impl;

import com.taobao.opentracing.api.Logger;
import com.taobao.opentracing.api.Scope;
import com.taobao.opentracing.api.ScopeManager;
import com.taobao.opentracing.api.Span;
import com.taobao.opentracing.api.SpanContext;
import com.taobao.opentracing.api.Tracer;
import com.taobao.opentracing.api.propagation.Format;
import com.taobao.opentracing.api.tag.Tag;
import com.taobao.opentracing.impl.exception.UnsupportedFormatException;
import com.taobao.opentracing.impl.propagation.BinaryCodec;
import com.taobao.opentracing.impl.propagation.Codec;
import com.taobao.opentracing.impl.propagation.TextMapCodec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OTTracer implements Tracer {

    /**
     * Maps each supported format to its codec. The map is filled only in the constructor, so any
     * other format makes inject and extract throw UnsupportedFormatException.
     */
    private Map<Format<?>, Codec<?>> formatCodecs = new HashMap<Format<?>, Codec<?>>();

    private ScopeManager scopeManager;

    private Logger logger;

    public OTTracer(ScopeManager scopeManager) {
        // Both text-map formats use TextMapCodec and differ only by the boolean they pass; BINARY
        // gets its own codec.
        formatCodecs.put(Format.Builtin.TEXT_MAP, new TextMapCodec(false));
        formatCodecs.put(Format.Builtin.HTTP_HEADERS, new TextMapCodec(true));
        formatCodecs.put(Format.Builtin.BINARY, new BinaryCodec());

        this.scopeManager = scopeManager;
    }

    public OTTracer(){
        // The no-argument constructor falls back to a new OTScopeManager owned by this tracer.
        this(new OTScopeManager());
    }

    @Override
    public ScopeManager scopeManager() {
        return this.scopeManager;
    }

    @Override
    public Span activeSpan() {
        return scopeManager.activeSpan();
    }

    @Override
    public Scope activateSpan(Span span) {
        return scopeManager.activate(span);
    }

    @Override
    public OTSpanBuilder buildSpan(String operationName) {
        return new OTSpanBuilder(operationName);
    }

    /**
     * This is a non-static inner class so that start() can read the enclosing tracer's
     * scopeManager and pass OTTracer.this to each span.
     */
    public class OTSpanBuilder implements SpanBuilder {
        private String operationName;
        /**
         * Starts as the shared immutable empty list. addReference replaces it with a singleton
         * list on the first reference and with an ArrayList on the second, so add() only ever runs
         * on a mutable list.
         */
        private List<Reference> references = Collections.emptyList();
        private final Map<String, Object> tags = new HashMap<String, Object>();
        private boolean ignoreActiveSpan = false;
        /**
         * Stays zero until withStartTimestamp is called; start() treats zero or a negative value
         * as unset.
         */
        private long startTimeMicroseconds;

        protected OTSpanBuilder(String operationName) {
            this.operationName = operationName;
        }

        @Override
        public SpanBuilder asChildOf(SpanContext parent) {
            return addReference("child_of", parent);
        }

        @Override
        public SpanBuilder asChildOf(Span parent) {
            return addReference("child_of", parent != null ? parent.context() : null);
        }

        @Override
        public SpanBuilder addReference(String referenceType, SpanContext referencedContext) {
            if (references == null) {
                return this;
            }

            // The cast requires an OTSpanContext or null; a context of any other SpanContext type
            // throws ClassCastException here.
            OTSpanContext ctx = (OTSpanContext) referencedContext;

            // Reference types other than child_of and follows_from are dropped without error.
            if (!"child_of".equals(referenceType) && !"follows_from".equals(referenceType)) {
                return this;
            }

            if (references.isEmpty()) {
                references = Collections.singletonList(new Reference(ctx, referenceType));
            } else {
                // Example: the first call stores singletonList [A]. The second call sees size 1,
                // copies A into an ArrayList and appends B. A third call skips the copy and just
                // appends.
                if (references.size() == 1) {
                    List<Reference> newRefs = new ArrayList<Reference>();
                    newRefs.addAll(references);
                    references = newRefs;
                }

                references.add(new Reference(ctx, referenceType));
            }

            return this;
        }

        @Override
        public SpanBuilder ignoreActiveSpan() {
            ignoreActiveSpan = true;
            return this;
        }

        @Override
        public SpanBuilder withTag(String key, String value) {
            tags.put(key, value);
            return this;
        }

        @Override
        public SpanBuilder withTag(String key, boolean value) {
            tags.put(key, value);
            return this;
        }

        @Override
        public SpanBuilder withTag(String key, Number value) {
            tags.put(key, value);
            return this;
        }

        @Override
        public <T> SpanBuilder withTag(Tag<T> tag, T value) {
            // A null tag, or a tag whose key is null, is ignored instead of being stored under a
            // null key.
            if(tag == null || tag.getKey() == null){
                return this;
            }

            tags.put(tag.getKey(), value);

            return this;
        }

        @Override
        public SpanBuilder withStartTimestamp(long microseconds) {
            this.startTimeMicroseconds = microseconds;
            return this;
        }

        @Override
        public Span start() {
            // A timestamp that was never set, or is negative, is replaced by the current time in
            // microseconds.
            if (startTimeMicroseconds <= 0) {
                startTimeMicroseconds = OTSpan.nowMicros();
            }

            // The active span becomes a child_of parent only when no reference was added and
            // ignoreActiveSpan() was not called.
            if(references.isEmpty() && !ignoreActiveSpan && scopeManager.activeSpan() != null){
                asChildOf(scopeManager.activeSpan());
            }

            return new OTSpan(OTTracer.this, operationName, startTimeMicroseconds, tags, references, true, true);
        }

        public List<Reference> getReferences() {
            return references;
        }

        public Map<String, Object> getTags() {
            return tags;
        }

        public long getStartTimeMicroseconds() {
            return startTimeMicroseconds;
        }

        public boolean isIgnoreActiveSpan() {
            return ignoreActiveSpan;
        }


    }

    @Override
    public <T> void inject(SpanContext spanContext, Format<T> format, T carrier) {
        Codec<?> codec = formatCodecs.get(format);
        if (codec == null) {
            // Throws UnsupportedFormatException for a format missing from formatCodecs.
            throw new UnsupportedFormatException(format);
        }

        ((Codec<T>) codec).inject((OTSpanContext) spanContext, carrier);
    }

    @Override
    public <C> SpanContext extract(Format<C> format, C carrier) {
        Codec<?> codec = formatCodecs.get(format);
        if (codec == null) {
            throw new UnsupportedFormatException(format);
        }

        // The unchecked cast holds because each codec was registered under the format whose
        // carrier type it handles.
        return ((Codec<C>) codec).extract(carrier);
    }

    @Override
    public void registerLogger(Logger logger){
        // A null argument leaves the logger already set, or the one created lazily later,
        // unchanged.
        if(logger == null){
            return;
        }

        this.logger = logger;
    }

    @Override
    public Logger logger(){
        // On first use with none registered, an OTLogger is created and kept for later calls.
        if (logger == null) {
            logger = new OTLogger();
        }
        return logger;
    }
}
