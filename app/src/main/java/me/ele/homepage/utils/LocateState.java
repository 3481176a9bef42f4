package me.ele.homepage.utils;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.location.ELMLocation;

/**
 * Shared location state.
 * <p>
 * Any caller can read/write this state via the fields and accessor methods.
 */
public class LocateState {
    /**
     * Callback listener, held weakly.
     */
    private WeakReference<LocateCallback> listenerRef = null;

    /**
     * Callback interface for location results.
     */
    public interface LocateCallback {
        void onResult(String activityName, String cityName, String cityCode,
                      boolean fixed, boolean approximate, String source);
    }

    /**
     * Whether location is currently in progress.
     */
    public AtomicBoolean locating = new AtomicBoolean(false);

    /**
     * Whether a location result has been received.
     */
    public AtomicBoolean resultReceived = new AtomicBoolean(false);

    /**
     * Current location source identifier.
     */
    public String source = "";

    /**
     * Current ELMLocation client instance, cleared on reset().
     */
    public ELMLocation locationClient = null;

    /**
     * Set the callback listener (stored as WeakReference).
     */
    public void setListener(LocateCallback l) {
        // Only a weak reference is kept, so the caller must hold its own strong reference to the
        // listener, or it may be collected before a result arrives.
        listenerRef = new WeakReference<>(l);
    }

    /**
     * Get the current callback listener, or null if not set or GC'd.
     */
    public LocateCallback getListener() {
        // Returns null both when no listener was set and when it has been collected.
        if (listenerRef != null && listenerRef.get() != null) {
            return listenerRef.get();
        }
        return null;
    }

    /**
     * Reset all state to initial values.
     */
    public void reset() {
        // Clears the listener and only drops the client reference; nothing is called on the client
        // here.
        locating.set(false);
        resultReceived.set(false);
        source = "";
        listenerRef = null;
        locationClient = null;
    }
}
