/*
 * Dagger module that supplies an AccountFacade and a ShopBizService for a fragment's injection
 * graph, both taken from an OKProvider built from that fragment. The account facade comes from the
 * application scope's getSingleton, while the shop service comes from its createInstance call.
 */
package me.ele.shopping.ui.favor;

import androidx.fragment.app.Fragment;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.service.account.AccountFacade;
import me.ele.shopping.biz.ShopBizService;

@Module
public class FavoredShopModule {
    private static transient IpChange $ipChange;
    protected final OKProvider container;

    static {
        ReportUtil.addClassCallTime(-335100097);
    }

    /**
     * The provider is bound once here, so a module instance serves only the fragment it was
     * created with.
     */
    public FavoredShopModule(Fragment fragment) {
        container = OKProvider.ofFragment(fragment);
    }

    @Provides
    public AccountFacade provideAccountFacade() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6631")) {
            return (AccountFacade) ipChange.ipc$dispatch("6631", new Object[]{this});
        } else {
            return container.toApplicationScope().getSingleton(AccountFacade.class);
        }
    }

    @Provides
    public ShopBizService provideShopBizService() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6624")) {
            return (ShopBizService) ipChange.ipc$dispatch("6624", new Object[]{this});
        } else {
            return container.toApplicationScope().createInstance(ShopBizService.class);
        }
    }
}
