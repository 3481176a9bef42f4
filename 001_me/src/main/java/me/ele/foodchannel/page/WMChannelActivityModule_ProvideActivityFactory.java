/*
 * Adapts WMChannelActivityModule.provideActivity to Dagger's Factory<Activity>. create wraps a
 * module, and each get calls provide, which asks the module again each time without caching.
 */
package me.ele.foodchannel.page;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

public final class WMChannelActivityModule_ProvideActivityFactory implements Factory<Activity> {
    private static transient IpChange $ipChange;
    /**
     * The inverse of the class's desired assertion status, fixed in the static block. When true,
     * the constructor skips its null check and a null module is stored.
     */
    private static final boolean $assertionsDisabled;
    private final WMChannelActivityModule module;

    static {
        ReportUtil.addClassCallTime(1344849906);
        ReportUtil.addClassCallTime(-1220739);
        boolean z = true;
        if (WMChannelActivityModule_ProvideActivityFactory.class.desiredAssertionStatus()) {
            z = false;
        }
        $assertionsDisabled = z;
    }

    @Override
    public Activity get() {
        return provide();
    }

    public WMChannelActivityModule_ProvideActivityFactory(WMChannelActivityModule module) {
        if (!$assertionsDisabled) {
            if (module == null) {
                throw new AssertionError();
            }
        }
        this.module = module;
    }

    /**
     * Unless AndroidInstantRuntime reports support for this id, the call goes straight to the
     * module. A module stored as null fails here with NullPointerException.
     */
    public Activity provide() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4390")) {
            return (Activity) ipChange.ipc$dispatch("4390", new Object[]{this});

        }
        return this.module.provideActivity();
    }

    /**
     * Static entry point used by components. When no dispatch applies, it is the same as calling
     * the constructor.
     */
    public static Factory<Activity> create(WMChannelActivityModule module) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4384")) {
            return (Factory) ipChange.ipc$dispatch("4384", new Object[]{module});

        }
        return new WMChannelActivityModule_ProvideActivityFactory(module);
    }
}
