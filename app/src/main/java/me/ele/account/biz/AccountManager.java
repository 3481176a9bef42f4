/*
 * Serves both SuperVipApi calls by delegating them to an AccountService that is filled into the
 * field during construction.
 */
package me.ele.account.biz;

import javax.inject.Inject;

import me.ele.BindsTo;
import me.ele.base.ViewInjector;
import me.ele.service.account.SuperVipApi;
import me.ele.service.account.model.SuperVip;

@BindsTo(value = {SuperVipApi.class})
public class AccountManager implements SuperVipApi {

    @Inject
    AccountService accountService;

    public AccountManager() {
        // Both methods depend on this call having set accountService before they are used.
        ViewInjector.inject(this);
    }

    @Override
    public SuperVip getSuperVip() {
        return accountService.getSuperVip();
    }

    @Override
    public void fetchSuperVip(int vipType, SuperVipCallback listener) {
        accountService.fetchSuperVip(vipType, listener);
    }
}
