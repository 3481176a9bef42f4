/*
 * Dagger module for CheckoutDeliverAddressListActivity2 that extends AddressModule and gets two
 * dependencies through the inherited oKProvider registry: OrderCache as a registry instance and
 * AddressService as a registry service. The Activity is only passed on to the AddressModule
 * constructor. When $ipChange is set, each provider method forwards to ipc$dispatch.
 */
package me.ele.booking.ui.checkout.dynamic.ui;

import android.app.Activity;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Module;
import dagger.Provides;

import me.ele.booking.biz.OrderCache;
import me.ele.booking.ui.address.AddressModule;
import me.ele.service.address.AddressService;

@Module
public class CheckoutDeliverAddressListActivity2_DaggerModule extends AddressModule {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1809295836);
    }

    public CheckoutDeliverAddressListActivity2_DaggerModule(Activity activity) {
        super(activity);
    }

    @Provides
    public OrderCache provideOrderCache() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (OrderCache) change.ipc$dispatch("provideOrderCache.()Lme/ele/booking/biz/OrderCache;", new Object[]{this});
        }
        // Each call asks the registry again, so the registry decides whether the same OrderCache
        // comes back each time.
        return this.oKProvider.getRegistry().getInstance(OrderCache.class);
    }

    @Provides
    public AddressService provideAddressService() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (AddressService) change.ipc$dispatch("provideAddressService.()Lme/ele/service/b/a;", new Object[]{this});
        }
        return this.oKProvider.getRegistry().getService(AddressService.class);
    }
}
