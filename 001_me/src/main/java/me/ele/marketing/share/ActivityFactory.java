/*
 * Dagger factory that supplies an Activity by asking its ShareModule2 for one on every get() call;
 * create() builds a factory bound to a module.
 */
package me.ele.marketing.share;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.internal.Factory;

public final class ActivityFactory
    implements dagger.internal.Factory {

    private static transient IpChange $ipChange;

    private final ShareModule2 module;

    @Override
    public java.lang.Object get() {
        return getActivity();
    }

    public ActivityFactory(ShareModule2 module) {
        // The assert only runs when assertions are enabled; otherwise a null module fails on the
        // first get().
        assert module != null;
        this.module = module;
    }

    public Activity getActivity()
    {
        IpChange ipChange = $ipChange;
        // If the instant runtime has a replacement for this key, ipc$dispatch runs instead and its
        // result is returned.
        boolean canRun = AndroidInstantRuntime.support(ipChange, "43047");
        if (canRun) {
            return (Activity) ipChange.ipc$dispatch("43047", new Object[]{this});
        }

        return module.provideActivity();
    }

    public static Factory<Activity> create(ShareModule2 module)
    {
        IpChange ipChange = $ipChange;
        boolean canRun = AndroidInstantRuntime.support(ipChange, "43038");
        if (canRun) {
            return (dagger.internal.Factory) ipChange.ipc$dispatch("43038", new Object[]{module});
        }

        return new ActivityFactory(module);
    }

}
