/*
 * Dagger module that supplies application-scope singletons of LocalCartService and OrderCache.
 * Both are looked up through one OKProvider, which the constructor builds from the Application.
 * Each provide method resolves its value again on every call and keeps nothing in the module.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.event;

import me.ele.booking.biz.OrderCache;
import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.service.cart.LocalCartService;

@dagger.Module
public class TabSwitchEventHandler3_DaggerModule {
    public static transient volatile IpChange $ipChange;
    public final OKProvider oKProvider;

    static {
        ReportUtil.addClassCallTime(1170159517);
    }

    public TabSwitchEventHandler3_DaggerModule(Application application) {
        this.oKProvider = OKProvider.getOrCreate(application);
    }

    @Provides
    public LocalCartService provideLocalCartService() {
        IpChange change = $ipChange;
        // When $ipChange holds no IpChange, the value comes from the application scope. Otherwise
        // the call goes to ipc$dispatch and its result is cast to LocalCartService.
        return (change == null || !(change instanceof IpChange)) ? this.oKProvider.toApplicationScope().getSingleton(LocalCartService.class) : (LocalCartService) change.ipc$dispatch("provideLocalCartService.()Lme/ele/service/cart/e;", new Object[]{this});
    }

    @Provides
    public OrderCache provideOrderCache() {
        return oKProvider.toApplicationScope().getSingleton(OrderCache.class);
    }
}
