/*
 * Adapts MessageModule to Factory<AccountFacade>: get delegates to provideAccount, which calls the
 * held module's provideAccountService without caching, so each get repeats the registry lookup.
 * create is the static constructor that DaggerMessageComponent.initialize uses.
 */
package me.ele.message.mcenter;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.account.AccountFacade;

public final class MessageModule_ProvideAccountFactory implements Factory<AccountFacade> {
    private static transient /* synthetic */ IpChange $ipChange;
    private static final /* synthetic */ boolean $assertionsDisabled;

    private final MessageModule module;

    @Override
    public AccountFacade get() {
        return provideAccount();
    }

    static {
        ReportUtil.addClassCallTime(-1493305601);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsDisabled = !MessageModule_ProvideAccountFactory.class.desiredAssertionStatus();
    }

    public MessageModule_ProvideAccountFactory(MessageModule module) {
        // With assertions disabled, a null module is accepted here, and the failure is deferred to
        // the first get as a NullPointerException.
        if ($assertionsDisabled || module != null) {
            this.module = module;
            return;
        }
        throw new AssertionError();
    }

    public AccountFacade provideAccount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46178")) {
            return (AccountFacade) ipChange.ipc$dispatch("46178", new Object[]{this});
        }
        return this.module.provideAccountService();
    }

    public static Factory<AccountFacade> create(MessageModule module) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46171")) {
            return (Factory) ipChange.ipc$dispatch("46171", new Object[]{module});
        }
        return new MessageModule_ProvideAccountFactory(module);
    }
}
