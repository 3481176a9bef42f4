/*
 * Process-wide holder for one ChangeListener and one ChangeRegistry, reached through a lazily
 * created singleton. Callers set either value at any time and read them back through the getters.
 * When no listener has been set, getChangeListener returns a built-in listener whose methods do
 * nothing, so callers need no null check for it. The registry has no such fallback and stays null
 * until set.
 */
package me.ele.component.magex.event2;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.component.magex.api.logger.ChangeListener;
import me.ele.component.magex.event2.registry.ChangeRegistry;

public class ChangeHub {
    private static transient IpChange $ipChange;

    public static ChangeHub getInstance() {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "54713")) {
            return (ChangeHub) ipChange$iv.ipc$dispatch("54713", new Object[0]);
        }
        // The instance is created on first call while the class lock is held, so concurrent first
        // calls share a single instance.
        synchronized (ChangeHub.class) {
            if (instance == null) {
                synchronized (ChangeHub.class) {
                    instance = new ChangeHub();
                }
            }
        }
        return instance;
    }

    private ChangeHub() {
    }

    public ChangeListener getChangeListener() {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "54745")) {
            return (ChangeListener) ipChange$iv.ipc$dispatch("54745", new Object[]{this});
        } else if (this.changeListener == null) {
            return this.defaultListener;
        } else {
            return this.changeListener;
        }
    }

    public void setChangeListener(ChangeListener listener) {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "54779")) {
            ipChange$iv.ipc$dispatch("54779", new Object[]{this, listener});
            return;
        }
        // Passing null makes getChangeListener return the default listener again.
        this.changeListener = listener;
    }

    public ChangeRegistry getChangeRegistry() {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "54728")) {
            return (ChangeRegistry) ipChange$iv.ipc$dispatch("54728", new Object[]{this});
        }
        // Null until setChangeRegistry is called; there is no default.
        return this.changeRegistry;
    }

    public void setChangeRegistry(ChangeRegistry registry) {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "54753")) {
            ipChange$iv.ipc$dispatch("54753", new Object[]{this, registry});
            return;
        }
        this.changeRegistry = registry;
    }

    /**
     * Created by getInstance on first use.
     */
    private static ChangeHub instance = null;
    private ChangeListener changeListener;
    private ChangeRegistry changeRegistry;
    // No-op listener handed out while no listener has been set.
    private ChangeListener defaultListener = new ChangeListener() {
        private static transient IpChange $ipChange;

        // Each of these methods runs a body only when a replacement is registered for it;
        // otherwise the call returns without effect.
        @Override
        public void error(String key, Object action) {
            IpChange ipChange$iv = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$iv, "54667")) {
                ipChange$iv.ipc$dispatch("54667", new Object[]{this, key, action});
            }
        }

        @Override
        public void info(String key, Object action) {
            IpChange ipChange$iv = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$iv, "54678")) {
                ipChange$iv.ipc$dispatch("54678", new Object[]{this, key, action});
            }
        }

        @Override
        public void warn(String key, Object action) {
            IpChange ipChange$iv = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$iv, "54650")) {
                ipChange$iv.ipc$dispatch("54650", new Object[]{this, key, action});
            }
        }

        @Override
        public void verbose(String key, Object action) {
            IpChange ipChange$iv = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$iv, "54699")) {
                ipChange$iv.ipc$dispatch("54699", new Object[]{this, key, action});
            }
        }

        @Override
        public void debug(String key, Object action) {
            IpChange ipChange$iv = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$iv, "54690")) {
                ipChange$iv.ipc$dispatch("54690", new Object[]{this, key, action});
            }
        }
    };
}
