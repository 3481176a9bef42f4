package me.ele.order.ui.address;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.order.biz.OrderApi;
import me.ele.service.account.AccountFacade;

/**
 * Supplies OrderApi and AccountFacade for OrderAddressEditActivity. Both come from the application
 * scope of the activity's OKProvider.
 */
@dagger.Module
public class OrderAddressEditModule {
    private static transient IpChange $ipChange;
    protected final OKProvider moduleHelper;

    static {
        ReportUtil.addClassCallTime(83194281);
    }

    /**
     * The activity is only passed to OKProvider and is not stored in a field here.
     */
    public OrderAddressEditModule(Activity activity) {
        this.moduleHelper = OKProvider.ofActivity(activity);
    }

    @Provides
    public OrderApi provideBiz() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39523")) {
            return (OrderApi) ipChange.ipc$dispatch("39523", new Object[]{this});
        }
        // Looked up with getNewInstance, unlike provideAccount below, which uses getInstance.
        return this.moduleHelper.toApplicationScope().createInstance(OrderApi.class);
    }

    @Provides
    public AccountFacade provideAccount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39529")) {
            return (AccountFacade) ipChange.ipc$dispatch("39529", new Object[]{this});
        }
        return this.moduleHelper.toApplicationScope().getSingleton(AccountFacade.class);
    }
}
