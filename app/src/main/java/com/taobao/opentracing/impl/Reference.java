/*
 * Pairs a span context with a reference type, as the span builder creates them. Its value equality
 * makes two references to the same context with the same type compare equal.
 */
package com.taobao.opentracing.impl;

import java.util.Arrays;

public class Reference {

    private final OTSpanContext spanContext;

    private final String referenceType;


    public Reference(OTSpanContext spanContext, String referenceType) {
        this.spanContext = spanContext;
        this.referenceType = referenceType;
    }

    public OTSpanContext getSpanContext() {
        return spanContext;
    }

    public String getReferenceType() {
        return referenceType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Reference reference = (Reference) o;

        // Equality requires both the context and the type to match.
        if (!spanContext.equals(reference.spanContext)) return false;
        return referenceType.equals(reference.referenceType);

    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so the hash stays consistent with
        // equality.
        return Arrays.hashCode(new Object[]{spanContext, referenceType});
    }
}
