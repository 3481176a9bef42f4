// Stand-in for the tracing API's span logger (com.taobao.opentracing.api.Logger).
package com.taobao.opentracing.api;

/** Told when spans start and finish, and given the lines spans log. */
public interface Logger {
    void startSpan(Span span);

    void finishSpan(Span span);

    /** A line that is kept in release builds. */
    void releaseLog(Span span, String message);

    /** A line for debugging only. */
    void debugLog(Span span, String message);
}
