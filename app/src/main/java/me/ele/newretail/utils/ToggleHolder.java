/*
 * Lazily creates one process-wide instance holding a single boolean flag that starts as true; the
 * getter and setter read and write that field directly, without locking.
 */
package me.ele.newretail.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ToggleHolder {

    private static transient IpChange $ipChange;

    private boolean enabled = true;

    private static volatile ToggleHolder instance;

    private ToggleHolder() {
    }

    public static ToggleHolder getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7740")) {
            return (ToggleHolder) change.ipc$dispatch("7740", new Object[0]);
        }
        // Double-checked locking: the outer check skips the lock once the instance exists, the
        // inner one keeps two racing threads from both constructing it, and volatile makes the
        // finished object visible to other threads.
        if (instance == null) {
            synchronized (ToggleHolder.class) {
                if (instance == null) {
                    instance = new ToggleHolder();
                }
            }
        }
        return instance;
    }

    public boolean getEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7754")) {
            return ((Boolean) change.ipc$dispatch("7754", new Object[]{this})).booleanValue();
        }
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7772")) {
            change.ipc$dispatch("7772", new Object[]{this, enabled});
            return;
        }
        this.enabled = enabled;
    }
}
