/*
 * Holds a callback through a weak reference, so a Route does not keep its callback alive. It
 * forwards non-null messages to the callback until the callback is collected or the route is
 * invalidated. Equality compares the referenced callbacks by identity.
 */
package me.ele.warlock.o2olifecircle.o2ocommon.msg;

import java.lang.ref.WeakReference;

public class Route {

    public final WeakReference<IRouteCallback> mRouteCallback;

    public boolean mValidTag = true;

    public Route(IRouteCallback listener) throws IllegalArgumentException {
        if (listener == null) {
            throw new IllegalArgumentException();
        }
        this.mRouteCallback = new WeakReference<>(listener);
    }

    public boolean invoke(Object obj) {

        if (obj != null) {
            IRouteCallback routeCallback = mRouteCallback.get();
            // Delivers only while the callback is still reachable and invalidate has not been
            // called; otherwise, and for a null message, it returns false.
            if (routeCallback != null && mValidTag) {

                routeCallback.onRouteMessage(obj);
                return true;
            }
        }
        return false;

    }

    /**
     * Reflects reachability only, so an invalidated route whose callback is alive still reports
     * true.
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
        if (o instanceof Route) {
            // Two routes whose callbacks were both collected compare equal, since both get calls
            // return null.
            return mRouteCallback.get() == ((Route) o).mRouteCallback.get();
        }
        return false;
    }

    public void invalidate() {
        mValidTag = false;
    }

    @Override
    public String toString() {

        return mRouteCallback.get() == null
                ? mRouteCallback.toString() + "@NoSubscription"
                : mRouteCallback.toString() + "@" + mRouteCallback.get().getClass().getSimpleName();
    }
}
