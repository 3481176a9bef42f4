/*
 * Dagger Factory for QqShareHelper: create wraps a ShareServiceModule, and get delegates to
 * provideHelper, which calls the module's provideHelper on every request without caching.
 */
package me.ele.marketing.share;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.internal.Factory;

public final class ShareServiceModule_ProvideHelperFactory implements Factory {
    private static transient IpChange $ipChange;
    
    private final ShareServiceModule module;

    @Override
    public Object get() {
        return provideHelper();
    }
    
    public ShareServiceModule_ProvideHelperFactory(ShareServiceModule module) {
        // Checked only with Java assertions enabled; otherwise a null module surfaces as a
        // NullPointerException on the first get.
        assert module != null;
        this.module = module;
    }

    public QqShareHelper provideHelper() {
        // When $ipChange supports this key, ipc$dispatch receives this factory, and its result is
        // returned instead of the module call.
        if (AndroidInstantRuntime.support($ipChange, "18724")) {
            return (QqShareHelper) $ipChange.ipc$dispatch("18724",
                new Object[] { this });
             }
            return module.provideHelper();
        }

    public static Factory<QqShareHelper> create(ShareServiceModule module) {
        if (AndroidInstantRuntime.support($ipChange, "18718")) {
            return (Factory) $ipChange.ipc$dispatch("18718",
                new Object[] { module });
             }
            return new ShareServiceModule_ProvideHelperFactory( module);
        }
    }
