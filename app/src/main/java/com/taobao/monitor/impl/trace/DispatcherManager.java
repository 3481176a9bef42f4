/*
 * Keeps a static registry from fixed name constants to dispatcher instances, and the static block
 * creates the six built-in dispatchers when the class loads. getDispatcher and addDispatcher are
 * synchronized because the map is a plain HashMap. Callers cast what they fetch to the concrete
 * type, and isEmpty lets them skip building an event when nobody listens.
 */
package com.taobao.monitor.impl.trace;

import java.util.HashMap;
import java.util.Map;

/**
 * The monitoring dispatchers of the process by name, each created once here.
 */
public class DispatcherManager {
    public static final String ACTIVITY_LIFECYCLE_DISPATCHER = "ACTIVITY_LIFECYCLE_DISPATCHER";
    public static final String APPLICATION_BACKGROUND_CHANGED_DISPATCHER = "APPLICATION_BACKGROUND_CHANGED_DISPATCHER";
    public static final String ACTIVITY_FPS_DISPATCHER = "ACTIVITY_FPS_DISPATCHER";
    public static final String APPLICATION_GC_DISPATCHER = "APPLICATION_GC_DISPATCHER";
    public static final String PAGE_RENDER_DISPATCHER = "PAGE_RENDER_DISPATCHER";
    public static final String WINDOW_EVENT_DISPATCHER = "WINDOW_EVENT_DISPATCHER";

    private static final Map<String, IDispatcher> DISPATCHERS = new HashMap<>();

    static {
        DISPATCHERS.put(ACTIVITY_LIFECYCLE_DISPATCHER, new ActivityLifeCycleDispatcher());
        DISPATCHERS.put(APPLICATION_BACKGROUND_CHANGED_DISPATCHER, new ApplicationBackgroundChangedDispatcher());
        DISPATCHERS.put(ACTIVITY_FPS_DISPATCHER, new FPSDispatcher());
        DISPATCHERS.put(APPLICATION_GC_DISPATCHER, new ApplicationGCDispatcher());
        DISPATCHERS.put(PAGE_RENDER_DISPATCHER, new RenderDispatcher());
        DISPATCHERS.put(WINDOW_EVENT_DISPATCHER, new WindowEventDispatcher());
    }

    /** The dispatcher of the name; null for an unknown name. */
    public static synchronized IDispatcher getDispatcher(String name) {
        return DISPATCHERS.get(name);
    }

    /**
     * Registering under an existing name, including a built-in one, replaces that dispatcher.
     * Listeners already added to the old instance stay with it. A null name or null dispatcher is
     * ignored.
     */
    public static synchronized void addDispatcher(String name, IDispatcher dispatcher) {
        if (name != null && dispatcher != null) {
            DISPATCHERS.put(name, dispatcher);
        }
    }

    /** True for no dispatcher, or one without listeners, so that nothing needs to be dispatched. */
    public static boolean isEmpty(IDispatcher dispatcher) {
        if (dispatcher == null) {
            return true;
        }
        // A dispatcher that is not an AbsDispatcher cannot report its listeners, so it counts as
        // non-empty and events are still built for it.
        return dispatcher instanceof AbsDispatcher && ((AbsDispatcher) dispatcher).isEmpty();
    }
}
