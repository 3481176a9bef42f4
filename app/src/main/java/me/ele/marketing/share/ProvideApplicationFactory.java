/*
 * Dagger factory that supplies the Application by delegating to the provideApplication method of
 * the ShareModule3 it holds. get goes through createApplication, so both end in that module call.
 * create is a static shortcut for the constructor. createApplication and create first hand the
 * call to the $ipChange hook when the runtime supports their key.
 */
package me.ele.marketing.share;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.internal.Factory;

/**
 * Using location at 'me.ele.marketing.share.ShareModule3' module
 */
public final class ProvideApplicationFactory implements Factory<Application> {
    private static transient IpChange $ipChange;

    /**
     * The null check is a Java assert, so a null module is rejected only when assertions are
     * enabled.
     */
    public ProvideApplicationFactory(ShareModule3 module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public Application get() {
        return createApplication();
    }

    public Application createApplication() {
        IpChange change = $ipChange;
        // When the runtime supports this key, the hook produces the Application and the module is
        // never asked.
        if (AndroidInstantRuntime.support(change, "42959")) {
            return (Application) change.ipc$dispatch("42959", new Object[]{this});
        }
        return module.provideApplication();
    }

    public static Factory<Application> create(ShareModule3 module) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42954")) {
            return (Factory) change.ipc$dispatch("42954", new Object[]{module});
        }
        return new ProvideApplicationFactory(module);
    }

    private final ShareModule3 module;
}
