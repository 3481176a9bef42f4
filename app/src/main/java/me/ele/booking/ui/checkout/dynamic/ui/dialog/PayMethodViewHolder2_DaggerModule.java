/*
 * Dagger module that supplies OrderCache and UserService singletons from the application scope of
 * an OKProvider, which is obtained once per module instance from the Application. Before
 * resolving, each provide method checks the static $ipChange field and, when it is set, returns
 * the cast result of its ipc$dispatch instead.
 */
package me.ele.booking.ui.checkout.dynamic.ui.dialog;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Module;
import dagger.Provides;

import me.ele.booking.biz.OrderCache;
import me.ele.component2.OKProvider;
import me.ele.UserService;

@Module
public class PayMethodViewHolder2_DaggerModule {
    public static transient volatile IpChange $ipChange;
    /**
     * Set in the constructor, so both provide methods resolve through the same provider.
     */
    public final OKProvider oKProvider;

    static {
        // Runs once when the class loads.
        ReportUtil.addClassCallTime(-1496457035);
    }

    public PayMethodViewHolder2_DaggerModule(Application application) {
        this.oKProvider = OKProvider.getOrCreate(application);
    }

    @Provides
    public OrderCache provideOrderCache() {
        IpChange ipChange = $ipChange;
        // With no IpChange present, the singleton comes from application scope.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.oKProvider.toApplicationScope().getSingleton(OrderCache.class) : (OrderCache) ipChange.ipc$dispatch("provideOrderCache.()Lme/ele/booking/biz/OrderCache;", new Object[]{this});
    }

    @Provides
    public UserService provideUserService() {
        IpChange ipChange = $ipChange;
        // Same fallback as provideOrderCache, keyed by UserService.class.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.oKProvider.toApplicationScope().getSingleton(UserService.class) : (UserService) ipChange.ipc$dispatch("provideUserService.()Lme/ele/service/account/o;", new Object[]{this});
    }
}
