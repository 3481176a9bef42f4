/*
 * Adapts InvoiceEditActivityModule.provideActivity to the Factory interface. create wraps the
 * module, and every get calls provideActivity, which in turn calls the module method.
 */
package me.ele.echeckout.placeorder.biz.subpage.invoice;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

public final class InvoiceEditActivityModule_ProvideActivityFactory implements Factory<Activity> {
    private static transient IpChange $ipChange;

    private final InvoiceEditActivityModule module;

    static {
        ReportUtil.addClassCallTime(-878347824);
        ReportUtil.addClassCallTime(-1220739);
    }

    public InvoiceEditActivityModule_ProvideActivityFactory(InvoiceEditActivityModule module) {
        // Without assertions enabled, a null module goes unnoticed here and fails only on the
        // first get.
        assert module != null;
        this.module = module;
    }

    @Override
    public Activity get() {
        return provideActivity();
    }

    public static Factory<Activity> create(InvoiceEditActivityModule module) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24076")) {
            return (Factory) change.ipc$dispatch("24076", new Object[]{module});
        }
        return new InvoiceEditActivityModule_ProvideActivityFactory(module);
    }

    public Activity provideActivity() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24080")) {
            return (Activity) change.ipc$dispatch("24080", new Object[]{this});
        }
        // Nothing is stored: each call reads the activity back from the module's OKProvider.
        return module.provideActivity();
    }
}
