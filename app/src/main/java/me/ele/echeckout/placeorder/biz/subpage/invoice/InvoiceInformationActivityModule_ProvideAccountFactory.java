/*
 * Adapts InvoiceInformationActivityModule.provideAccount to the Factory interface. create wraps
 * the module, and every get forwards to provideAccount, which asks the module again each time
 * rather than keeping the first AccountFacade.
 */
package me.ele.echeckout.placeorder.biz.subpage.invoice;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.account.AccountFacade;

public final class InvoiceInformationActivityModule_ProvideAccountFactory implements Factory<AccountFacade> {
    private static transient IpChange $ipChange;

    private final InvoiceInformationActivityModule module;

    static {
        ReportUtil.addClassCallTime(-311855121);
        ReportUtil.addClassCallTime(-1220739);
    }

    public InvoiceInformationActivityModule_ProvideAccountFactory(InvoiceInformationActivityModule module) {
        // The assert is checked only when assertions are enabled; without that, a null module is
        // accepted here and throws NullPointerException on the first get.
        assert module != null;
        this.module = module;
    }

    @Override
    public AccountFacade get() {
        return provideAccount();
    }

    public static Factory<AccountFacade> create(InvoiceInformationActivityModule module) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24106")) {
            return (Factory) change.ipc$dispatch("24106", new Object[]{module});
        }
        return new InvoiceInformationActivityModule_ProvideAccountFactory(module);
    }

    public AccountFacade provideAccount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24118")) {
            return (AccountFacade) change.ipc$dispatch("24118", new Object[]{this});
        }
        return module.provideAccount();
    }
}
