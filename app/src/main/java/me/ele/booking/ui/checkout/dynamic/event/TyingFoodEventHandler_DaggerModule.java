/*
 * Supplies Dagger with the ServerCartService singleton. The constructor obtains an OKProvider for
 * the given Application, and each provideServerCartService call fetches the instance from that
 * provider's application scope, unless a hook placed in the static $ipChange field handles the
 * call instead.
 */
package me.ele.booking.ui.checkout.dynamic.event;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.service.cart.ServerCartService;

@Module
public class TyingFoodEventHandler_DaggerModule {
    public static transient volatile IpChange $ipChange;

    /**
     * Obtained once per module through getOrCreate and reused by every provide call.
     */
    public final OKProvider oKProvider;

    static {
        ReportUtil.addClassCallTime(1657972507);
    }

    public TyingFoodEventHandler_DaggerModule(Application app) {
        oKProvider = OKProvider.getOrCreate(app);
    }

    @Provides
    public ServerCartService provideServerCartService() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (ServerCartService) change.ipc$dispatch("provideServerCartService.()Lme/ele/service/cart/g;",
                    new Object[]{this});
        }
        return oKProvider.toApplicationScope().getSingleton(ServerCartService.class);
    }
}
