/*
 * Single entry point for pay-code logout: the one lazily created instance logs the call, starts a
 * LogoutTask for the given context, then resets the shared PayCodeCache.
 */
package me.ele.epaycodelib;

import android.content.Context;

import me.ele.epaycodelib.cache.PayCodeCache;
import me.ele.epaycodelib.task.impl.LogoutTask;

public class PayCodeManager {

    private PayCodeManager() {}

    public static PayCodeManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void logout(Context context) {
        PayCodeLog.payCodeInfo("Logout execute");
        new LogoutTask(context).subscribe2();
        PayCodeCache.getInstance().reset();
    }

    /**
     * The JVM initializes this holder class only on the first getInstance call, so the instance is
     * built lazily and exactly once without explicit locking.
     */
    private static final class InstanceHolder {        private static final PayCodeManager INSTANCE = new PayCodeManager();    }
}
