/*
 * Dagger factory that supplies the Activity by delegating to one ShoppingWidgetModule, bound
 * through create or the constructor. get calls provideActivity, which forwards to the module's
 * provideActivity unless the patch runtime takes the call. Each get therefore returns whatever
 * activity the module's scope holds at that moment.
 */
package me.ele.shopping.widget;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.internal.Factory;

public final class ShoppingWidgetModule_ProvideActivityFactory implements Factory<Activity> {
    private static transient IpChange $ipChange;
    private final ShoppingWidgetModule module;

    public ShoppingWidgetModule_ProvideActivityFactory(ShoppingWidgetModule module) {
        // The assert only runs when assertions are enabled. Otherwise a null module shows up as a
        // NullPointerException on the first get.
        assert module != null;
        this.module = module;
    }

    @Override
    public Activity get() {
        return provideActivity();
    }

    public Activity provideActivity() {
        if (AndroidInstantRuntime.support($ipChange, "41261")) {
            return (Activity) $ipChange.ipc$dispatch("41261", new Object[]{this});
        }
        return module.provideActivity();
    }

    public static Factory<Activity> create(ShoppingWidgetModule module) {
        if (AndroidInstantRuntime.support($ipChange, "41251")) {
            return (Factory) $ipChange.ipc$dispatch("41251", new Object[]{module});
        }
        return new ShoppingWidgetModule_ProvideActivityFactory(module);
    }
}
