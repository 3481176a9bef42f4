/*
 * Dagger factory for the Activity that passes each get() straight to
 * LoadingModule.provideActivity; create builds one around a given module.
 */
package me.ele.shopping.widget;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

public final class LoadingModuleActivityFactory implements Factory<Activity> {
    private static transient IpChange $ipChange;
    private static final boolean $assertionsOff;

    static {
        ReportUtil.addClassCallTime(917077040);
        ReportUtil.addClassCallTime(-1220739);
        // Read once at class load, so the constructor checks for a null module only when
        // assertions are enabled for this class.
        $assertionsOff = !LoadingModuleActivityFactory.class.desiredAssertionStatus();
    }

    private final LoadingModule module;

    public LoadingModuleActivityFactory(LoadingModule module) {
        // With assertions off, a null module is stored without complaint; with assertions on, it
        // raises AssertionError.
        if ($assertionsOff || module != null) {
            this.module = module;
            return;
        }
        throw new AssertionError();
    }

    @Override
    public Activity get() {
        IpChange ipChange = LoadingModuleActivityFactory.$ipChange;
        // When $ipChange is set and supports this key, the dispatched result is returned and the
        // module is not called.
        if (AndroidInstantRuntime.support(ipChange, "8134")) {
            return (Activity) ipChange.ipc$dispatch("8134", new Object[]{this});
        }
        return this.module.provideActivity();
    }

    public static Factory<Activity> create(LoadingModule module) {
        IpChange ipChange = LoadingModuleActivityFactory.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8126")) {
            return (Factory) ipChange.ipc$dispatch("8126", new Object[]{module});
        }
        return new LoadingModuleActivityFactory(module);
    }
}
