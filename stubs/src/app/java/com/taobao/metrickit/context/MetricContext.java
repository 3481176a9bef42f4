// Stand-in for the metric SDK's context (com.taobao.metrickit.context.MetricContext): what its event
// sources and processors share, the event center and the handler they run on.
package com.taobao.metrickit.context;

import android.os.Handler;

import androidx.annotation.NonNull;

import com.taobao.metrickit.event.EventCenter;

public class MetricContext {
    private final EventCenter eventCenter;
    private final Handler defaultInnerHandler;

    public MetricContext(@NonNull EventCenter eventCenter, @NonNull Handler defaultInnerHandler) {
        this.eventCenter = eventCenter;
        this.defaultInnerHandler = defaultInnerHandler;
    }

    @NonNull
    public EventCenter getEventCenter() {
        return eventCenter;
    }

    @NonNull
    public Handler getDefaultInnerHandler() {
        return defaultInnerHandler;
    }
}
