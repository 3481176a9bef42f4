/*
 * Dagger factory that supplies the Application held by a ShareLauncherModule. get and provide both
 * call the module's provideApplication on every request, so this class keeps no value of its own.
 * create is a static shortcut for the constructor, whose assert rejects a null module only when
 * assertions are enabled.
 */
package me.ele.marketing.share;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.internal.Factory;

public final class ShareLauncherAppFactory implements Factory {
    private static transient IpChange $ipChange;
    private final ShareLauncherModule module;

    @Override // javax.inject.Provider
    public Object get() {
        return provide();
    }

    public ShareLauncherAppFactory(ShareLauncherModule shareLauncherModule) {
        assert shareLauncherModule != null;
        this.module = shareLauncherModule;
    }

    public Application provide() {
        IpChange ipChange = $ipChange;
        // When the instant runtime supports this key, the hook returns the Application and the
        // module is not consulted.
        if (AndroidInstantRuntime.support(ipChange, "43030")) {
            return (Application) ipChange.ipc$dispatch("43030", new Object[]{this});
        }
        return this.module.provideApplication();
    }

    public static Factory<Application> create(ShareLauncherModule shareLauncherModule) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43024")) {
            return (Factory) ipChange.ipc$dispatch("43024", new Object[]{shareLauncherModule});
        }
        return new ShareLauncherAppFactory(shareLauncherModule);
    }
}
