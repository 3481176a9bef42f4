/*
 * Dagger module that supplies OrderApi, AccountFacade and AddressManager, each fetched as an
 * application-scope singleton from one OKProvider. Every provider method first asks
 * AndroidInstantRuntime whether the patch in $ipChange supports its key. If it does, the method
 * returns the patch's result with the module as the only argument. Otherwise it falls through to
 * the registry lookup.
 */
package me.ele.order.ui.detail.adapter;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.order.biz.OrderApi;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressManager;

@Module
public class OrderDetailModule {

    private static transient IpChange $ipChange;
    /**
     * Final and set once in the constructor, so all three provider methods read from the same
     * registry.
     */
    protected final OKProvider registry;

    static {
        ReportUtil.addClassCallTime(174725667);
    }

    public OrderDetailModule(Application app) {
        // The Application must be available when the module is built, because the factories only
        // call provider methods on an already constructed module.
        this.registry = OKProvider.ofApplicationLocked(app);
    }

    @Provides
    public OrderApi orderBiz() {
        IpChange $ipChange = OrderDetailModule.$ipChange;
        return AndroidInstantRuntime.support($ipChange, "39963") ? (OrderApi) $ipChange.ipc$dispatch("39963", new Object[]{this}) : this.registry.toApplicationScope().getSingleton(OrderApi.class);
    }

    @Provides
    public AccountFacade accountService() {
        IpChange $ipChange = OrderDetailModule.$ipChange;
        return AndroidInstantRuntime.support($ipChange, "39968") ? (AccountFacade) $ipChange.ipc$dispatch("39968", new Object[]{this}) : this.registry.toApplicationScope().getSingleton(AccountFacade.class);
    }

    @Provides
    public AddressManager bookingService() {
        IpChange $ipChange = OrderDetailModule.$ipChange;
        // The method name does not match the type: it returns the AddressManager singleton, and
        // OrderDetailModuleServiceHubFactory relies on that.
        return AndroidInstantRuntime.support($ipChange, "39956") ? (AddressManager) $ipChange.ipc$dispatch("39956", new Object[]{this}) : this.registry.toApplicationScope().getSingleton(AddressManager.class);
    }
}
