/*
 * Supplies an AccountBizApi from UsernameActivityModule, which takes it from its provider's
 * application scope with createInstance; this factory adds no caching, so each get() repeats that
 * lookup.
 */
package me.ele.account.ui.info;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.account.biz.AccountBizApi;

public final class UsernameModuleAccountFactory implements Factory {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(838981131);
        ReportUtil.addClassCallTime(-1220739);
    }

    private final UsernameActivityModule module;

    @Override
    public Object get() {
        return provideAccount();
    }

    public UsernameModuleAccountFactory(UsernameActivityModule module) {
        // Enforced only when Java assertions are enabled; a null module otherwise fails at the
        // first provideAccount.
        assert module != null;
        this.module = module;
    }

    public AccountBizApi provideAccount() {
        IpChange ipChange = $ipChange;
        // When support accepts the handler for this key, ipc$dispatch gets this factory and its
        // result is cast to AccountBizApi.
        return AndroidInstantRuntime.support(ipChange, "26484") ? (AccountBizApi) ipChange.ipc$dispatch("26484", new Object[]{this}) : module.provideAccount();
    }

    public static Factory<AccountBizApi> create(UsernameActivityModule module) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "26479") ? (Factory) ipChange.ipc$dispatch("26479", new Object[]{module}) : new UsernameModuleAccountFactory(module);
    }
}
