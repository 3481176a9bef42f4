/*
 * Exposes super-VIP lookups as a LocationProvider by forwarding both calls to an injected
 * AccountService, which it fills in itself during construction.
 */
package me.ele.account.biz;

import javax.inject.Inject;

import me.ele.BindsTo;
import me.ele.LocationProvider;
import me.ele.SuperVipInfo;
import me.ele.base.ViewInjector;

@BindsTo(value = {LocationProvider.class})
public class AccountManager implements LocationProvider {

    @Inject
    AccountService accountService;

    public AccountManager() {
        // accountService is set only by injection; if injection leaves it null, both methods below
        // throw NullPointerException.
        ViewInjector.inject(this);
    }

    @Override
    public SuperVipInfo getSuperVip() {
        return accountService.getSuperVip();
    }

    @Override
    public void fetchSuperVip(int vipType, VipStatusListener listener) {
        accountService.fetchSuperVip(vipType, listener);
    }
}
