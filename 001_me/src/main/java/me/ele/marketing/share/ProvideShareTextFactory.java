/*
 * Dagger factory whose String result is the image path returned by ShareModule2.provideImagePath
 * for the Activity that activityProvider yields. Although the class is typed as a plain String
 * factory, that path is the only value it produces; create() wraps a module and provider in a new
 * instance.
 */
package me.ele.marketing.share;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Using location at 'me.ele.marketing.share.ShareModule2' module
 */
public final class ProvideShareTextFactory implements Factory<String> {
    private static transient IpChange $ipChange;

    /**
     * Assertion-only null checks, active just when assertions are enabled.
     */
    public ProvideShareTextFactory(ShareModule2 module, Provider<Activity> activityProvider) {
        assert module != null;
        this.module = module;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    @Override
    public String get() {
        return createText();
    }

    public String createText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43027")) {
            return (String) change.ipc$dispatch("43027", new Object[]{this});
        }
        // No caching: every get() calls the Activity provider and provideImagePath again.
        return module.provideImagePath(activityProvider.get());
    }

    public static Factory<String> create(ShareModule2 module, Provider<Activity> activityProvider) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43020")) {
            return (Factory) change.ipc$dispatch("43020", new Object[]{module, activityProvider});
        }
        return new ProvideShareTextFactory(module, activityProvider);
    }

    private final ShareModule2 module;
    private final Provider<Activity> activityProvider;
}
