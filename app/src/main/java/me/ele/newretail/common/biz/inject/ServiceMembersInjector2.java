/*
 * Fills the injected AddressManager field of a TransformerPageLoader from a Provider. create
 * builds the injector around the provider, and injectMembers casts its target and calls
 * injectServiceField. That method asks the provider for a value on every injection, so whether
 * loaders share one instance depends on the provider.
 */
package me.ele.newretail.common.biz.inject;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.address.AddressManager;

public final class ServiceMembersInjector2 implements MembersInjector {
    private static transient IpChange $ipChange;
    private final Provider<AddressManager> serviceProvider;

    static {
        ReportUtil.addClassCallTime(978436403);
        ReportUtil.addClassCallTime(9544392);
    }

    @Override
    public void injectMembers(Object target) {
        // A target that is not a TransformerPageLoader fails here with a ClassCastException. A
        // null target passes the cast and is rejected inside injectServiceField.
        injectServiceField((TransformerPageLoader) target);
    }

    public ServiceMembersInjector2(Provider<AddressManager> serviceProvider) {
        assert serviceProvider != null;
        this.serviceProvider = serviceProvider;
    }

    public void injectServiceField(TransformerPageLoader transformerPageLoader) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19707")) {
            ipChange.ipc$dispatch("19707", new Object[]{this, transformerPageLoader});
            return;
        }
        // A null loader is rejected with an explicit message rather than failing at the field
        // write below.
        if (transformerPageLoader == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        transformerPageLoader.service = serviceProvider.get();
    }

    public static MembersInjector<TransformerPageLoader> create(Provider<AddressManager> provider) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19701")) {
            return (MembersInjector) ipChange.ipc$dispatch("19701", new Object[]{provider});
        }
        return new ServiceMembersInjector2(provider);
    }
}
