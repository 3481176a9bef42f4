/*
 * Produces the phone String for injection: each get() runs providePhone, which asks the Activity
 * provider for the current activity and hands it to TakeMealModule2.providePhone. It mirrors the
 * code factory except for the module method it calls, and keeps no result between calls.
 */
package me.ele.order.ui.detail;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TakeMealModulePhoneFactory implements Factory<String> {
    private static transient IpChange $ipChange;
    private final Provider<Activity> activityProvider;
    private final TakeMealModule2 module;

    static {
        ReportUtil.addClassCallTime(-769255113);
        ReportUtil.addClassCallTime(-1220739);
    }

    public TakeMealModulePhoneFactory(TakeMealModule2 module2, Provider<Activity> provider) {
        assert module2 != null;
        this.module = module2;
        // Both inputs are checked only by assert, so with assertions off a null provider fails
        // when providePhone first calls get() on it.
        assert provider != null;
        this.activityProvider = provider;
    }

    @Override
    public String get() {
        return providePhone();
    }

    public String providePhone() {
        IpChange change = $ipChange;
        // If the $ipChange hook supports this key, the hook's result is returned and neither the
        // provider nor the module is called.
        if (AndroidInstantRuntime.support(change, "40437")) {
            return (String) change.ipc$dispatch("40437", new Object[]{this});
        }
        return this.module.providePhone(this.activityProvider.get());
    }

    public static Factory<String> create(TakeMealModule2 module2, Provider<Activity> provider) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40429")) {
            return (Factory) change.ipc$dispatch("40429", new Object[]{module2, provider});
        }
        return new TakeMealModulePhoneFactory(module2, provider);
    }
}
