/*
 * Dagger module that supplies an a_2 instance plus OrderCache, PindanServer and UserService, all
 * read through the one h that the constructor obtains from the Application.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.request;

import me.ele.UserService;
import me.ele.booking.ui.pindan.PindanServer;
import me.ele.booking.biz.OrderCache;
import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Provides;

import me.ele.k.h;
import me.ele.service.b.a_2;

@dagger.Module
public class BuildRequester3_DaggerModule {
    public static transient volatile IpChange $ipChange;
    public final h oKProvider;

    static {
        ReportUtil.addClassCallTime(401185945);
    }

    public BuildRequester3_DaggerModule(Application application) {
        this.oKProvider = h.b(application);
    }

    @Provides
    public a_2 provideAddressService() {
        IpChange change = $ipChange;
        // Unlike the other provider methods, this one looks up through c().d(a_2.class) rather
        // than getSingleton on the application scope. It is also the only one here that checks
        // $ipChange, forwarding to ipc$dispatch when it is set.
        return (change == null || !(change instanceof IpChange)) ? this.oKProvider.c().d(a_2.class) : (a_2) change.ipc$dispatch("provideAddressService.()Lme/ele/service/b/a;", new Object[]{this});
    }

    @Provides
    public OrderCache provideOrderCache() {
        return oKProvider.toApplicationScope().getSingleton(OrderCache.class);
    }

    @Provides
    public PindanServer providePindanServer() {
        return oKProvider.toApplicationScope().getSingleton(PindanServer.class);
    }

    @Provides
    public UserService provideUserService() {
        return oKProvider.toApplicationScope().getSingleton(UserService.class);
    }
}
