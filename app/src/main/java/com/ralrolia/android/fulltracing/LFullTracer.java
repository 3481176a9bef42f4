/*
 * Static registry for the tracer factory and the trace-page factory. createTracePage returns null
 * until a page factory is set, while get lazily installs a DefaultTracer when no tracer proxy has
 * been set.
 */
package com.ralrolia.android.fulltracing;

import com.ralrolia.android.fulltracing.itrace.IFullTracerFactory;
import com.ralrolia.android.fulltracing.itrace.ITracePage;
import com.ralrolia.android.fulltracing.itrace.ITracePageFactory;

public class LFullTracer {

    public static final String FULL_TRACING_REQUEST_API_SUFFIX = "__FULL_TRACING_REQUEST_API_SUFFIX__";
    public static final String FULL_TRACING_PAGE_TAG = "__FULL_TRACING_PAGE_TAG__";

    static IFullTracerFactory fullTracerProxy;
    static ITracePageFactory tracePageFactory;

    public static void setTracePageFactory(ITracePageFactory factory) {
        tracePageFactory = factory;
    }

    public static ITracePage createTracePage(Object page) {
        if (tracePageFactory != null) {
            return tracePageFactory.createTracePage(page);
        } else {
            return null;
        }
    }

    public static void setTracerProxy(IFullTracerFactory tracer) {
        fullTracerProxy = tracer;
    }

    /**
     * The DefaultTracer created here stays in place until setTracerProxy replaces it; a later call
     * to setTracerProxy(null) makes the next get create a new one.
     */
    public static IFullTracerFactory get() {
        if (fullTracerProxy == null) {
            fullTracerProxy = new DefaultTracer();
        }
        return fullTracerProxy;
    }
}
