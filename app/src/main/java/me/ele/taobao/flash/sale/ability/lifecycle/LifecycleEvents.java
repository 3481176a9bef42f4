/*
 * Names six page lifecycle events, one shared interval in milliseconds, and a read-only map from
 * each event name to its numeric code string.
 */
package me.ele.taobao.flash.sale.ability.lifecycle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Lifecycle event codes and interval constants.
 */
public final class LifecycleEvents {

    public static final long INTERVAL_MS = 1000L;

    public static final String PAGE_CREATE = "pageCreate";
    public static final String PAGE_APPEAR = "pageAppear";
    public static final String PAGE_READY = "pageReady";
    public static final String PAGE_STAY_RUN = "pageStayRun";
    public static final String PAGE_DISAPPEAR = "pageDisappear";
    public static final String PAGE_DESTROY = "pageDestroy";

    /**
     * Wrapped as unmodifiable, so any put on it throws UnsupportedOperationException; looking up a
     * name other than the six returns null.
     */
    public static final Map<String, String> EVENT_CODES;

    static {
        Map<String, String> codes = new HashMap<>();
        codes.put(PAGE_CREATE, "900275");
        codes.put(PAGE_APPEAR, "900283");
        codes.put(PAGE_READY, "900323");
        codes.put(PAGE_STAY_RUN, "900299");
        codes.put(PAGE_DISAPPEAR, "900307");
        codes.put(PAGE_DESTROY, "900315");
        EVENT_CODES = Collections.unmodifiableMap(codes);
    }

    /**
     * Private so the class, which holds only constants, cannot be instantiated.
     */
    private LifecycleEvents() {
    }
}
