/*
 * Adapts provideCurrentInvoice to the Factory interface. It keeps the module and an Activity
 * Provider, and each get feeds a freshly obtained activity into the module method, returning the
 * String it gives back, which may be null.
 */
package me.ele.echeckout.placeorder.biz.subpage.invoice;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InvoiceEditActivityModule_ProvideCurrentInvoiceFactory implements Factory<String> {
    private static transient IpChange $ipChange;

    private final InvoiceEditActivityModule module;
    private final Provider<Activity> activityProvider;

    static {
        ReportUtil.addClassCallTime(752950367);
        ReportUtil.addClassCallTime(-1220739);
    }

    public InvoiceEditActivityModule_ProvideCurrentInvoiceFactory(InvoiceEditActivityModule module, Provider<Activity> activityProvider) {
        assert module != null;
        this.module = module;
        // These asserts are checked only when assertions are enabled; a null argument otherwise
        // surfaces as a NullPointerException on the first get.
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    @Override
    public String get() {
        return provideCurrentInvoice();
    }

    public static Factory<String> create(InvoiceEditActivityModule module, Provider<Activity> activityProvider) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24139")) {
            return (Factory) change.ipc$dispatch("24139", new Object[]{module, activityProvider});
        }
        return new InvoiceEditActivityModule_ProvideCurrentInvoiceFactory(module, activityProvider);
    }

    public String provideCurrentInvoice() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24145")) {
            return (String) change.ipc$dispatch("24145", new Object[]{this});
        }
        // The activity is asked for again on each call, and the module performs a new extra lookup
        // every time, with no caching.
        return module.provideCurrentInvoice(activityProvider.get());
    }
}
