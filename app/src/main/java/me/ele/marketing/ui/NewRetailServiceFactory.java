/*
 * Dagger factory that yields a ContentHolder. Each get call is delegated to the wrapped
 * DiscoveryModule's provideNewRetailService, and the factory does no caching of its own.
 */
package me.ele.marketing.ui;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.internal.Factory;

import me.ele.service.share.ContentHolder;

public final class NewRetailServiceFactory implements Factory<ContentHolder> {
    private static transient IpChange $ipChange;

    private final DiscoveryModule module;

    public NewRetailServiceFactory(DiscoveryModule module) {
        // This check applies only with assertions enabled; otherwise a null module surfaces as a
        // NullPointerException on the first get.
        assert module != null;
        this.module = module;
    }

    @Override
    public ContentHolder get() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42932")) {
            return (ContentHolder) change.ipc$dispatch("42932", new Object[]{this});
        }
        return this.module.provideNewRetailService();
    }

    /**
     * Static shortcut for the constructor, returning the factory as its interface type.
     */
    public static Factory<ContentHolder> create(DiscoveryModule module) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42918")) {
            return (Factory) change.ipc$dispatch("42918", new Object[]{module});
        }
        return new NewRetailServiceFactory(module);
    }
}
