/*
 * Supplies the Application from an ApplicationModule as a Dagger Factory: get delegates to
 * provideApplication, which asks the module on each call, and create wraps a given module in a new
 * factory.
 */
package me.ele.marketing.share;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.internal.Factory;

public final class ApplicationModule_ProvideApplicationFactory implements Factory {
    private static transient IpChange $ipChange;
    private final ApplicationModule module;

    public ApplicationModule_ProvideApplicationFactory(ApplicationModule module) {
        // The module must not be null; this assert only runs when assertions are enabled.
        assert module != null;
        this.module = module;
    }

    @Override
    public Object get() {
        return provideApplication();
    }

    public Application provideApplication() {
        IpChange change = $ipChange;
        // When the static $ipChange hook is set and supports this key, the call is routed through
        // it instead of the module.
        if (AndroidInstantRuntime.support(change, "18817")) {
            return (Application) change.ipc$dispatch("18817", new Object[]{this});
        }
        return module.provideApplication();
    }

    public static Factory<Application> create(ApplicationModule module) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18808")) {
            return (Factory) change.ipc$dispatch("18808", new Object[]{module});
        }
        return new ApplicationModule_ProvideApplicationFactory(module);
    }

}
