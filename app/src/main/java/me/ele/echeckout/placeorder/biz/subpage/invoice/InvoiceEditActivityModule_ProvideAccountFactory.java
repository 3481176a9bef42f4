/*
 * Adapts InvoiceEditActivityModule.provideAccount to the Factory interface. create wraps a module,
 * and every get forwards to provideAccount, which calls the module method again each time and
 * keeps no result.
 */
package me.ele.echeckout.placeorder.biz.subpage.invoice;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.account.AccountFacade;

public final class InvoiceEditActivityModule_ProvideAccountFactory implements Factory<AccountFacade> {
    private static transient IpChange $ipChange;

    private final InvoiceEditActivityModule module;

    static {
        ReportUtil.addClassCallTime(1066919499);
        ReportUtil.addClassCallTime(-1220739);
    }

    public InvoiceEditActivityModule_ProvideAccountFactory(InvoiceEditActivityModule module) {
        // The assert is checked only with assertions enabled; otherwise a null module shows up as
        // a NullPointerException on the first get.
        assert module != null;
        this.module = module;
    }

    @Override
    public AccountFacade get() {
        return provideAccount();
    }

    public static Factory<AccountFacade> create(InvoiceEditActivityModule module) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24122")) {
            return (Factory) change.ipc$dispatch("24122", new Object[]{module});
        }
        return new InvoiceEditActivityModule_ProvideAccountFactory(module);
    }

    public AccountFacade provideAccount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24130")) {
            return (AccountFacade) change.ipc$dispatch("24130", new Object[]{this});
        }
        return module.provideAccount();
    }
}
