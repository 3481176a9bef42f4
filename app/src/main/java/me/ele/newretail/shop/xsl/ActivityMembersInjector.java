/*
 * Fills the activity field of a ShopDetailComponent from an Activity provider. The create method
 * builds the injector, and injectMembers forwards to injectActivity, which reads the provider once
 * per call. The injector holds the provider rather than its value, so each injection receives
 * whatever the provider returns at that moment.
 */
package me.ele.newretail.shop.xsl;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityMembersInjector implements MembersInjector<ShopDetailComponent> {
    private static transient IpChange $ipChange;
    private static final boolean $assertionsOff = (!ActivityMembersInjector.class.desiredAssertionStatus());
    private final Provider<Activity> activityProvider;

    static {
        ReportUtil.addClassCallTime(-472353375);
        ReportUtil.addClassCallTime(9544392);
    }

    @Override // dagger.MembersInjector
    public void injectMembers(ShopDetailComponent shopDetailComponent) {
        injectActivity(shopDetailComponent);
    }

    public ActivityMembersInjector(Provider<Activity> provider) {
        // As with the factory, a null provider is rejected only when assertions are enabled for
        // this class.
        if (!$assertionsOff && provider == null) {
            throw new AssertionError();
        }
        this.activityProvider = provider;
    }

    public void injectActivity(ShopDetailComponent shopDetailComponent) {
        IpChange ipChange = $ipChange;
        // When the runtime holds a replacement for this method, the whole call is handed to
        // ipc$dispatch, including the null check below.
        if (AndroidInstantRuntime.support(ipChange, "17716")) {
            ipChange.ipc$dispatch("17716", new Object[]{this, shopDetailComponent});
        } else if (shopDetailComponent != null) {
            shopDetailComponent.activity = this.activityProvider.get();
        } else {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
    }

    public static MembersInjector<ShopDetailComponent> create(Provider<Activity> provider) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "17714") ? (MembersInjector) ipChange.ipc$dispatch("17714", new Object[]{provider}) : new ActivityMembersInjector(provider);
    }
}
