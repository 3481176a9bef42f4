/*
 * Wraps a subscriber callback in a weak reference, so a subscription does not keep its subscriber
 * alive. Equality compares the referenced callbacks, which lets a fresh wrapper find a stored one.
 * A flag set on unsubscribe stops any later invocations.
 */
package me.ele.warlock.o2ohome.o2ocommon.msg;

import java.lang.ref.WeakReference;

public class Route {
    private final WeakReference<IRouteCallback> mRouteCallback;
    private boolean mValidTag = true;
    public Route(IRouteCallback callback) throws IllegalArgumentException {
        if (callback == null) {
            throw new IllegalArgumentException();
        }
        mRouteCallback = new WeakReference<IRouteCallback>(callback);
    }

    /**
     * Returns false and delivers nothing for null data, a collected callback, or an invalidated
     * route.
     */
    public boolean invoke(Object data) {
        if (data == null) {
            return false;
        }
        IRouteCallback callback = mRouteCallback.get();
        if (callback != null && mValidTag) {
            callback.onRouteMessage(data);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Checks only that the callback is still referenced; an invalidated route still reports true.
     */
    public boolean isInvokable() {
        return mRouteCallback.get() != null;
    }

    @Override
    public int hashCode() {
        return mRouteCallback.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        // Two routes whose callbacks are both collected also compare equal, since both referents
        // are null.
        return o instanceof Route && mRouteCallback.get() == ((Route) o).mRouteCallback.get();
    }

    /**
     * Called by RouteManager when the route is removed, so messages already queued for it are not
     * delivered.
     */
    void invalidate() {
        mValidTag = false;
    }

    @Override
    public String toString() {
        if (mRouteCallback.get() == null) {
            return mRouteCallback.toString() + "@NoSubscription";
        }
        return mRouteCallback.toString() + "@" + mRouteCallback.get().getClass().getSimpleName();
    }
}
