/*
 * Dagger members injector that writes an AddressManager into TradeResManager's protected service
 * field. create wraps a provider, and injectMembers forwards to injectService. Each injection
 * calls the provider again, so injecting the same instance twice can replace the field with
 * whatever the provider returns next.
 */
package me.ele.newretail.order.builder;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.address.AddressManager;

@SuppressWarnings("unchecked")
public final class TradeResManagerMembersInjector implements MembersInjector<TradeResManager> {
    private static transient IpChange $ipChange;

    /**
     * Supplied by DaggerTradeResComponent.initialize; the constructor's assert only checks it when
     * assertions are enabled.
     */
    private final Provider<AddressManager> serviceProvider;

    static {
        ReportUtil.addClassCallTime(380515628);
        ReportUtil.addClassCallTime(9544392);
    }

    public TradeResManagerMembersInjector(Provider<AddressManager> serviceProvider) {
        assert serviceProvider != null;
        this.serviceProvider = serviceProvider;
    }

    @Override
    public void injectMembers(TradeResManager instance) {
        this.injectService(instance);
    }

    public void injectService(TradeResManager instance) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15562")) {
            change.ipc$dispatch("15562", new Object[]{this, instance});
            return;
        }

        // A null target is rejected before the provider is called, so no AddressManager is
        // requested for it.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // The direct field write works because this class shares TradeResManager's package and
            // the field is protected.
            instance.service = this.serviceProvider.get();
        }
    }

    /**
     * Static entry point that DaggerTradeResComponent.initialize uses to build the injector.
     */
    public static MembersInjector<TradeResManager> create(Provider<AddressManager> serviceProvider) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15556")) {
            return (MembersInjector<TradeResManager>) change.ipc$dispatch("15556", new Object[]{serviceProvider});
        }

        return new TradeResManagerMembersInjector(serviceProvider);
    }
}
