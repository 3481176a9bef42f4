/*
 * Dagger factory producing a ShareContent2 on every get() by handing the Activity that
 * activityProvider currently returns to ShareModule2.provideShareInfo. Nothing is cached, so each
 * get() asks both the provider and the module again. create() wraps a module and provider pair in
 * a new factory.
 */
package me.ele.marketing.share;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.service.share2.ShareContent2;

/**
 * Using location at 'me.ele.marketing.share.ShareModule2' module
 */
public final class ProvideShareServiceFactory implements Factory<ShareContent2> {
    private static transient IpChange $ipChange;

    /**
     * Both null checks are assertions and run only with assertions enabled, so nulls can otherwise
     * slip through until get().
     */
    public ProvideShareServiceFactory(ShareModule2 module, Provider<Activity> activityProvider) {
        assert module != null;
        this.module = module;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    @Override
    public ShareContent2 get() {
        return createService();
    }

    public ShareContent2 createService() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42937")) {
            return (ShareContent2) change.ipc$dispatch("42937", new Object[]{this});
        }
        // The Activity is fetched when get() is called, not when the factory is built, so it is
        // whatever the provider holds at injection time.
        return module.provideShareInfo(activityProvider.get());
    }

    public static Factory<ShareContent2> create(ShareModule2 module, Provider<Activity> activityProvider) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42923")) {
            return (Factory) change.ipc$dispatch("42923", new Object[]{module, activityProvider});
        }
        return new ProvideShareServiceFactory(module, activityProvider);
    }

    private final ShareModule2 module;
    private final Provider<Activity> activityProvider;
}
