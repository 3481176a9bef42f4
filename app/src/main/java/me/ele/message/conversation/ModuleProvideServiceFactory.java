/*
 * Wraps ServiceModule.provideService as a Factory of LifecycleHook. Calls run from create, to the
 * constructor that stores the module, to get, which calls provideService each time. The module is
 * the only state, so two factories built on the same ServiceModule share its OKProvider registry.
 */
package me.ele.message.conversation;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.tracking.LifecycleHook;

public final class ModuleProvideServiceFactory implements Factory {
    private static transient IpChange $ipChange;
    private static final boolean assertionsOff;
    private final ServiceModule module;

    static {
        ReportUtil.addClassCallTime(-226496612);
        ReportUtil.addClassCallTime(-1220739);
        assertionsOff = !ModuleProvideServiceFactory.class.desiredAssertionStatus();
    }

    public ModuleProvideServiceFactory(ServiceModule serviceModule) {
        // Only throws when assertions are enabled for this class and the module is null.
        if (assertionsOff || serviceModule != null) {
            this.module = serviceModule;
            return;
        }
        throw new AssertionError();
    }

    public LifecycleHook provideService() {
        IpChange change = $ipChange;
        // When the runtime supports this id, ipc$dispatch produces the LifecycleHook and the
        // module is bypassed.
        if (AndroidInstantRuntime.support(change, "46257")) {
            return (LifecycleHook) change.ipc$dispatch("46257", new Object[]{this});
        }
        return this.module.provideService();
    }

    @Override
    public Object get() {
        return provideService();
    }

    public static Factory<LifecycleHook> create(ServiceModule serviceModule) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46252")) {
            return (Factory) change.ipc$dispatch("46252", new Object[]{serviceModule});
        }
        return new ModuleProvideServiceFactory(serviceModule);
    }
}
