/*
 * Adapts location callbacks to the LocationCallback interface from the api package. One wrapper
 * passes calls straight through when already on the main thread and otherwise posts them to
 * LocationUtils.MAIN_HANDLER. The other forwards to the older LocationService.LocationCallback,
 * optionally running a hook first. Both wrappers take equals and hashCode from the wrapped
 * callback, so two wrappers around the same callback compare equal and can stand in for each other
 * as map keys or set entries.
 */
package me.ele.location;

import android.os.Looper;

import java.util.Collections;

import me.ele.location.api.LocationCallback;
import me.ele.location.util.LocationUtils;

/**
 * 回调代理包装相关的类统一放于此
 */
public class CallbackWrappers {
    /**
     * A null callback makes the ThreadSafeListener constructor throw IllegalArgumentException.
     */
    public static LocationCallback adapt(LocationCallback callback) {
        return new ThreadSafeListener(callback);
    }

    public static LocationCallback adapt(LocationService.LocationCallback callback) {
        return new CallbackAdapter(callback);
    }

    /**
     * The cleanup runs before every forwarded onLocation and onError, not only the first, and a
     * null cleanup throws NullPointerException on the first delivery.
     */
    public static LocationCallback adaptWithCleanup(final LocationService.LocationCallback callback,
                                                    final Runnable cleanup) {
        return new CallbackAdapter(callback) {
            @Override
            protected void beforeCallback() {
                cleanup.run();
            }
        };
    }

    /**
     * 将给定的 listener 包装下，确保回调发生在主线程中。
     */
    public static class ThreadSafeListener implements LocationCallback {
        private LocationCallback listener;

        public ThreadSafeListener(LocationCallback listener) {
            if (listener == null) {
                throw new IllegalArgumentException("listener == null");
            }
            this.listener = listener;
        }

        /**
         * Compares the current thread with the main Looper's thread, so the direct call path is
         * taken only on the main thread itself.
         */
        private boolean isMainThread() {
            return Thread.currentThread() == Looper.getMainLooper().getThread();
        }

        @Override
        public void onLocation(final ELMLocation location) {
            if (isMainThread()) {
                listener.onLocation(location);
            } else {
                // Off the main thread the call is queued and runs later, so the caller returns
                // before the listener sees the location.
                LocationUtils.MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLocation(location);
                    }
                });
            }
        }

        @Override
        public void onError(final LocationError error) {
            if (isMainThread()) {
                listener.onError(error);
            } else {
                LocationUtils.MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(error);
                    }
                });
            }
        }

        @Override
        public int hashCode() {
            return listener.hashCode();
        }

        /**
         * Equality follows the wrapped listener, matching hashCode, so wrapping the same listener
         * twice yields equal objects.
         */
        @Override
        public boolean equals(Object obj) {
            return (obj instanceof ThreadSafeListener)
                    && listener.equals(((ThreadSafeListener) obj).listener);
        }
    }

    public static class CallbackAdapter implements LocationCallback {
        private LocationService.LocationCallback callback;

        public CallbackAdapter(LocationService.LocationCallback callback) {
            if (callback == null) {
                throw new IllegalArgumentException("callback == null");
            }
            this.callback = callback;
        }

        @Override
        public void onLocation(ELMLocation location) {
            beforeCallback();
            callback.onLocation(location);
        }

        @Override
        public void onError(LocationError error) {
            beforeCallback();
            // The api-level error carries no extras, so an empty map is passed instead of null.
            callback.onError(error, Collections.emptyMap());
        }

        @Override
        public int hashCode() {
            return callback.hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            return (obj instanceof CallbackAdapter)
                    && callback.equals(((CallbackAdapter) obj).callback);
        }

        /**
         * Runs first in both onLocation and onError; it is empty here and is overridden by
         * adaptWithCleanup.
         */
        protected void beforeCallback() {
        }
    }
}
