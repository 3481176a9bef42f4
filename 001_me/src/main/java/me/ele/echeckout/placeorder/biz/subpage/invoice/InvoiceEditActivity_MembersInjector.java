/*
 * Fills the four dependency fields of an InvoiceEditActivity. create stores a base injector and
 * four providers, and injectMembers hands the work to injectActivity. injectActivity rejects a
 * null instance and runs the base injector for BaseActionBarActivity first. It then assigns
 * account, componentKey, editInvoice and currentInvoice from their providers, in that order. The
 * providers are queried on every injection, so injecting the same activity twice fetches the
 * values again.
 */
package me.ele.echeckout.placeorder.biz.subpage.invoice;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.base.ui.BaseActionBarActivity;
import me.ele.service.account.AccountFacade;
import me.ele.service.booking.model.Invoice;

public final class InvoiceEditActivity_MembersInjector implements MembersInjector<InvoiceEditActivity> {
    private static transient IpChange $ipChange;

    /**
     * Injects the members declared on BaseActionBarActivity; it runs before the subclass fields
     * are assigned.
     */
    private final MembersInjector<BaseActionBarActivity> baseInjector;
    private final Provider<AccountFacade> accountProvider;
    /**
     * componentKeyProvider and currentInvoiceProvider share the type Provider<String>, so swapping
     * them in create still compiles but fills the wrong fields.
     */
    private final Provider<String> componentKeyProvider;
    private final Provider<Invoice> editInvoiceProvider;
    private final Provider<String> currentInvoiceProvider;

    static {
        ReportUtil.addClassCallTime(1240046522);
        ReportUtil.addClassCallTime(9544392);
    }

    public InvoiceEditActivity_MembersInjector(MembersInjector<BaseActionBarActivity> baseInjector, Provider<AccountFacade> accountProvider, Provider<String> componentKeyProvider, Provider<Invoice> editInvoiceProvider, Provider<String> currentInvoiceProvider) {
        // Each assert runs only with Java assertions enabled; without them a null provider fails
        // later, inside injectActivity.
        assert baseInjector != null;
        this.baseInjector = baseInjector;
        assert accountProvider != null;
        this.accountProvider = accountProvider;
        assert componentKeyProvider != null;
        this.componentKeyProvider = componentKeyProvider;
        assert editInvoiceProvider != null;
        this.editInvoiceProvider = editInvoiceProvider;
        assert currentInvoiceProvider != null;
        this.currentInvoiceProvider = currentInvoiceProvider;
    }

    @Override
    public void injectMembers(InvoiceEditActivity instance) {
        injectActivity(instance);
    }

    public static MembersInjector<InvoiceEditActivity> create(MembersInjector<BaseActionBarActivity> baseInjector, Provider<AccountFacade> accountProvider, Provider<String> componentKeyProvider, Provider<Invoice> editInvoiceProvider, Provider<String> currentInvoiceProvider) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24024")) {
            // The hook gets the same five arguments in the same order as the constructor.
            return (MembersInjector) change.ipc$dispatch("24024",
                    new Object[]{baseInjector, accountProvider, componentKeyProvider, editInvoiceProvider, currentInvoiceProvider});
        }
        return new InvoiceEditActivity_MembersInjector(baseInjector, accountProvider, componentKeyProvider, editInvoiceProvider, currentInvoiceProvider);
    }

    public void injectActivity(InvoiceEditActivity instance) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24025")) {
            change.ipc$dispatch("24025", new Object[]{this, instance});
            return;
        }
        // Fails with a clear message before the base injector or any field assignment touches the
        // instance.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        baseInjector.injectMembers(instance);
        // Each field is set straight from its provider's get; the three extra-based values can be
        // null because their module providers are @Nullable.
        instance.account = accountProvider.get();
        instance.componentKey = componentKeyProvider.get();
        instance.editInvoice = editInvoiceProvider.get();
        instance.currentInvoice = currentInvoiceProvider.get();
    }
}
