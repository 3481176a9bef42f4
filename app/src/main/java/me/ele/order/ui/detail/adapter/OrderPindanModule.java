/*
 * Supplies three services for order screens from one OKProvider bound to the application. OrderApi
 * and BookingApi come from createInstance on the application scope, while AccountFacade comes from
 * getSingleton on the same scope. Each provider method first lets an installed change take the
 * call when the runtime reports support for its key, and otherwise asks the provider. The methods
 * share no state besides moduleHelper and may be called in any order.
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

@Module
public class OrderPindanModule {
    private static transient IpChange $ipChange;

    protected final OKProvider moduleHelper;

    static {
        ReportUtil.addClassCallTime(-1884046970);
    }

    public OrderPindanModule(Application application) {
        super();
        // The helper is created here, before any provide call can run, so the provider methods can
        // rely on it being set.
        moduleHelper = OKProvider.ofApplicationLocked(application);
    }

    @Provides
    public OrderApi provideOrderBizService() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40078")) {
            return (OrderApi) change.ipc$dispatch("40078", new Object[]{this});
        }
        return moduleHelper.toApplicationScope().createInstance(OrderApi.class);
    }

    @Provides
    public AccountFacade provideAccountService() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40083")) {
            return (AccountFacade) change.ipc$dispatch("40083", new Object[]{this});
        }
        return moduleHelper.toApplicationScope().getSingleton(AccountFacade.class);
    }

    @Provides
    public BookingApi provideBookingService() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40081")) {
            return (BookingApi) change.ipc$dispatch("40081", new Object[]{this});
        }
        return moduleHelper.toApplicationScope().createInstance(BookingApi.class);
    }
}
