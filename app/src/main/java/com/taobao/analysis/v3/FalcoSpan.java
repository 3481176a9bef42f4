package com.taobao.analysis.v3;

import androidx.annotation.NonNull;

import com.taobao.opentracing.api.Span;

import java.util.Map;

/**
 * A traced span of the app: its scene, module and layer, log lines, custom stages, and its end
 * with a status.
 */
public interface FalcoSpan extends Span {

    String getScene();

    String getModule();

    String getLayer();

    void debugLog(String message);

    void releaseLog(String message);

    FalcoSpan log(Map<String, ?> fields);

    FalcoSpan log(String event);

    FalcoSpan log(long timestampMicroseconds, Map<String, ?> fields);

    FalcoSpan log(long timestampMicroseconds, String event);

    void finish();

    void finish(String status);

    void finish(long finishMicros);

    void finish(long finishMicros, String status);

    FalcoStage customStage(@NonNull String stageName);
}
