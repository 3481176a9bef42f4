/*
 * Holds the OKProvider built from the activity at construction and answers each OrderApi request
 * by asking its application scope to create an instance.
 */
package me.ele.order.ui.address;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.order.biz.OrderApi;

/**
 * Supplies OrderApi for OrderAddressListActivity through the application scope of the activity's
 * OKProvider.
 */
@dagger.Module
public class OrderAddressListModule {
    private static transient IpChange $ipChange;
    protected final OKProvider moduleHelper;

    static {
        ReportUtil.addClassCallTime(1950307221);
    }

    /**
     * The activity is only used to build the OKProvider; it is not kept.
     */
    public OrderAddressListModule(Activity activity) {
        this.moduleHelper = OKProvider.ofActivity(activity);
    }

    @Provides
    public OrderApi provideBiz() {
        IpChange ipChange = $ipChange;
        // A supported key sends the call to the installed IpChange with this module as the only
        // argument, bypassing the OKProvider.
        if (AndroidInstantRuntime.support(ipChange, "39503")) {
            return (OrderApi) ipChange.ipc$dispatch("39503", new Object[]{this});
        }
        return this.moduleHelper.toApplicationScope().createInstance(OrderApi.class);
    }
}
