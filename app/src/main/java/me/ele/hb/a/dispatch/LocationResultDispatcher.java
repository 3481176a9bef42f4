/*
 * Hands a finished location session to CWifiUploader.updateFingerprint on a TaskExecutor2 pool
 * thread, but only when the session's request reports the CWiFi flag as "1"; otherwise dispatch
 * does nothing. The dispatcher is a lazily created singleton reached through getInstance.
 */
package me.ele.hb.a.dispatch;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.hb.location2.LocationSession;
import me.ele.hb.cwifi.CWifiUploader;
import me.ele.hb.a.executor.TaskExecutor2;

public class LocationResultDispatcher {

    private static transient IpChange $ipChange;
    private final AtomicBoolean dispatched = new AtomicBoolean(false);

    public void dispatch(final LocationSession location) {
        if (AndroidInstantRuntime.support($ipChange, "")) {
            $ipChange.ipc$dispatch("", new Object[]{this, location});
        } else if ("1".equals(location.request.getCwifiEnable())) {
            // Comparing from the "1" literal lets a null flag skip the upload instead of throwing.
            // The upload then runs on the shared pool so the caller is not blocked, and it is
            // dropped silently if that pool was never built.
            TaskExecutor2.getInstance().execute(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "")) {
                        $ipChange.ipc$dispatch("", new Object[]{this});
                        return;
                    }
                    CWifiUploader.updateFingerprint(location);
                }
            });
        }
    }

    public static LocationResultDispatcher getInstance() {
        if (AndroidInstantRuntime.support($ipChange, "")) {
            return (LocationResultDispatcher) $ipChange.ipc$dispatch("", new Object[0]);
        }
        return InstanceHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and class initialisation
     * runs once, so concurrent first callers all get the same object without a lock.
     */
    private static final class InstanceHolder {
        private static final LocationResultDispatcher INSTANCE = new LocationResultDispatcher();

        private InstanceHolder() {
        }
    }
}
