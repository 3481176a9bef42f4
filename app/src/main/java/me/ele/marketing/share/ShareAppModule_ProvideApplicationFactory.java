/*
 * Wraps ShareAppModule.provideApplication as a Dagger Factory. create builds a factory around one
 * module, and each get or createApplication call asks that module again, so no Application is
 * cached here.
 */
package me.ele.marketing.share;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.internal.Factory;

public final class ShareAppModule_ProvideApplicationFactory implements Factory {
    private static transient IpChange $ipChange;
    
    private final ShareAppModule module;

    @Override
    public Object get() {
        return createApplication();
    }
    
    public ShareAppModule_ProvideApplicationFactory(ShareAppModule module) {
        // The null check runs only when Java assertions are enabled.
        assert module != null;
        this.module = module;
    }

    public Application createApplication() {
        if (AndroidInstantRuntime.support($ipChange, "18899")) {
            return (Application) $ipChange.ipc$dispatch("18899",
                new Object[] { this });
             }
            return module.provideApplication();
        }

    public static Factory<Application> create(ShareAppModule module) {
        // Static factory method; when $ipChange supports this key, ipc$dispatch receives the
        // module as its only argument and returns the factory instead.
        if (AndroidInstantRuntime.support($ipChange, "18881")) {
            return (Factory) $ipChange.ipc$dispatch("18881",
                new Object[] { module });
             }
            return new ShareAppModule_ProvideApplicationFactory( module);
        }
    }
