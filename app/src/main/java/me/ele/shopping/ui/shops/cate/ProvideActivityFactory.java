/*
 * Adapts ActivityModule2's activity method to a Factory, so the search menu component can pass it
 * to the members injector as the activity provider.
 */
package me.ele.shopping.ui.shops.cate;

import androidx.appcompat.app.AppCompatActivity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.internal.Factory;

public final class ProvideActivityFactory implements Factory {
    private static transient IpChange $ipChange;
    private final ActivityModule2 module;

    public ProvideActivityFactory(ActivityModule2 activityModule2) {
        // The assert only runs when assertions are enabled; otherwise a null module is stored and
        // the first get throws NullPointerException.
        assert activityModule2 != null;
        this.module = activityModule2;
    }

    public static Factory<AppCompatActivity> create(ActivityModule2 activityModule2) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "48639") ? (Factory) ipChange.ipc$dispatch("48639", new Object[]{activityModule2}) : new ProvideActivityFactory(activityModule2);
    }

    @Override
    public Object get() {
        // Nothing is cached: each get calls the module again.
        return provideActivity();
    }

    public AppCompatActivity provideActivity() {
        IpChange ipChange = $ipChange;
        return (AppCompatActivity) (AndroidInstantRuntime.support(ipChange, "48648") ? ipChange.ipc$dispatch("48648", new Object[]{this}) : this.module.provideActivity());
    }
}
