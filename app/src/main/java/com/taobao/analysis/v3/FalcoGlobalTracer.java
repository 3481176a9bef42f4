package com.taobao.analysis.v3;

/**
 * The process's tracer: the v3 Tracer sets itself here when it starts; callers reach it by get().
 * Until then get() gives the v3 Tracer instance itself.
 */
public final class FalcoGlobalTracer {

    private static volatile FalcoTracer sDelegate;

    private FalcoGlobalTracer() {
    }

    public static void setTracerDelegate(FalcoTracer tracer) {
        sDelegate = tracer;
    }

    public static FalcoTracer get() {
        FalcoTracer tracer = sDelegate;
        return tracer != null ? tracer : Tracer.getInstance();
    }
}
