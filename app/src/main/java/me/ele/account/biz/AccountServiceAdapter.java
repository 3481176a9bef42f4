/*
 * Exposes the super VIP methods as a SuperVipProvider module by forwarding both calls unchanged to
 * the registered AccountBiz.
 */
package me.ele.account.biz;

import me.ele.base.LeakWatcher;
import me.ele.o.registry.ModuleRegistration;
import me.ele.service.account.SuperVipProvider;
import me.ele.service.account.model.SuperVip;

@ModuleRegistration(type = SuperVipProvider.class)
public class AccountServiceAdapter implements SuperVipProvider {
    AccountBiz accountBiz;

    public AccountServiceAdapter() {
        LeakWatcher.watchObject(this);
        // The delegate is resolved once here through AccountBizImpl.getInstance and kept for this
        // adapter's lifetime.
        accountBiz = AccountBizImpl.getInstance();
    }

    @Override
    public SuperVip getSuperVip() {
        return accountBiz.getSuperVip();
    }

    @Override
    public void requestSuperVip(int source, SuperVipCallback callback) {
        accountBiz.requestSuperVip(source, callback);
    }
}
