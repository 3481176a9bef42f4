/*
 * Guards a locator's lifecycle with bit flags held in one AtomicInteger, so each public step runs
 * its subclass hook only when allowed. start runs once and never after stop or close. Callbacks
 * can be added until stop or close, and removed until close. refresh stops once unless the locator
 * is closed, and release closes once.
 */
package me.ele.location;

import me.ele.location.request.LocationCallback;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseLocator implements LocateSession {
    private static final int FLAG_START = 1;
    /**
     * ADD_LISTENER and REMOVE_LISTENER are recorded, but no guard tests them, so adding and
     * removing can repeat.
     */
    private static final int FLAG_ADD_LISTENER = 2;
    private static final int FLAG_REMOVE_LISTENER = 4;
    private static final int FLAG_STOP = 8;
    private static final int FLAG_CLOSE = 16;

    /**
     * Bit set of the FLAG_* values recording which lifecycle steps have already run.
     */
    private AtomicInteger state = new AtomicInteger(0);

    @Override
    public final void start() {
        if (compareAndSetFlag(FLAG_START | FLAG_STOP | FLAG_CLOSE, FLAG_START, state)) {
            doStart();
        }
    }

    @Override
    public final void addCallback(LocationCallback listener) {
        if (compareAndSetFlag(FLAG_STOP | FLAG_CLOSE, FLAG_ADD_LISTENER, state)) {
            doAddListener(listener);
        }
    }

    @Override
    public final int countCallbacks(LocationCallback listener) {
        if (compareAndSetFlag(FLAG_CLOSE, FLAG_REMOVE_LISTENER, state)) {
            return doRemoveListener(listener);
        } else {
            return -1;
        }
    }

    @Override
    public final void release() {
        if (compareAndSetFlag(FLAG_CLOSE, FLAG_CLOSE, state)) {
            doClose();
        }
    }

    @Override
    public final void refresh() {
        if (compareAndSetFlag(FLAG_STOP | FLAG_CLOSE, FLAG_STOP, state)) {
            doStop();
        }
    }

    // Atomically adds the bits of "set", unless any bit of "test" is already present.
    private boolean compareAndSetFlag(int test, int set, AtomicInteger state) {
        // Loops because compareAndSet fails if another thread changed the state between get and
        // set.
        for (; ; ) {
            int cur = state.get();
            // Example: a state of 3 checked against test 24 gives 0, so 8 is added and the state
            // becomes 11; a later check of 11 against 24 gives 8 and refuses.
            int x = cur & test;
            if (x != 0) {
                return false;
            }
            int next = cur | set;
            if (state.compareAndSet(cur, next)) {
                return true;
            }
        }
    }

    protected abstract void doAddListener(LocationCallback listener);

    protected abstract int doRemoveListener(LocationCallback listener);

    protected abstract void doStart();

    protected abstract void doClose();

    protected abstract void doStop();
}
