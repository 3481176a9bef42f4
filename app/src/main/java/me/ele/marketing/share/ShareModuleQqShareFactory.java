/*
 * Dagger factory for QqShare that passes each get or provide call straight to
 * ShareModule.provideQqShareManager. Whether callers share one instance is therefore decided by
 * that module method, not here. create is a static shortcut for the constructor.
 */
package me.ele.marketing.share;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.internal.Factory;

public final class ShareModuleQqShareFactory implements Factory {
    private static transient IpChange $ipChange;
    private final ShareModule module;

    @Override // javax.inject.Provider
    public Object get() {
        return provide();
    }

    public ShareModuleQqShareFactory(ShareModule shareModule) {
        assert shareModule != null;
        this.module = shareModule;
    }

    public QqShare provide() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42988")) {
            return (QqShare) ipChange.ipc$dispatch("42988", new Object[]{this});
        }
        // Reached only when the IpChange hook does not handle this key.
        return this.module.provideQqShareManager();
    }

    public static Factory<QqShare> create(ShareModule shareModule) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42983")) {
            return (Factory) ipChange.ipc$dispatch("42983", new Object[]{shareModule});
        }
        return new ShareModuleQqShareFactory(shareModule);
    }
}
