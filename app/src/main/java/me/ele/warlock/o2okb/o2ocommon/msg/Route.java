/*
 * Wraps a subscriber callback in a weak reference so that a subscription alone does not keep the
 * callback alive, and delivers messages to it while it exists and has not been invalidated. Two
 * Routes are equal when they refer to the same callback object, which lets a freshly built Route
 * find the stored one.
 */
package me.ele.warlock.o2okb.o2ocommon.msg;

import java.lang.ref.WeakReference;

public class Route {

    private final WeakReference<IRouteCallback> callbackRef;
    /**
     * Cleared by invalidate on unsubscribe, so messages already queued for this route are dropped.
     */
    private boolean valid = true;

    @SuppressWarnings("unchecked")
    public Route(IRouteCallback callback) throws IllegalArgumentException {
        if (callback == null) {
            throw new IllegalArgumentException();
        }

        this.callbackRef = new WeakReference<IRouteCallback>(callback);
    }

    /**
     * 回调调用
     *
     * @param msg 待发送的消息
     *
     * @return 是否发送成功
     */
    @SuppressWarnings("unchecked")
    public boolean invoke(Object msg) {
        boolean result = false;

        if (msg != null) {
            IRouteCallback callback = callbackRef.get();

            // True only for a non-null message delivered to a live, still valid callback.
            if (callback != null && valid) {
                result = true;
                callback.onRouteMessage(msg);
            }
        }

        return result;
    }

    public boolean isInvokable() {
        return callbackRef.get() != null;
    }

    @Override
    public int hashCode() {
        return callbackRef.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Route)) {
            return false;
        }

        Route that = (Route) obj;

        return this.callbackRef.get() == that.callbackRef.get();
    }

    /**
     * 外部类接收到unSubscribe的时候将其设置为false
     */
    void invalidate() {
        valid = false;
    }

    @Override
    public String toString() {
        if (callbackRef.get() == null) {
            return callbackRef.toString() + "@NoSubscription";
        } else {
            return callbackRef.toString() + "@" + callbackRef.get().getClass()
                    .getSimpleName();
        }
    }
}
