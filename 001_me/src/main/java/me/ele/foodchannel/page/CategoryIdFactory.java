/*
 * Supplies the category id to Dagger as a Factory<String>. Each get() takes an Activity from the
 * provider and passes it to PageModule.provideCategoryId, which reads the category_id extra.
 * create() and the constructor both just bind the module and the provider.
 */
package me.ele.foodchannel.page;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CategoryIdFactory implements Factory<String> {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-566135636);
        ReportUtil.addClassCallTime(-1220739);
    }

    private final Provider<Activity> activityProvider;
    private final PageModule module;

    /**
     * These null checks are assert statements, so they take effect only when assertions are
     * enabled; callers should pass non-null arguments.
     */
    public CategoryIdFactory(PageModule module, Provider<Activity> activityProvider) {
        assert module != null;
        this.module = module;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    public String provideCategoryId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4400")) {
            return (String) ipChange.ipc$dispatch("4400", new Object[]{this});
        }
        // The Activity is fetched on each call rather than stored, and the result can be null
        // because the module's provider is @Nullable.
        return this.module.provideCategoryId(this.activityProvider.get());
    }

    public static Factory<String> create(PageModule module, Provider<Activity> activityProvider) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4395")) {
            return (Factory) ipChange.ipc$dispatch("4395", new Object[]{module, activityProvider});
        }
        return new CategoryIdFactory(module, activityProvider);
    }

    @Override
    public String get() {
        return provideCategoryId();
    }
}
