/*
 * Binds one event type to a shared EventSource, so callers add and remove listeners without
 * passing the type. Start and stop are forwarded to the source's guarded start and stop. Several
 * proxies over one source therefore start it only once, and the first stop stops it for all of
 * them.
 */
package com.taobao.metrickit.event;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.taobao.metrickit.context.MetricContext;

public class EventSourceProxy {
    private final int eventType;
    private final EventSource real;

    public EventSourceProxy(int eventType, @NonNull EventSource eventSource) {
        this.eventType = eventType;
        this.real = eventSource;
    }

    public void addListener(@NonNull IEventListener listener) {
        real.addListener(eventType, listener);
    }

    public void removeListener(@NonNull IEventListener listener) {
        real.removeListener(eventType, listener);
    }

    protected int getEventType() {
        return eventType;
    }

    protected void onStart(MetricContext metricContext) {
        real.start(metricContext);
    }

    protected void onStop() {
        real.stop();
    }


    @VisibleForTesting
    public boolean isAddedListener(@NonNull IEventListener listener) {
        return real.isAddedListener(eventType, listener);
    }


    EventSource getReal() {
        return real;
    }
}
