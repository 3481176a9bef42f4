/*
 * Supplies the activity held by an ActivityModule to Dagger as a Factory, so each get call asks
 * the module for the activity again.
 */
package me.ele.shopping.ui.shops.cate;

import androidx.appcompat.app.AppCompatActivity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.internal.Factory;

public final class ActivityFactory implements Factory<AppCompatActivity> {
    private static transient IpChange $ipChange;
    private final ActivityModule module;

    public ActivityFactory(ActivityModule module) {
        // The assert only runs when assertions are enabled; otherwise a null module is stored and
        // only fails when get is called.
        assert module != null;
        this.module = module;
    }

    @Override
    public AppCompatActivity get() {
        // When the runtime reports that $ipChange handles this key, the dispatched result is
        // returned and the module is not asked.
        if (AndroidInstantRuntime.support($ipChange, "39672")) {
            return (AppCompatActivity) $ipChange.ipc$dispatch("39672", new Object[]{this});
        }
        return this.module.provideActivity();
    }

    public static Factory<AppCompatActivity> create(ActivityModule module) {
        if (AndroidInstantRuntime.support($ipChange, "39662")) {
            return (Factory) $ipChange.ipc$dispatch("39662", new Object[]{module});
        }
        return new ActivityFactory(module);
    }
}
