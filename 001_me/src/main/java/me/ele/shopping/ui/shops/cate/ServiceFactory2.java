/*
 * Supplies the SearchRegistry binding for dependency injection by passing each get call to
 * ActivityModule.provideService. The static create method builds an instance.
 */
package me.ele.shopping.ui.shops.cate;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.internal.Factory;

import me.ele.service.search.SearchRegistry;

public final class ServiceFactory2 implements Factory<SearchRegistry> {
    private static transient IpChange $ipChange;
    private final ActivityModule module;

    public ServiceFactory2(ActivityModule module) {
        // This check runs only with assertions enabled, so otherwise a null module fails on the
        // first get.
        assert module != null;
        this.module = module;
    }

    @Override
    public SearchRegistry get() {
        if (AndroidInstantRuntime.support($ipChange, "39845")) {
            return (SearchRegistry) $ipChange.ipc$dispatch("39845", new Object[]{this});
        }
        // Nothing is cached here, so every get asks the module again.
        return this.module.provideService();
    }

    public static Factory<SearchRegistry> create(ActivityModule module) {
        if (AndroidInstantRuntime.support($ipChange, "39843")) {
            return (Factory) $ipChange.ipc$dispatch("39843", new Object[]{module});
        }
        return new ServiceFactory2(module);
    }
}
