/*
 * Dagger factory that supplies the Application held by a WeixinShareModule. get and provide both
 * call the module's provideApplication on every request, so this class keeps no value of its own.
 * create is a static shortcut for the constructor, whose assert rejects a null module only when
 * assertions are enabled.
 */
package me.ele.marketing.share;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.internal.Factory;

public final class WeixinShareApplicationFactory implements Factory {
    private static transient IpChange $ipChange;
    private final WeixinShareModule module;

    @Override // javax.inject.Provider
    public Object get() {
        return provide();
    }

    public WeixinShareApplicationFactory(WeixinShareModule weixinShareModule) {
        assert weixinShareModule != null;
        this.module = weixinShareModule;
    }

    public Application provide() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43144")) {
            // When the instant runtime supports this key, the hook returns the Application and the
            // module is not consulted.
            return (Application) ipChange.ipc$dispatch("43144", new Object[]{this});
        }
        return this.module.provideApplication();
    }

    public static Factory<Application> create(WeixinShareModule weixinShareModule) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43136")) {
            return (Factory) ipChange.ipc$dispatch("43136", new Object[]{weixinShareModule});
        }
        return new WeixinShareApplicationFactory(weixinShareModule);
    }
}
