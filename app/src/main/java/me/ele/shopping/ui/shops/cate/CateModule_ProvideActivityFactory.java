/*
 * Factory<Activity> that defers every lookup to a CateModule: get calls provideActivity, which
 * forwards to the module's provideActivity unless the IpChange dispatch answers first. Nothing is
 * cached, so each get asks the module again.
 */
package me.ele.shopping.ui.shops.cate;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.internal.Factory;

public final class CateModule_ProvideActivityFactory implements Factory<Activity> {
    private static transient IpChange $ipChange;
    private final CateModule module;

    @Override
    public Activity get() {
        return provideActivity();
    }

    public CateModule_ProvideActivityFactory(CateModule module) {
        // Rejects a null module only when Java assertions are enabled; otherwise null is stored
        // and the first get throws.
        assert module != null;
        this.module = module;
    }

    public Activity provideActivity() {
        if (AndroidInstantRuntime.support($ipChange, "48798")) {
            return (Activity) $ipChange.ipc$dispatch("48798", new Object[]{this});
        }
        return this.module.provideActivity();
    }

    public static Factory<Activity> create(CateModule module) {
        if (AndroidInstantRuntime.support($ipChange, "48790")) {
            return (Factory) $ipChange.ipc$dispatch("48790", new Object[]{module});
        }
        return new CateModule_ProvideActivityFactory(module);
    }
}
