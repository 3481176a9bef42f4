/*
 * Fills CateWindowStyler.activity from an Activity provider: injectMembers delegates to
 * injectActivity, which reads one value from the provider on each call and stores it in the field.
 * create wraps a given provider in a new injector. A null target raises NullPointerException
 * instead of being skipped.
 */
package me.ele.shopping.ui.shops.cate;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CateWindowStyler_MembersInjector implements MembersInjector<CateWindowStyler> {
    private static transient IpChange $ipChange;
    /**
     * Read once on each injectActivity call; whatever it returns, null included, is assigned.
     */
    private final Provider<Activity> activityProvider;

    @Override
    public void injectMembers(CateWindowStyler instance) {
        injectActivity(instance);
    }

    public CateWindowStyler_MembersInjector(Provider<Activity> activityProvider) {
        // Checked only when assertions are enabled; without them a null provider fails at the
        // first injection instead.
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    public static MembersInjector<CateWindowStyler> create(Provider<Activity> activityProvider) {
        if (AndroidInstantRuntime.support($ipChange, "48616")) {
            return (MembersInjector) $ipChange.ipc$dispatch("48616", new Object[]{activityProvider});
        }
        return new CateWindowStyler_MembersInjector(activityProvider);
    }

    public void injectActivity(CateWindowStyler instance) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48623")) {
            change.ipc$dispatch("48623", new Object[]{this, instance});
            return;
        }
        if (instance != null) {
            instance.activity = this.activityProvider.get();
        } else {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
    }
}
