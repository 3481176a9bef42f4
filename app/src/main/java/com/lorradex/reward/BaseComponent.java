/*
 * Defines an abstract component whose four abstract methods (isEnabled, isValid, start, isReady)
 * each subclass must implement, alongside overridable status and lifecycle methods with fixed
 * defaults. Each concrete method first asks AndroidInstantRuntime whether the shared static hook
 * supports its own string id. If it does, the call goes to ipc$dispatch with this as the first
 * argument, and any result is cast back. Otherwise boolean methods return false and void methods
 * do nothing. No concrete method calls another, so this code imposes no call order.
 */
package com.lorradex.reward;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

@VersionInfo(version = {0, 1, 163, 57})
public abstract class BaseComponent {
    // Hot-patch hook: when a patch supports a method id, the call is redirected through it.
    private static transient IpChange $ipChange;

    public abstract boolean isEnabled();

    public abstract boolean isValid();

    public abstract void start();

    public abstract boolean isReady();

    // The force flag is passed as the second array element only to the dispatched call; unpatched,
    // the result is false whichever value force has.
    public boolean consume(boolean force) {
        // Reading the static field once into a local means the support check and the dispatch both
        // use the same hook object.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "224688")) {
            return (Boolean) change.ipc$dispatch("224688", new Object[]{this, force});
        }
        return false;
    }

    public boolean isActive() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "224692")) {
            return (Boolean) change.ipc$dispatch("224692", new Object[]{this});
        }
        return false;
    }

    // Unpatched, stop, initialize and reset have no effect, so subclasses needing real behaviour
    // must override them.
    public void stop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "224694")) {
            change.ipc$dispatch("224694", new Object[]{this});
        }
    }

    public boolean isRunning() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "224697")) {
            return (Boolean) change.ipc$dispatch("224697", new Object[]{this});
        }
        return false;
    }

    public void initialize() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "224683")) {
            change.ipc$dispatch("224683", new Object[]{this});
        }
    }

    public boolean isEmpty() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "224702")) {
            return (Boolean) change.ipc$dispatch("224702", new Object[]{this});
        }
        return false;
    }

    public boolean isLoaded() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "224705")) {
            return (Boolean) change.ipc$dispatch("224705", new Object[]{this});
        }
        return false;
    }

    public boolean isVisible() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "224707")) {
            return (Boolean) change.ipc$dispatch("224707", new Object[]{this});
        }
        return false;
    }

    public void reset() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "224713")) {
            change.ipc$dispatch("224713", new Object[]{this});
        }
    }

    // Like the other status checks, this reports false unless the hook handles its id.
    public boolean isClosed() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "224714")) {
            return (Boolean) change.ipc$dispatch("224714", new Object[]{this});
        }
        return false;
    }
}
