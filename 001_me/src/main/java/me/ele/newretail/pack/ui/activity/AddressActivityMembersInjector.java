/*
 * Injects an AddressActivity in two steps: first the BaseActivity members through the wrapped
 * injector, then the addressService field from the AddressManager provider. Both components in
 * this package obtain it through create and pass a no-op base injector.
 */
package me.ele.newretail.pack.ui.activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.base.ui.BaseActivity;
import me.ele.service.address.AddressManager;

public final class AddressActivityMembersInjector implements MembersInjector<AddressActivity> {
    private static transient IpChange $ipChange;
    /**
     * True when assertions are off for this class; the constructor's null checks are then skipped
     * and null dependencies are stored as given.
     */
    private static final boolean $assertionsDisabled = (!AddressActivityMembersInjector.class.desiredAssertionStatus());
    private final MembersInjector<BaseActivity> membersInjector;
    private final Provider<AddressManager> serviceProvider;

    static {
        ReportUtil.addClassCallTime(-1201252726);
        ReportUtil.addClassCallTime(9544392);
    }

    @Override
    public void injectMembers(AddressActivity activity) {
        injectActivity(activity);
    }

    public AddressActivityMembersInjector(MembersInjector<BaseActivity> membersInjector, Provider<AddressManager> serviceProvider) {
        // With assertions on, a null membersInjector is reported before serviceProvider is
        // checked; either one throws AssertionError.
        if ($assertionsDisabled || membersInjector != null) {
            this.membersInjector = membersInjector;
            if ($assertionsDisabled || serviceProvider != null) {
                this.serviceProvider = serviceProvider;
                return;
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    public void injectActivity(AddressActivity instance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14176")) {
            ipChange.ipc$dispatch("14176", new Object[]{this, instance});
        } else if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Base members go in before addressService, so the subclass field is set last;
            // serviceProvider.get() runs on every injection, so each activity gets whatever the
            // provider returns at that moment.
            this.membersInjector.injectMembers(instance);
            instance.addressService = this.serviceProvider.get();
        }
    }

    public static MembersInjector<AddressActivity> create(MembersInjector<BaseActivity> membersInjector, Provider<AddressManager> serviceProvider) {
        IpChange ipChange = $ipChange;
        return (MembersInjector) (AndroidInstantRuntime.support(ipChange, "14161") ? ipChange.ipc$dispatch("14161", new Object[]{membersInjector, serviceProvider}) : new AddressActivityMembersInjector(membersInjector, serviceProvider));
    }
}
