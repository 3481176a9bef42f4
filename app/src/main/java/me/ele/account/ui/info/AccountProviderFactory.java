/*
 * Supplies an AccountBizApi by asking the wrapped UpdateSignModule on every get(); no result is
 * cached here.
 */
package me.ele.account.ui.info;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.account.biz.AccountBizApi;

public final class AccountProviderFactory implements Factory {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-779467982);
        ReportUtil.addClassCallTime(-1220739);
    }

    private final UpdateSignModule module;

    @Override
    public Object get() {
        return provideAccount();
    }

    public AccountProviderFactory(UpdateSignModule module) {
        // Checked only when Java assertions are on; otherwise a null module is stored and fails at
        // the first get().
        assert module != null;
        this.module = module;
    }

    public AccountBizApi provideAccount() {
        IpChange ipChange = $ipChange;
        // If support accepts the handler and this key, ipc$dispatch answers with this factory as
        // its argument; otherwise the module does.
        return AndroidInstantRuntime.support(ipChange, "26117") ? (AccountBizApi) ipChange.ipc$dispatch("26117", new Object[]{this}) : module.provideAccount();
    }

    public static Factory<AccountBizApi> create(UpdateSignModule module) {
        IpChange ipChange = $ipChange;
        // Each create call builds a new factory unless the handler answers instead.
        return AndroidInstantRuntime.support(ipChange, "26111") ? (Factory) ipChange.ipc$dispatch("26111", new Object[]{module}) : new AccountProviderFactory(module);
    }
}
