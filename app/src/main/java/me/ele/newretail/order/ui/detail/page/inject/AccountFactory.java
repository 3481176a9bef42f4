/*
 * Wraps a DetailPageModule as a dagger Factory that yields an AccountProxy. Either create or the
 * constructor binds the module. Each get call goes through provideAccount to the module's
 * provideAccount, so whether the same instance comes back is decided by the module's container
 * lookup, not here.
 */
package me.ele.newretail.order.ui.detail.page.inject;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.account.AccountProxy;

public final class AccountFactory implements Factory {
    private static transient IpChange $ipChange;
    /**
     * True when assertions are disabled for this class. It is computed once in the static block
     * from desiredAssertionStatus.
     */
    private static final boolean $assertionsOff;
    private final DetailPageModule module;

    public static Factory<AccountProxy> create(DetailPageModule module2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15937")) {
            return (Factory) ipChange.ipc$dispatch("15937", new Object[]{module2});
        }
        return new AccountFactory(module2);
    }

    static {
        ReportUtil.addClassCallTime(1375620145);
        ReportUtil.addClassCallTime(-1220739);
        boolean z;
        if (!AccountFactory.class.desiredAssertionStatus()) {
            z = true;
        } else {
            z = false;
        }
        $assertionsOff = z;
    }

    @Override
    public Object get() {
        // The return type is raw Object; callers that obtain the factory through create see it
        // typed as AccountProxy.
        return provideAccount();
    }

    public AccountFactory(DetailPageModule module2) {
        // With assertions enabled, a null module fails here with an AssertionError. With them off,
        // null is stored and the failure shows up later as a NullPointerException in
        // provideAccount.
        if (!$assertionsOff && module2 == null) {
            throw new AssertionError();
        }
        this.module = module2;
    }

    public AccountProxy provideAccount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15944")) {
            return (AccountProxy) ipChange.ipc$dispatch("15944", new Object[]{this});
        }
        // No result is kept, so every get call reaches the module again.
        return this.module.provideAccount();
    }

}
