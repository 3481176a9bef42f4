/*
 * Dagger factory that supplies the Application held by a WeiboShareModule. get and provide both
 * call the module's provideApplication on every request, so this class keeps no value of its own.
 * create is a static shortcut for the constructor, whose assert rejects a null module only when
 * assertions are enabled.
 */
package me.ele.marketing.share;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.internal.Factory;

public final class WeiboShareApplicationFactory implements Factory {
    private static transient IpChange $ipChange;
    private final WeiboShareModule module;

    @Override // javax.inject.Provider
    public Object get() {
        return provide();
    }

    public WeiboShareApplicationFactory(WeiboShareModule weiboShareModule) {
        assert weiboShareModule != null;
        this.module = weiboShareModule;
    }

    public Application provide() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43073")) {
            // When the instant runtime supports this key, the hook returns the Application and the
            // module is not consulted.
            return (Application) ipChange.ipc$dispatch("43073", new Object[]{this});
        }
        return this.module.provideApplication();
    }

    public static Factory<Application> create(WeiboShareModule weiboShareModule) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43064")) {
            return (Factory) ipChange.ipc$dispatch("43064", new Object[]{weiboShareModule});
        }
        return new WeiboShareApplicationFactory(weiboShareModule);
    }
}
