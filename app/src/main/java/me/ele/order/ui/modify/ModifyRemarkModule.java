/*
 * Dagger module for the remark screen that supplies OrderApi. It wraps the activity in an
 * OKProvider at construction, and provideOrderService() asks that provider's application scope to
 * createInstance an OrderApi on each call.
 */
package me.ele.order.ui.modify;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.order.biz.OrderApi;

@Module
public class ModifyRemarkModule {
    /**
     * Built once per module from the activity passed in; it is protected, so subclasses can read
     * it.
     */
    protected final OKProvider helper;

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1948977047);
    }

    public ModifyRemarkModule(Activity activity) {
        this.helper = OKProvider.ofActivity(activity);
    }

    @Provides
    public OrderApi provideOrderService() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41674")) {
            return (OrderApi) ipChange.ipc$dispatch("41674", new Object[]{this});
        }
        return helper.toApplicationScope().createInstance(OrderApi.class);
    }
}
