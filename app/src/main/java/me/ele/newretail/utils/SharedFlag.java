/*
 * Holds one process-wide enabled flag, which is true until setEnabled changes it. getInstance
 * creates the single SharedFlag lazily with double-checked locking. The volatile instance field is
 * checked once without a lock and again inside the synchronized block, so concurrent first calls
 * construct only one object.
 */
package me.ele.newretail.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class SharedFlag {
    private static transient IpChange $ipChange;
    private static volatile SharedFlag instance = null;
    /**
     * Starts true; because getInstance returns the same object to every caller, a value set
     * through setEnabled is shared by all users of the instance.
     */
    private boolean enabled = true;

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private SharedFlag() {
    }

    public static SharedFlag getInstance() {
        IpChange $ipChange = SharedFlag.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "14354")) {
            Object[] objArr = new Object[0];
            return (SharedFlag) $ipChange.ipc$dispatch("14354", objArr);
        }
        if (instance == null) {
            synchronized (SharedFlag.class) {
                if (instance == null) {
                    instance = new SharedFlag();
                }
            }
        }
        return instance;
    }

    public boolean isEnabled() {
        IpChange $ipChange = SharedFlag.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "14372")) {
            Object[] objArr = {this};
            return ((Boolean) $ipChange.ipc$dispatch("14372", objArr)).booleanValue();
        }
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        IpChange $ipChange = SharedFlag.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "14383")) {
            Object[] objArr = {this, Boolean.valueOf(enabled)};
            $ipChange.ipc$dispatch("14383", objArr);
            return;
        }
        this.enabled = enabled;
    }
}
