/*
 * Defines one location request that many callbacks can share: it is configured, given callbacks,
 * started, and later refreshed (as a Refresher) and released. LocationRequester creates sessions
 * through LocateSessionFactory, adds callbacks, calls start, and on a Refresher call uses
 * countCallbacks to decide whether to refresh and release. NO_OP is an inert session.
 */
package me.ele.location;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.location.request.LocationCallback;
import me.ele.location.api.LocationMode;
import me.ele.location.api.Refresher;

public interface LocateSession extends Refresher {
    /**
     * Returned by countCallbacks when no count is available; LocationRequester's refresh check
     * treats it like a count of 1 or less, since -1 <= 1.
     */
    public static final int COUNT_UNKNOWN = -1;
    /**
     * Every method does nothing here and countCallbacks returns COUNT_UNKNOWN, so added callbacks
     * are dropped and the count check in LocationRequester's Refresher always passes for it.
     */
    public static final LocateSession NO_OP = new LocateSession() {
        private static transient IpChange $ipChange;

        @Override // me.ele.location.LocateSession
        public void start() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "181083")) {
                ipChange.ipc$dispatch("181083", new Object[]{this});
            }
        }

        @Override // me.ele.location.LocateSession
        public void setTimeoutMillis(long timeout) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "181129")) {
                ipChange.ipc$dispatch("181129", new Object[]{this, Long.valueOf(timeout)});
            }
        }

        @Override // me.ele.location.LocateSession
        public void addCallback(LocationCallback callback) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "181065")) {
                ipChange.ipc$dispatch("181065", new Object[]{this, callback});
            }
        }

        @Override // me.ele.location.LocateSession
        public void setListener(LocationMode mode) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "181102")) {
                ipChange.ipc$dispatch("181102", new Object[]{this, mode});
            }
        }

        @Override // me.ele.location.LocateSession
        public void setUseCache(boolean useCache) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "181112")) {
                ipChange.ipc$dispatch("181112", new Object[]{this, Boolean.valueOf(useCache)});
            }
        }

        @Override // me.ele.location.LocateSession
        public int countCallbacks(LocationCallback callback) {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "181094") ? ((Integer) ipChange.ipc$dispatch("181094", new Object[]{this, callback})).intValue() : LocateSession.COUNT_UNKNOWN;
        }

        @Override // me.ele.location.api.Refresher
        public void refresh() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "181133")) {
                ipChange.ipc$dispatch("181133", new Object[]{this});
            }
        }

        @Override // me.ele.location.LocateSession
        public void release() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "181075")) {
                ipChange.ipc$dispatch("181075", new Object[]{this});
            }
        }
    };

    /**
     * LocationRequester passes a caller's callback and refreshes only when the result is 1 or
     * less.
     */
    int countCallbacks(LocationCallback locationCallback);

    /**
     * Called by LocationRequester right after refresh when a Refresher ends the session.
     */
    void release();

    void setTimeoutMillis(long timeoutMillis);

    void setUseCache(boolean useCache);

    /**
     * LocationRequester calls this after adding its internal callback and the caller's callback.
     */
    void start();

    void addCallback(LocationCallback locationCallback);

    void setListener(LocationMode locationMode);
}
