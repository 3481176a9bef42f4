/*
 * Adapts provideComponentKey to the Factory interface. The factory holds the module and a Provider
 * of the Activity. Every get first obtains an activity from that Provider, passes it to the module
 * method and returns its possibly null String.
 */
package me.ele.echeckout.placeorder.biz.subpage.invoice;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InvoiceEditActivityModule_ProvideComponentKeyFactory implements Factory<String> {
    private static transient IpChange $ipChange;

    private final InvoiceEditActivityModule module;
    private final Provider<Activity> activityProvider;

    static {
        ReportUtil.addClassCallTime(-1914811586);
        ReportUtil.addClassCallTime(-1220739);
    }

    public InvoiceEditActivityModule_ProvideComponentKeyFactory(InvoiceEditActivityModule module, Provider<Activity> activityProvider) {
        assert module != null;
        this.module = module;
        // Both asserts are checked only with assertions enabled; otherwise a null argument fails
        // on the first get.
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    @Override
    public String get() {
        return provideComponentKey();
    }

    public static Factory<String> create(InvoiceEditActivityModule module, Provider<Activity> activityProvider) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24126")) {
            return (Factory) change.ipc$dispatch("24126", new Object[]{module, activityProvider});
        }
        return new InvoiceEditActivityModule_ProvideComponentKeyFactory(module, activityProvider);
    }

    public String provideComponentKey() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24131")) {
            return (String) change.ipc$dispatch("24131", new Object[]{this});
        }
        // activityProvider.get() runs on every request, so the lookup uses whatever activity the
        // Provider returns at that moment, not one fixed when the factory was made.
        return module.provideComponentKey(activityProvider.get());
    }
}
