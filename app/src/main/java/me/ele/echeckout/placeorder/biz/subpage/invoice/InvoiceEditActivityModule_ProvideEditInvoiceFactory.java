/*
 * Adapts provideEditInvoice to the Factory interface. It stores the module and an Activity
 * Provider, and each get passes the activity from that Provider to the module method, returning
 * the Invoice read from the extras, or null when the module yields none.
 */
package me.ele.echeckout.placeorder.biz.subpage.invoice;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.service.booking.model.Invoice;

public final class InvoiceEditActivityModule_ProvideEditInvoiceFactory implements Factory<Invoice> {
    private static transient IpChange $ipChange;

    private final InvoiceEditActivityModule module;
    private final Provider<Activity> activityProvider;

    static {
        ReportUtil.addClassCallTime(-697373717);
        ReportUtil.addClassCallTime(-1220739);
    }

    public InvoiceEditActivityModule_ProvideEditInvoiceFactory(InvoiceEditActivityModule module, Provider<Activity> activityProvider) {
        assert module != null;
        this.module = module;
        // These asserts are checked only with assertions enabled; a null module or Provider
        // otherwise fails later, on the first get.
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    @Override
    public Invoice get() {
        return provideEditInvoice();
    }

    public static Factory<Invoice> create(InvoiceEditActivityModule module, Provider<Activity> activityProvider) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24154")) {
            return (Factory) change.ipc$dispatch("24154", new Object[]{module, activityProvider});
        }
        return new InvoiceEditActivityModule_ProvideEditInvoiceFactory(module, activityProvider);
    }

    public Invoice provideEditInvoice() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24171")) {
            return (Invoice) change.ipc$dispatch("24171", new Object[]{this});
        }
        // A new activity lookup and a new module call happen on every get, so two calls may return
        // different Invoice instances.
        return module.provideEditInvoice(activityProvider.get());
    }
}
