package com.taobao.opentracing.impl;

import com.taobao.opentracing.api.Scope;
import com.taobao.opentracing.api.ScopeManager;
import com.taobao.opentracing.api.Span;

/**
 * Keeps the active span per thread. Activating a span makes it active until its scope is closed;
 * then the span that was active before it is active again.
 */
public class OTScopeManager implements ScopeManager {

    private final ThreadLocal<OTScope> current = new ThreadLocal<>();

    @Override
    public Scope activate(Span span) {
        OTScope scope = new OTScope(span, current.get());
        current.set(scope);
        return scope;
    }

    @Override
    public Span activeSpan() {
        OTScope scope = current.get();
        return scope == null ? null : scope.span;
    }

    private class OTScope implements Scope {
        private final Span span;
        private final OTScope previous;

        OTScope(Span span, OTScope previous) {
            this.span = span;
            this.previous = previous;
        }

        /**
         * Only the innermost scope of the thread restores its predecessor; closing another scope
         * does nothing.
         */
        @Override
        public void close() {
            if (current.get() == this) {
                current.set(previous);
            }
        }

        @Override
        public Span span() {
            return span;
        }
    }
}
