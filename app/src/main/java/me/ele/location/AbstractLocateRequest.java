/*
 * Gives each locate request a one-way lifecycle, kept as bit flags in one atomic integer, so a
 * subclass hook runs only when the flags allow it. tryTransition refuses if any blocking flag is
 * set, else ORs in the new flag. start and onComplete each run their hook at most once, and never
 * after release. addListener delivers until stop or release, and removeListener counts until
 * release. Flags are never cleared, so a released request stays inert.
 */
package me.ele.location;

import java.util.concurrent.atomic.AtomicInteger;

import me.ele.location.api.LocationCallback;

public abstract class AbstractLocateRequest implements LocateRequest {

    private static final int FLAG_START = 1;

    private static final int FLAG_DELIVER = 1 << 1;

    private static final int FLAG_REMOVE = 1 << 2;

    private static final int FLAG_STOP = 1 << 3;

    private static final int FLAG_RELEASE = 1 << 4;

    /**
     * Holds the OR of every flag set so far; it starts at 0 and bits are only added.
     */
    private AtomicInteger state = new AtomicInteger(0);

    @Override
    public final void start() {
        if (AbstractLocateRequest.this.tryTransition(FLAG_RELEASE | FLAG_STOP | FLAG_START,
                FLAG_START, state)) {
            AbstractLocateRequest.this.onStart();
        }
    }

    @Override
    public final void addListener(LocationCallback callback) {
        if (AbstractLocateRequest.this.tryTransition(FLAG_RELEASE | FLAG_STOP,
                FLAG_DELIVER, state)) {
            AbstractLocateRequest.this.deliverResult(callback);
        }
    }

    @Override
    public final int removeListener(LocationCallback callback) {
        if (AbstractLocateRequest.this.tryTransition(FLAG_RELEASE, FLAG_REMOVE, state)) {
            return AbstractLocateRequest.this.computeRemainingListeners(callback);
        }
        // Once released, callers get NO_RESULT instead of a listener count.
        return NO_RESULT;
    }

    @Override
    public final void release() {
        if (AbstractLocateRequest.this.tryTransition(FLAG_RELEASE,
                FLAG_RELEASE, state)) {
            AbstractLocateRequest.this.onRelease();
        }
    }

    @Override
    public final void onComplete() {
        if (AbstractLocateRequest.this.tryTransition(FLAG_RELEASE | FLAG_STOP,
                FLAG_STOP, state)) {
            AbstractLocateRequest.this.onStop();
        }
    }

    /**
     * Example: after start and onComplete the flags are 1|8 = 9; addListener blocks on 16|8 = 24,
     * and 9 & 24 = 8, so it returns false and nothing is delivered.
     */
    private boolean tryTransition(int blockingFlags, int newAppendFlags, AtomicInteger state) {
        for (; ; ) {
            int flags = state.get();
            if ((flags & blockingFlags) != 0)
                return false;
            // If another thread changed the flags since the read, this fails and the loop rereads,
            // so a concurrently added flag is not lost.
            if (state.compareAndSet(flags, flags | newAppendFlags)) {
                return true;
            }
        }
    }

    /**
     * Called by {@link #addListener(LocationCallback)} while the request is neither
     * stopped nor released.
     *
     * @param callback coordination of a pointer to listeners.
     */
    protected abstract void deliverResult(LocationCallback callback);

    /**
     * Called by {@link #removeListener(LocationCallback)} while the request is not released.
     *
     * @param callback outside listener subscribe on this request.
     * @return the listener count or {@link #NO_RESULT}.
     */
    protected abstract int computeRemainingListeners(LocationCallback callback);

    protected abstract void onStart();

    protected abstract void onRelease();

    protected abstract void onStop();
}
