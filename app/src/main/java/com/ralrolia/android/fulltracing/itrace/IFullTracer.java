/*
 * Declares a per-page tracer: start, finish and release calls, named spans that can be root, child
 * or preceding spans, lookup by name, and JSON export of the page's tracing.
 */
package com.ralrolia.android.fulltracing.itrace;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.opentracing.api.Span;

public interface IFullTracer {

    void start();
    void release();
    void finish();
    @Deprecated
    JSONArray getSpanList();
    Span addSpan(String spanName);
    Span addChildSpan(String spanName,Span parentSpan);
    Span getSpan(String spanName);

    Span beforeOfSpan(String spanName,Span beforeSpan);

    JSONObject getPageTracing();
}
