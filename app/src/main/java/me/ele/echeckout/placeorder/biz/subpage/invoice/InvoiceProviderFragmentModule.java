/*
 * Provides the AccountFacade for the invoice fragment component. It wraps the host Fragment in an
 * OKProvider and fetches the facade as a singleton from that provider's application scope.
 */
package me.ele.echeckout.placeorder.biz.subpage.invoice;

import androidx.fragment.app.Fragment;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.service.account.AccountFacade;

@Module
public class InvoiceProviderFragmentModule {
    private static transient IpChange $ipChange;
    protected final OKProvider fragmentHost;

    static {
        ReportUtil.addClassCallTime(-186898495);
    }

    public InvoiceProviderFragmentModule(Fragment fragmentHost) {
        this.fragmentHost = OKProvider.ofFragment(fragmentHost);
    }

    @Provides
    public AccountFacade provideAccount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24058")) {
            return (AccountFacade) ipChange.ipc$dispatch("24058", new Object[]{this});
        }
        // Resolved through the wrapped fragment's application scope on every call; this module
        // keeps no copy of the result.
        return this.fragmentHost.toApplicationScope().getSingleton(AccountFacade.class);
    }
}
