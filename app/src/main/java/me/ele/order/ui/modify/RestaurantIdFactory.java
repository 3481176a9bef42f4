/*
 * Dagger factory for the restaurant id String, built like OrderIdFactory: get() asks the stored
 * Provider<Activity> for an activity and hands it to provideRestaurantId, whose ActivityExtra key
 * is restaurant_id.
 */
package me.ele.order.ui.modify;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RestaurantIdFactory implements Factory<String> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(888569539);
        ReportUtil.addClassCallTime(-1220739);
    }

    private final ModifyOrderInfoModule module;
    private final Provider<Activity> activityProvider;

    public RestaurantIdFactory(ModifyOrderInfoModule module, Provider<Activity> activityProvider) {
        assert module != null;
        this.module = module;
        // Both asserts run only with Java assertions enabled; otherwise a null argument surfaces
        // as an exception in get().
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    @Override
    public String get() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41690")) {
            return (String) change.ipc$dispatch("41690", new Object[]{this});
        }
        // activityProvider.get() runs before the module call, so a failing provider stops
        // resolution before any extra is read.
        return module.provideRestaurantId(activityProvider.get());
    }

    public static Factory<String> create(
            ModifyOrderInfoModule module, Provider<Activity> activityProvider) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41685")) {
            return (Factory<String>) change.ipc$dispatch("41685", new Object[]{module, activityProvider});
        }
        return new RestaurantIdFactory(module, activityProvider);
    }
}
