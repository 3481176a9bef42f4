package com.taobao.opentracing.impl;

import com.taobao.opentracing.api.Span;
import com.taobao.opentracing.api.SpanContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The tracer of page loads: builds {@link LTSpan}s, which may also be placed before another span
 * ("before_of"), and keeps the counter of each span id so that repeated names get numbered ids.
 */
public class LTTracer extends OTTracer {
    private final Map<String, Integer> unionIdIndexes = new ConcurrentHashMap<>();

    @Override
    public LTSpanBuilder buildSpan(String operationName) {
        return new LTSpanBuilder(operationName);
    }

    /**
     * The last number given to spans with this id, or null when none had it yet.
     */
    public Integer getUnionIdIndex(String unionId) {
        return unionId == null ? null : unionIdIndexes.get(unionId);
    }

    public void setUnionIdIndex(String unionId, int index) {
        if (unionId != null) {
            unionIdIndexes.put(unionId, index);
        }
    }

    public class LTSpanBuilder extends OTSpanBuilder {
        private final String operationName;
        private final List<Reference> references = new ArrayList<>();

        protected LTSpanBuilder(String operationName) {
            super(operationName);
            this.operationName = operationName;
        }

        /**
         * Keeps a child_of, follows_from or before_of reference; others are dropped.
         */
        @Override
        public LTSpanBuilder addReference(String referenceType, SpanContext referencedContext) {
            if (LTReferences.isValidReferences(referenceType)) {
                references.add(new Reference((OTSpanContext) referencedContext, referenceType));
            }
            return this;
        }

        @Override
        public List<Reference> getReferences() {
            return references;
        }

        @Override
        public Span start() {
            long start = getStartTimeMicroseconds() > 0 ? getStartTimeMicroseconds() : OTSpan.nowMicros();
            Span active = scopeManager() == null ? null : scopeManager().activeSpan();
            if (references.isEmpty() && !isIgnoreActiveSpan() && active != null) {
                asChildOf(active);
            }
            return new LTSpan(LTTracer.this, operationName, start, getTags(), references);
        }
    }
}
