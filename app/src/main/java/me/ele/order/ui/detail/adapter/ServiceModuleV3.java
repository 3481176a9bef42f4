/*
 * Serves as a second dagger module with the same three services as ServiceModule and the same
 * resolution steps, but its own IpChange dispatch keys. One OKProvider is looked up at
 * construction, and each provide method goes through its application scope. AccountFacade is
 * fetched with getSingleton, while OrderApi and BookingApi are fetched with createInstance.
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
import me.ele.service.booking.BookingApi;

/**
 * Supplies OrderApi, AccountFacade and BookingApi for OrderActionViewV3 from an OKProvider bound
 * to the Application.
 */
@Module
public class ServiceModuleV3 {
    private static transient IpChange $ipChange;
    /**
     * Set only in the constructor; every provide method reads it and calls toApplicationScope()
     * again.
     */
    protected final OKProvider serviceHelper;

    static {
        ReportUtil.addClassCallTime(-2020870085);
    }

    public ServiceModuleV3(Application application) {
        // Looking up the provider here means it is in place before dagger invokes any provide
        // method.
        this.serviceHelper = OKProvider.ofApplicationLocked(application);
    }

    @Provides
    public OrderApi provideOrderBiz() {
        IpChange change = $ipChange;
        // When the IpChange supports this key, its dispatch result is returned and the provider is
        // skipped.
        if (AndroidInstantRuntime.support(change, "40353")) {
            return (OrderApi) change.ipc$dispatch("40353", new Object[]{this});
        }
        return this.serviceHelper.toApplicationScope().createInstance(OrderApi.class);
    }

    @Provides
    public AccountFacade provideAccountService() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40362")) {
            return (AccountFacade) change.ipc$dispatch("40362", new Object[]{this});
        }
        // The only method here that requests a singleton; the other two call createInstance.
        return this.serviceHelper.toApplicationScope().getSingleton(AccountFacade.class);
    }

    @Provides
    public BookingApi provideBookingService() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40359")) {
            return (BookingApi) change.ipc$dispatch("40359", new Object[]{this});
        }
        // Resolved the same way as provideOrderBiz, only for BookingApi.
        return this.serviceHelper.toApplicationScope().createInstance(BookingApi.class);
    }
}
