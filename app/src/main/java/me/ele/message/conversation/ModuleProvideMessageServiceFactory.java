/*
 * Exposes MessageRemoteApi as a Factory built around a ServiceModule. Both get and
 * provideMessageService end in module.provideMessageService, and no result is cached, so every get
 * asks the module again. The static create method is the usual entry point and builds a new
 * factory on each call, unless a dispatch replacement answers first.
 */
package me.ele.message.conversation;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.message.mcenter.MessageRemoteApi;

public final class ModuleProvideMessageServiceFactory implements Factory {
    private static transient IpChange $ipChange;
    private static final boolean assertionsOff;
    private final ServiceModule module;

    static {
        ReportUtil.addClassCallTime(-1746155709);
        ReportUtil.addClassCallTime(-1220739);
        assertionsOff = !ModuleProvideMessageServiceFactory.class.desiredAssertionStatus();
    }

    public ModuleProvideMessageServiceFactory(ServiceModule serviceModule) {
        // The null check depends on assertionsOff, which is fixed when the class is initialized.
        // When assertions are off, this check is skipped.
        if (assertionsOff || serviceModule != null) {
            this.module = serviceModule;
            return;
        }
        throw new AssertionError();
    }

    public MessageRemoteApi provideMessageService() {
        IpChange change = $ipChange;
        // A registered dispatch for this id returns its own MessageRemoteApi in place of the
        // module's.
        if (AndroidInstantRuntime.support(change, "46198")) {
            return (MessageRemoteApi) change.ipc$dispatch("46198", new Object[]{this});
        }
        return this.module.provideMessageService();
    }

    @Override
    public Object get() {
        return provideMessageService();
    }

    public static Factory<MessageRemoteApi> create(ServiceModule serviceModule) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46192")) {
            return (Factory) change.ipc$dispatch("46192", new Object[]{serviceModule});
        }
        return new ModuleProvideMessageServiceFactory(serviceModule);
    }
}
