/*
 * Provides one shared server object whose lifecycle methods (getInstance, init, start, stop) and
 * the inner monitor's pause/resume callbacks route through a static IpChange hook. Each method
 * asks AndroidInstantRuntime whether the hook supports its own string key, and if so hands its
 * arguments to ipc$dispatch. Otherwise init, start, stop and the callbacks return without doing
 * anything.
 */
package com.alibaba.ut.comm;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class UT4AplusServer {
    private static transient IpChange $ipChange;

    /**
     * Created eagerly at class load, so getInstance returns this same object on every call unless
     * the hook takes over.
     */
    static UT4AplusServer instance = new UT4AplusServer();
    public final int MIN_PORT = 5900;
    public final int MAX_PORT = 5999;


    Thread mThread = null;

    public static UT4AplusServer getInstance() {
        IpChange change = $ipChange;
        // A dispatched result is cast, so a handler for this key must return a UT4AplusServer or
        // the cast throws.
        if (AndroidInstantRuntime.support(change, "138510")) {
            return
                    (UT4AplusServer) change.ipc$dispatch("138510", new Object[0]);
        }
        return instance;
    }

    public void init() {
        IpChange change = $ipChange;
        // The argument array carries the receiver first.
        if (AndroidInstantRuntime.support(change, "138516")) {
            change.ipc$dispatch("138516", new Object[]{this});
        }
    }

    public void start() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "138521")) {
            change.ipc$dispatch("138521", new Object[]{this});
        }
    }

    public void stop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "138524")) {
            change.ipc$dispatch("138524", new Object[]{this});
        }
    }

    /**
     * Being an inner class, each monitor needs an enclosing UT4AplusServer to be constructed.
     */
    public class AppStatusMonitor implements ActivityLifecycleCB.ActivityPausedCallBack, ActivityLifecycleCB.ActivityResumedCallBack {
        private static transient /* synthetic */ IpChange $ipChange;

        AppStatusMonitor() {
        }

        @Override // com.alibaba.ut.comm.ActivityLifecycleCB.ActivityPausedCallBack
        public void onActivityPaused(Activity activity) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "138571")) {
                // The activity follows the receiver in the dispatched arguments.
                change.ipc$dispatch("138571", new Object[]{this, activity});
            }
        }

        @Override // com.alibaba.ut.comm.ActivityLifecycleCB.ActivityResumedCallBack
        public void onActivityResumed(Activity activity) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "138574")) {
                change.ipc$dispatch("138574", new Object[]{this, activity});
            }
        }
    }
}
