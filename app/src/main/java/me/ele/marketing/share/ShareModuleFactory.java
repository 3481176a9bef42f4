/*
 * Dagger factory for DingTalkShareHelper that defers to a held ShareModule. get() and
 * provideShareInfoManager() both end in the module's provider, which asks its registry again on
 * every call. create() is the static entry point for building one.
 */
package me.ele.marketing.share;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.internal.Factory;

public final class ShareModuleFactory implements Factory {
    private static transient IpChange $ipChange;
    private final ShareModule module;

    @Override
    public Object get() {
        return provideShareInfoManager();
    }

    public ShareModuleFactory(ShareModule module) {
        // Enforced only when assertions are enabled. Otherwise a null module fails on the first
        // get().
        assert module != null;
        this.module = module;
    }

    public DingTalkShareHelper provideShareInfoManager() {
        IpChange ipChange = $ipChange;
        boolean hasAndroidInstantRuntimeSupport = AndroidInstantRuntime.support(ipChange, "43043");
        if (hasAndroidInstantRuntimeSupport) {
            return (DingTalkShareHelper) ipChange.ipc$dispatch("43043", new Object[]{this});
        }
        return module.provideShareInfoManager();
    }

    public static Factory<DingTalkShareHelper> create(ShareModule module) {
        IpChange ipChange = $ipChange;
        boolean hasAndroidInstantRuntimeSupport = AndroidInstantRuntime.support(ipChange, "43033");
        if (hasAndroidInstantRuntimeSupport) {
            return (Factory) ipChange.ipc$dispatch("43033", new Object[]{module});
        }
        return new ShareModuleFactory(module);
    }
}
