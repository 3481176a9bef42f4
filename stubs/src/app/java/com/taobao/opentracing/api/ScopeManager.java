// Stand-in for the tracing API's scope manager (com.taobao.opentracing.api.ScopeManager).
package com.taobao.opentracing.api;

/** Knows which span is active on the current thread. */
public interface ScopeManager {
    Scope activate(Span span);

    /** The active span, or null. */
    Span activeSpan();
}
