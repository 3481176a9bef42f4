/*
 * Turns an arbitrary page object into an ITracePage for tracing.
 */
package com.ralrolia.android.fulltracing.itrace;

public interface ITracePageFactory {
    ITracePage createTracePage(Object page);
}
