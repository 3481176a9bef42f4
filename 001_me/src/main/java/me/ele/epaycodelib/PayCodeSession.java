/*
 * Single shared entry point for ending the pay-code session. getInstance hands out one lazily
 * built instance. logout records the event, starts a LogoutTask for the given context and then
 * clears PayCodeCache through resetAll.
 */
package me.ele.epaycodelib;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.epaycodelib.cache.PayCodeCache;
import me.ele.epaycodelib.task.impl.LogoutTask;

public class PayCodeSession {
    private static transient IpChange $ipChange;

    private PayCodeSession() {

    }

    public static PayCodeSession getInstance() {
        final IpChange $ipChange = PayCodeSession.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28316")) {
            return (PayCodeSession) $ipChange.ipc$dispatch("28316", new Object[0]);
        }
        return InstanceHolder.INSTANCE;
    }

    public void logout(Context context) {
        final IpChange $ipChange = PayCodeSession.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28320")) {
            $ipChange.ipc$dispatch("28320", new Object[]{this, context});
            return;
        }
        PayCodeLog.logInfo("Logout execute");
        new LogoutTask(context).subscribe2();
        PayCodeCache.getInstance().resetAll();
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and JVM class
     * initialization ensures that happens once, even across threads.
     */
    private static final class InstanceHolder {

        private static final PayCodeSession INSTANCE = new PayCodeSession();
    }
}
