/*
 * Adapts location callbacks so results reach listeners in the form and on the thread they expect.
 * wrapCallback for a LocationCallback returns a MainThreadListener, which calls the wrapped
 * listener directly on the main looper thread and otherwise posts the call through
 * LocationUtils.mainHandler. wrapCallback for a LocationManager2.LocationCallback returns a
 * CallbackListener, which runs beforeDispatch and then forwards, turning each LocationError into
 * an ELMLocationError. wrapCallbackWithCleanup overrides beforeDispatch so a cleanup Runnable runs
 * before each delivery. Both wrappers compare and hash by the wrapped object, so two wrappers of
 * one callback are equal.
 */
package me.ele.location;

import android.os.Looper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import me.ele.location.cache.LocationUtils;
import me.ele.location.api.LocationCallback;

import java.util.Collections;

/**
 * Builds LocationCallback adapters: one switches to the main thread, the other adapts a
 * LocationManager2 callback.
 */
public class ListenerFactory {
    /**
     * Checked at the top of each method: when AndroidInstantRuntime.support accepts it for that
     * method's id, the call and its arguments go to ipc$dispatch and the method body is skipped.
     */
    private static transient IpChange $ipChange;

    static {
        // Runs once when the class loads, reporting it to ReportUtil under a fixed id.
        ReportUtil.addClassCallTime(363268472);
    }

    /**
     * A null listener makes the MainThreadListener constructor throw IllegalArgumentException, so
     * this never returns a wrapper around null.
     */
    public static LocationCallback wrapCallback(LocationCallback listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "131928")) {
            return (LocationCallback) ipChange.ipc$dispatch("131928", new Object[]{listener});
        }
        return new MainThreadListener(listener);
    }

    /**
     * Overload chosen by static argument type; this one gives plain forwarding with no thread
     * switch.
     */
    public static LocationCallback wrapCallback(LocationManager2.LocationCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "131904")) {
            return (LocationCallback) ipChange.ipc$dispatch("131904", new Object[]{callback});
        }
        return new CallbackListener(callback);
    }

    /**
     * cleanup is not null-checked here; a null cleanup fails with NullPointerException only when
     * the first result arrives and run is called.
     */
    public static LocationCallback wrapCallbackWithCleanup(LocationManager2.LocationCallback callback, final Runnable cleanup) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "131924")) {
            return (LocationCallback) ipChange.ipc$dispatch("131924", new Object[]{callback, cleanup});
        }
        // The anonymous subclass keeps CallbackListener's equals and hashCode, so it equals a
        // plain wrapper of the same callback.
        return new CallbackListener(callback) {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1208651781);
            }

            @Override
            protected void beforeDispatch() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "131893")) {
                    ipChange.ipc$dispatch("131893", new Object[]{this});
                } else {
                    // Runs on every onLocation and onError, not only the first, and before the
                    // callback sees the result, so a one-shot cleanup must tolerate repeat calls.
                    cleanup.run();
                }
            }
        };
    }

    /**
     * Delivers onLocation and onError to the wrapped listener on the main thread only.
     */
    public static class MainThreadListener implements LocationCallback {
        private static transient IpChange $ipChange;
        /**
         * Set once in the constructor and never null afterwards; equals and hashCode depend on it.
         */
        private LocationCallback listener;

        static {
            ReportUtil.addClassCallTime(1544079150);
            ReportUtil.addClassCallTime(931508586);
        }

        public MainThreadListener(LocationCallback listener) {
            if (listener == null) {
                throw new IllegalArgumentException("listener == null");
            }
            this.listener = listener;
        }

        private boolean isOnMainThread() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "131850")) {
                return ((Boolean) ipChange.ipc$dispatch("131850", new Object[]{this})).booleanValue();
            }
            // True only when the current thread is the one owning the main Looper.
            return Thread.currentThread() == Looper.getMainLooper().getThread();
        }

        @Override
        public void onLocation(final ELMLocation location) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "131867")) {
                ipChange.ipc$dispatch("131867", new Object[]{this, location});
                return;
            }
            // On the main thread the call is synchronous and the listener runs before onLocation
            // returns; from any other thread the post makes it asynchronous, and the caller
            // returns first.
            if (isOnMainThread()) {
                listener.onLocation(location);
            } else {
                // The Runnable captures location and listener; the handler runs posted Runnables
                // in the order they were queued.
                LocationUtils.mainHandler.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(2096347195);
                        ReportUtil.addClassCallTime(-1390502639);
                    }

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "131812")) {
                            ipChange.ipc$dispatch("131812", new Object[]{this});
                        } else {
                            listener.onLocation(location);
                        }
                    }
                });
            }
        }

        @Override
        public void onError(final LocationError error) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "131855")) {
                ipChange.ipc$dispatch("131855", new Object[]{this, error});
                return;
            }
            // Same thread rule as onLocation; error is passed through unchanged, null included.
            if (isOnMainThread()) {
                listener.onError(error);
            } else {
                LocationUtils.mainHandler.post(new Runnable() {

                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(2096347196);
                        ReportUtil.addClassCallTime(-1390502639);
                    }

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "131735")) {
                            ipChange.ipc$dispatch("131735", new Object[]{this});
                        } else {
                            listener.onError(error);
                        }
                    }
                });
            }
        }

        @Override
        public int hashCode() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "131846")) {
                return ((Integer) ipChange.ipc$dispatch("131846", new Object[]{this})).intValue();
            }
            return this.listener.hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "131828")) {
                return ((Boolean) ipChange.ipc$dispatch("131828", new Object[]{this, obj})).booleanValue();
            }
            // Equal only to another MainThreadListener wrapping an equal listener; two wraps of
            // one listener are equal and share a hash code, so a collection can find or remove a
            // wrapper by building a new one.
            return (obj instanceof MainThreadListener) && this.listener.equals(((MainThreadListener) obj).listener);
        }
    }

    /**
     * Adapts LocationManager2.LocationCallback to LocationCallback. Subclasses hook
     * beforeDispatch to act before each delivery.
     */
    public static class CallbackListener implements LocationCallback {

        private static transient IpChange $ipChange;
        /**
         * Target of every forward; non-null after construction.
         */
        private LocationManager2.LocationCallback callback;

        static {
            ReportUtil.addClassCallTime(1268551038);
            ReportUtil.addClassCallTime(931508586);
        }

        public CallbackListener(LocationManager2.LocationCallback callback) {
            if (callback == null) {
                throw new IllegalArgumentException("callback == null");
            }
            this.callback = callback;
        }

        @Override
        public void onLocation(ELMLocation location) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "131793")) {
                ipChange.ipc$dispatch("131793", new Object[]{this, location});
                return;
            }
            // The hook runs first, so a subclass's work finishes before the callback is called; if
            // the hook throws, the callback is not reached.
            beforeDispatch();
            callback.onLocation(location);
        }

        @Override
        public void onError(LocationError error) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "131787")) {
                ipChange.ipc$dispatch("131787", new Object[]{this, error});
                return;
            }
            beforeDispatch();
            // A null error stays null; otherwise its code and message are copied into a new
            // ELMLocationError, and the second argument is always an empty map.
            callback.onError(error == null ? null : ELMLocationError.fromCodeAndMessage(error.getErrorCode(), error.getErrorMessage()), Collections.emptyMap());
        }

        /**
         * Does nothing unless a subclass overrides it, as wrapCallbackWithCleanup does.
         */
        protected void beforeDispatch() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "131764")) {
                ipChange.ipc$dispatch("131764", new Object[]{this});
            }
        }

        @Override
        public int hashCode() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "131780")) {
                return ((Integer) ipChange.ipc$dispatch("131780", new Object[]{this})).intValue();
            }
            return callback.hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "131773")) {
                return ((Boolean) ipChange.ipc$dispatch("131773", new Object[]{this, obj})).booleanValue();
            }
            // instanceof also matches subclasses, so a cleanup wrapper and a plain wrapper of the
            // same callback are equal in both directions.
            return (obj instanceof CallbackListener) && callback.equals(((CallbackListener) obj).callback);
        }
    }
}
