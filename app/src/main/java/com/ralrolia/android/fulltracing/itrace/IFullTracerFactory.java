/*
 * Creates, looks up and releases tracers keyed by an ITracePage; one creation overload takes a
 * maximum timeout.
 */
package com.ralrolia.android.fulltracing.itrace;

public interface IFullTracerFactory {
    IFullTracer createFullTracer(final ITracePage iTracePage);
    IFullTracer createFullTracer(final ITracePage iTracePage, final long maxTimeout);
    IFullTracer getFullTracer(final ITracePage iTracePage);
    void release(final ITracePage iTracePage);
}
