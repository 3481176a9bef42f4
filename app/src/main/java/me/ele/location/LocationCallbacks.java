/*
 * Adapts and wraps location callbacks. CallbackAdapter turns the LocationCallback
 * onSuccess/onFailure pair into LocationManager2.LocationCallback's onLocation/onError, with an
 * overridable runBeforeCallback step. wrapCallbackWithHook uses that step to run a Runnable first.
 * MainThreadListener forwards to another LocationCallback on the Android main thread: it calls
 * through directly when already there and posts through LocationUtils2.mainHandler otherwise. Both
 * wrappers refuse a null target and take equality and hash code from the object they wrap, so
 * wrapping the same callback twice gives equal wrappers.
 */
package me.ele.location;

import android.os.Looper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Collections;

import me.ele.location.request.LocationCallback;
import me.ele.location.cache.LocationUtils2;

public class LocationCallbacks {
    /**
     * When AndroidInstantRuntime.support accepts a $ipChange field for a method's id string, that
     * method hands its arguments to ipc$dispatch and skips its own body; otherwise the body runs.
     */
    private static transient IpChange $ipChange;

    public static class CallbackAdapter implements LocationCallback {
        private static transient IpChange $ipChange;
        /**
         * This is the target that receives every result; it is set once in the constructor and is
         * never null.
         */
        private LocationManager2.LocationCallback callback;

        public CallbackAdapter(LocationManager2.LocationCallback callback) {
            if (callback == null) {
                throw new IllegalArgumentException("callback == null");
            }
            this.callback = callback;
        }

        @Override
        public int hashCode() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "181152") ? ((Integer) ipChange.ipc$dispatch("181152", new Object[]{this})).intValue() : this.callback.hashCode();
        }

        @Override
        public boolean equals(Object o) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "181141")) {
                return ((Boolean) ipChange.ipc$dispatch("181141", new Object[]{this, o})).booleanValue();
            } else if (o instanceof CallbackAdapter) {
                return this.callback.equals(((CallbackAdapter) o).callback);
            } else {
                return false;
            }
        }

        @Override
        public void onSuccess(ELMLocation location) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "181167")) {
                ipChange.ipc$dispatch("181167", new Object[]{this, location});
                return;
            }
            // runBeforeCallback runs before delivery on both the success and the failure path, so
            // a hook sees every outcome.
            runBeforeCallback();
            this.callback.onLocation(location);
        }

        @Override
        public void onFailure(ELMLocationError reason) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "181161")) {
                ipChange.ipc$dispatch("181161", new Object[]{this, reason});
                return;
            }
            runBeforeCallback();
            // The target's onError also takes a map; failures passed through this adapter always
            // carry an empty, immutable one.
            this.callback.onError(reason, Collections.emptyMap());
        }

        /**
         * The base version does nothing beyond the dispatch check; subclasses override it to act
         * just before the wrapped callback is called.
         */
        protected void runBeforeCallback() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "181124")) {
                ipChange.ipc$dispatch("181124", new Object[]{this});
            }
        }
    }

    public static LocationCallback wrapCallback(LocationManager2.LocationCallback callback) {
        IpChange ipChange = $ipChange;
        // This overload only converts between the two callback interfaces, while the
        // LocationCallback overload below only changes the delivery thread. A null argument makes
        // either constructor throw IllegalArgumentException.
        return AndroidInstantRuntime.support(ipChange, "181022") ? (LocationCallback) ipChange.ipc$dispatch("181022", new Object[]{callback}) : new CallbackAdapter(callback);
    }

    public static LocationCallback wrapCallback(LocationCallback callback) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "181045") ? (LocationCallback) ipChange.ipc$dispatch("181045", new Object[]{callback}) : new MainThreadListener(callback);
    }

    public static LocationCallback wrapCallbackWithHook(LocationManager2.LocationCallback callback, final Runnable hook) {
        IpChange ipChange = $ipChange;
        // The hook runs on whichever thread delivers the result, before onLocation or onError is
        // called.
        return AndroidInstantRuntime.support(ipChange, "181036") ? (LocationCallback) ipChange.ipc$dispatch("181036", new Object[]{callback, hook}) : new CallbackAdapter(callback) {
            private static transient IpChange $ipChange;

            @Override // me.ele.location.LocationCallbacks.CallbackAdapter
            protected void runBeforeCallback() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "180985")) {
                    ipChange.ipc$dispatch("180985", new Object[]{this});
                    return;
                }
                hook.run();
            }
        };
    }

    public static class MainThreadListener implements LocationCallback {
        private static transient IpChange $ipChange;
        private LocationCallback listener;

        public MainThreadListener(LocationCallback listener) {
            if (listener == null) {
                throw new IllegalArgumentException("listener == null");
            }
            this.listener = listener;
        }

        @Override
        public int hashCode() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "181074") ? ((Integer) ipChange.ipc$dispatch("181074", new Object[]{this})).intValue() : this.listener.hashCode();
        }

        @Override
        public boolean equals(Object o) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "181062")) {
                return ((Boolean) ipChange.ipc$dispatch("181062", new Object[]{this, o})).booleanValue();
            } else if (o instanceof MainThreadListener) {
                return this.listener.equals(((MainThreadListener) o).listener);
            } else {
                return false;
            }
        }

        private boolean isMainThread() {
            IpChange ipChange = $ipChange;
            // Compares the current thread with the thread that owns the main Looper.
            return AndroidInstantRuntime.support(ipChange, "181087") ? ((Boolean) ipChange.ipc$dispatch("181087", new Object[]{this})).booleanValue() : Thread.currentThread() == Looper.getMainLooper().getThread();
        }

        @Override
        public void onSuccess(final ELMLocation location) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "181104")) {
                ipChange.ipc$dispatch("181104", new Object[]{this, location});
            } else if (isMainThread()) {
                this.listener.onSuccess(location);
            } else {
                LocationUtils2.mainHandler.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "181186")) {
                            ipChange.ipc$dispatch("181186", new Object[]{this});
                            return;
                        }
                        // location is captured as a final parameter, so the posted Runnable
                        // delivers the same object it was given.
                        MainThreadListener.this.listener.onSuccess(location);
                    }
                });
            }
        }

        @Override
        public void onFailure(final ELMLocationError reason) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "181097")) {
                ipChange.ipc$dispatch("181097", new Object[]{this, reason});
            } else if (isMainThread()) {
                this.listener.onFailure(reason);
            } else {
                LocationUtils2.mainHandler.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "180943")) {
                            ipChange.ipc$dispatch("180943", new Object[]{this});
                            return;
                        }
                        MainThreadListener.this.listener.onFailure(reason);
                    }
                });
            }
        }
    }
}
