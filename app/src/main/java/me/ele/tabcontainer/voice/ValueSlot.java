/*
 * Holds a single value that a callback can bind and later release; when the slot is built with a
 * seed, it accepts only that object, and only on the first bind.
 */
package me.ele.tabcontainer.voice;

public final class ValueSlot {

    private final Object seed;

    private Object value;

    /**
     * This field is volatile so that isBound can read it without taking the lock.
     */
    private volatile boolean bound;

    private boolean seedUsed;

    ValueSlot() {
        this(null);
    }

    ValueSlot(Object seed) {
        this.seed = seed;
    }

    // With a seed, only that exact object may bind, and only once.
    synchronized boolean tryBind(Object callbackValue) {
        if (callbackValue == null || bound || (seed != null && (callbackValue != seed || seedUsed))) {
            return false;
        }

        value = callbackValue;
        // seedUsed is never cleared, so a seeded slot that has been released refuses every later
        // bind.
        seedUsed = seed != null;
        bound = true;
        return true;
    }

    synchronized boolean release(Object callbackValue) {
        // The match is by identity, so an equal but different object does not release the slot.
        if (!bound || callbackValue != value) {
            return false;
        }

        bound = false;
        value = null;
        return true;
    }

    boolean isBound() {
        return bound;
    }
}
