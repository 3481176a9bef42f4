/*
 * Supplies a ThirdPartyLoginApi for Dagger by delegating to the NVMAlipayAuthModule stored at
 * construction. Both get and create first check whether AndroidInstantRuntime supports a dispatch
 * key. If it does, the call goes to $ipChange instead.
 */
package me.ele.component.webcontainer.plugin;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.account.ThirdPartyLoginApi;

public final class AccountServiceFactory implements Factory<ThirdPartyLoginApi> {
    private static final boolean $assertionsDisabled;
    private static transient IpChange $ipChange;
    private final NVMAlipayAuthModule module;

    static {
        ReportUtil.addClassCallTime(1058386305);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsDisabled = !AccountServiceFactory.class.desiredAssertionStatus();
    }

    @Override
    public ThirdPartyLoginApi get() {
        return provideAccountService();
    }

    public AccountServiceFactory(NVMAlipayAuthModule nVMAlipayAuthModule) {
        // A null module is rejected only when assertions are enabled. Otherwise null is stored and
        // fails later in provideAccountService.
        if ($assertionsDisabled || nVMAlipayAuthModule != null) {
            this.module = nVMAlipayAuthModule;
            return;
        }
        throw new AssertionError();
    }

    public ThirdPartyLoginApi provideAccountService() {
        // If the key is supported, the result comes from $ipChange with this as its argument.
        // Otherwise the module's method is called every time, with no caching here.
        return (ThirdPartyLoginApi) (AndroidInstantRuntime.support($ipChange, "53637") ? (ThirdPartyLoginApi) $ipChange.ipc$dispatch("53637", new Object[]{this}) : this.module.provideAccountService());
    }

    public static Factory<ThirdPartyLoginApi> create(NVMAlipayAuthModule m) {
        // The same dispatch check applies here, with the module passed as the only argument.
        return AndroidInstantRuntime.support($ipChange, "53624") ? (Factory) $ipChange.ipc$dispatch("53624", new Object[]{m}) : new AccountServiceFactory(m);
    }
}
