package com.taobao.opentracing.impl;

import android.util.Log;

import com.taobao.opentracing.api.Logger;
import com.taobao.opentracing.api.Span;

/**
 * The tracer's logger while no other is registered: writes to the Android log, debug lines only
 * when the tag is loggable at DEBUG.
 */
public class OTLogger implements Logger {

    private static final String TAG = "OpenTracing";

    @Override
    public void startSpan(Span span) {
        Log.i(TAG, "start span: " + span.operationName());
    }

    @Override
    public void finishSpan(Span span) {
        Log.i(TAG, "finish span: " + span.operationName());
    }

    @Override
    public void releaseLog(Span span, String message) {
        Log.i(TAG, span.operationName() + ": " + message);
    }

    @Override
    public void debugLog(Span span, String message) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, span.operationName() + ": " + message);
        }
    }
}
