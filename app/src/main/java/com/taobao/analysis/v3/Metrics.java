package com.taobao.analysis.v3;

import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports finished spans to user track: one custom event (19999, page "Falco") per span with its
 * scene, module, layer, operation, status and duration.
 */
public class Metrics {
    private static final String PAGE = "Falco";
    private static final int EVENT_ID = 19999;
    private static final Metrics INSTANCE = new Metrics();

    public static Metrics getInstance() {
        return INSTANCE;
    }

    public void commit(FalcoSpanImpl span) {
        if (span == null) {
            return;
        }
        Map<String, String> properties = new HashMap<>();
        properties.put("scene", span.getScene());
        properties.put("module", span.getModule());
        properties.put("layer", span.getLayer());
        properties.put("status", span.status);
        properties.put("traceId", span.context() == null ? null : span.context().toTraceId());
        UTAnalytics.getInstance().getDefaultTracker().send(new UTOriginalCustomHitBuilder(PAGE, EVENT_ID,
                span.operationName(), String.valueOf(span.getDurationMicroseconds()), null, properties).build());
    }
}
