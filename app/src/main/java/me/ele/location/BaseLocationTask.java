/*
 * Guards a location task's lifecycle with one atomic bit set so each subclass hook runs only in
 * allowed states. Start and finish run once. Stop runs once and not after finish. Callbacks are
 * accepted until stop or finish, and delivery until finish. Flags are never cleared.
 */
package me.ele.location;

import java.util.concurrent.atomic.AtomicInteger;

import me.ele.location.api.LocationCallback;

public abstract class BaseLocationTask implements LocationTask {
    private static final int FLAG_START = 0x1;
    private static final int FLAG_REQUEST = 0x2;
    private static final int FLAG_DELIVER = 0x4;
    private static final int FLAG_STOP = 0x8;
    private static final int FLAG_FINISH = 0x10;
    private AtomicInteger state = new AtomicInteger(0);

    @Override
    public final void start() {
        if (tryTransition(FLAG_START | FLAG_FINISH | FLAG_STOP, FLAG_START, state)) {
            onStart();
        }
    }

    @Override
    public final void setCallback(LocationCallback callback) {
        if (tryTransition(FLAG_FINISH | FLAG_STOP, FLAG_REQUEST, state)) {
            onCallbackSet(callback);
        }
    }

    @Override
    public final int deliver(LocationCallback callback) {
        if (tryTransition(FLAG_FINISH, FLAG_DELIVER, state)) {
            return onDeliver(callback);
        } else {
            return NONE;
        }
    }

    @Override
    public final void finish() {
        if (tryTransition(FLAG_FINISH, FLAG_FINISH, state)) {
            onFinish();
        }
    }

    @Override
    public final void onComplete() {
        if (tryTransition(FLAG_FINISH | FLAG_STOP, FLAG_STOP, state)) {
            onStop();
        }
    }

    /**
     * Adds requested only while no masked bit is set, retrying when another thread changed state.
     * Example: state 0x9, setCallback mask 0x18 fails; finish mask 0x10 passes, giving 0x19.
     */
    private boolean tryTransition(int mask, int requested, AtomicInteger state) {
        int prev;
        do {
            prev = state.get();
            if ((prev & mask) != 0) {
                return false;
            }
        } while (!state.compareAndSet(prev, prev | requested));
        return true;
    }

    protected abstract void onStart();

    protected abstract void onCallbackSet(LocationCallback callback);

    protected abstract int onDeliver(LocationCallback callback);

    protected abstract void onFinish();

    protected abstract void onStop();
}
