/*
 * Dagger module that supplies the invoices router with an OrderCache and a UserService. It looks
 * each one up as an application-scoped singleton through an OKProvider built from the Application.
 * The provider is obtained once in the constructor and then shared by both provide methods.
 */
package me.ele.booking.ui.checkout.dynamic.route;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Provides;

import me.ele.booking.biz.OrderCache;
import me.ele.component2.OKProvider;
import me.ele.UserService;

@dagger.Module
public class InvoicesRouter_DaggerModule {
    // Hot-patch hook: when set, calls are redirected to the patch.
    public static transient volatile IpChange $ipChange;
    /**
     * Created once per module instance and never reassigned; both provide methods depend on it.
     */
    public final OKProvider oKProvider;

    static {
        ReportUtil.addClassCallTime(-1661685084);
    }

    public InvoicesRouter_DaggerModule(Application application) {
        this.oKProvider = OKProvider.getOrCreate(application);
    }

    @Provides
    public OrderCache provideOrderCache() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (OrderCache) change.ipc$dispatch("provideOrderCache.()Lme/ele/booking/biz/OrderCache;",
                    new Object[]{this});
        }
        // Runs only when no patch is installed. A patched call returns the patch's result, cast to
        // OrderCache.
        return oKProvider.toApplicationScope().getSingleton(OrderCache.class);
    }

    @Provides
    public UserService provideUserService() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (UserService) change.ipc$dispatch("provideUserService.()Lme/ele/service/account/o;",
                    new Object[]{this});
        }
        // Uses the same application-scope lookup as provideOrderCache, keyed by the UserService
        // class.
        return oKProvider.toApplicationScope().getSingleton(UserService.class);
    }

}
