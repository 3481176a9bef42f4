/*
 * Supplies an AccountBizApi from an UpdateNicknameModule2, calling the module anew on each get();
 * it mirrors AccountProviderFactory but wraps a different module type.
 */
package me.ele.account.ui.info;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.account.biz.AccountBizApi;

public final class ModuleAccountFactory implements Factory {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1202459399);
        ReportUtil.addClassCallTime(-1220739);
    }

    private final UpdateNicknameModule2 module;

    @Override
    public Object get() {
        return provideAccount();
    }

    public ModuleAccountFactory(UpdateNicknameModule2 module) {
        // Only checked when assertions are on; a null module otherwise fails later on get().
        assert module != null;
        this.module = module;
    }

    public AccountBizApi provideAccount() {
        IpChange ipChange = $ipChange;
        // Unless support accepts the handler for this key, the module's provideAccount gives the
        // result directly.
        return AndroidInstantRuntime.support(ipChange, "26557") ? (AccountBizApi) ipChange.ipc$dispatch("26557", new Object[]{this}) : module.provideAccount();
    }

    public static Factory<AccountBizApi> create(UpdateNicknameModule2 module) {
        IpChange ipChange = $ipChange;
        // create returns a fresh factory on every call.
        return AndroidInstantRuntime.support(ipChange, "26551") ? (Factory) ipChange.ipc$dispatch("26551", new Object[]{module}) : new ModuleAccountFactory(module);
    }
}
