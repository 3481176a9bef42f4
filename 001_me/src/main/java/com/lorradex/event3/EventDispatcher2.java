/*
 * Process-wide dispatcher that maps each event type string to one EventHandler and runs it for a
 * Request2. dispatch moves pending values for the request's primary handler into its extras and
 * reports an error result to the request when a route condition fails. Otherwise it lets
 * EventProcessor resolve and process the handler with merged parameters, then calls handle on
 * ActionHandler or ExtendedListener handlers.
 */
package com.lorradex.event3;

import com.lorradex.cache7.MapCache;
import com.lorradex.error.ErrorResult2;
import com.lorradex.handler.ActionHandler;
import com.lorradex.handler.EventHandler;
import com.lorradex.handler.ExtendedListener;
import com.lorradex.context.EventContext;
import com.lorradex.context.TargetRef;
import com.lorradex.route.EventFlow;
import com.lorradex.router.Request2;
import com.lorradex.processor.EventProcessor;
import com.lorradex.annotation.VersionInfo;

import java.util.HashMap;
import java.util.Map;

@VersionInfo(value = {0, 1, 1821, 39})
public class EventDispatcher2 {
    public static volatile EventDispatcher2 instance;
    public Map<String, EventHandler> listeners = new HashMap<>();

    private EventDispatcher2() { }

    // Double-checked locking; the volatile field makes the instance created inside the lock
    // visible to threads taking the unsynchronized fast path.
    public static EventDispatcher2 getInstance() {
        if (instance != null) return instance;
        synchronized (EventDispatcher2.class) {
            if (instance != null) return instance;
            instance = new EventDispatcher2();
        }
        return instance;
    }

    public void register(String eventType, EventHandler listener) {
        // A later registration for the same type replaces the earlier handler.
        this.listeners.put(eventType, listener);
    }

    public void dispatch(String eventType, Request2 request, EventContext eventContext) {
        EventHandler listener = this.listeners.get(eventType);
        // An unregistered type or a null request is dropped without any callback.
        if (listener == null) {
            return;
        }
        if (request == null) {
            return;
        }

        Map<String, Object> extras = request.getExtras();

        TargetRef handlerRef = request.getPrimaryHandler();

        if (handlerRef != null) {
            // Values stored in MapCache under the handler's hashCode are copied into extras and
            // the bucket is then cleared, so each batch reaches one dispatch only.
            Map<String, Object> singleDatas = MapCache.getInstance().getBucket(String.valueOf(handlerRef.hashCode()));

            extras.putAll(singleDatas);

            singleDatas.clear();
        }

        if (request.getRoute() != null && request.getRoute().hasCondition()) {

            if (!(EventFlow.evaluateCondition(request.getRoute().getName(), request.getParams(), request.getExtras()))) {
                // Fails with code 7599999 and a message saying the condition is not satisfied,
                // before the handler is resolved or processed.
                request.notifyFinishedReverseWith(extras, new ErrorResult2(7599999, "条件不满足"));
                return;
            }
        }

        EventProcessor processor = EventProcessor.getInstance();
        listener = processor.resolve(listener);

        HashMap<String, Object> mergedParams = new HashMap<>();

        if (this.isNotEmpty(request.getQueryParams())) {
            mergedParams.putAll(request.getQueryParams());
        }

        // Extras are merged after query params, so extras win on duplicate keys; e.g. query {a:1}
        // and extras {a:2} give a:2.
        if (this.isNotEmpty(extras)) {
            mergedParams.putAll(extras);
        }

        processor.process(listener, mergedParams);

        // handle receives the raw query params and extras, not mergedParams; handlers of other
        // types are only processed.
        if (listener instanceof ActionHandler) {
            ((ActionHandler) listener).handle(request.getQueryParams(), request.getExtras(), request);
        } else if (listener instanceof ExtendedListener) {
            ((ExtendedListener) listener).handle(request.getQueryParams(), request.getExtras(), request);
        }

    }

    private boolean isNotEmpty(Map data) {
        return data != null && !data.isEmpty();
    }

}
