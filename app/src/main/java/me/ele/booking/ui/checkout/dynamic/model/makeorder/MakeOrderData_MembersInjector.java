/*
 * Fills the orderCache field of a MakeOrderData from an OrderCache provider. The component creates
 * one injector through create and calls injectMembers for each target object.
 */
package me.ele.booking.ui.checkout.dynamic.model.makeorder;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.booking.biz.OrderCache;

public final class MakeOrderData_MembersInjector implements MembersInjector<MakeOrderData> {
    // Hot-patch hook: when set, each method hands its call to it instead of running its own body.
    public static transient volatile IpChange $ipChange;

    /**
     * Queried afresh at each injection, never once at construction.
     */
    private final Provider<OrderCache> orderCacheProvider;

    static {
        ReportUtil.addClassCallTime(-1621305721);
        ReportUtil.addClassCallTime(9544392);
    }

    public MakeOrderData_MembersInjector(Provider<OrderCache> orderCacheProvider) {
        assert orderCacheProvider != null;
        this.orderCacheProvider = orderCacheProvider;
    }

    @Override
    public void injectMembers(MakeOrderData makeOrderData) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("injectMembers.(Lme/ele/booking/ui/checkout/dynamic/model/makeorder/MakeOrderData;)V", new Object[]{this, makeOrderData});
        } else if (makeOrderData == null) {
            // A null target is rejected before the provider is touched. A set hook takes
            // precedence, so this check is skipped when the hook is set.
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Writes the field directly, so it relies on orderCache being reachable from this
            // package.
            makeOrderData.orderCache = this.orderCacheProvider.get();
        }
    }

    public static MembersInjector<MakeOrderData> create(Provider<OrderCache> provider) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (MembersInjector) ipChange.ipc$dispatch("create.(Ljavax/inject/Provider;)Ldagger/MembersInjector;", new Object[]{provider});
        }
        return new MakeOrderData_MembersInjector(provider);
    }
}
