/*
 * Dagger factory for WeixinShareApi that passes each get or provide call straight to
 * ShareModule.provideWeixinShareManager. Whether callers share one instance is therefore decided
 * by that module method, not here. create is a static shortcut for the constructor.
 */
package me.ele.marketing.share;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.internal.Factory;

public final class ShareModuleWeixinShareFactory implements Factory {
    private static transient IpChange $ipChange;
    private final ShareModule module;

    @Override // javax.inject.Provider
    public Object get() {
        return provide();
    }

    public ShareModuleWeixinShareFactory(ShareModule shareModule) {
        assert shareModule != null;
        this.module = shareModule;
    }

    public WeixinShareApi provide() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43052")) {
            return (WeixinShareApi) ipChange.ipc$dispatch("43052", new Object[]{this});
        }
        // Reached only when the IpChange hook does not handle this key.
        return this.module.provideWeixinShareManager();
    }

    public static Factory<WeixinShareApi> create(ShareModule shareModule) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43046")) {
            return (Factory) ipChange.ipc$dispatch("43046", new Object[]{shareModule});
        }
        return new ShareModuleWeixinShareFactory(shareModule);
    }
}
