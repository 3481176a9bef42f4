/*
 * Answers the Themis container's account queries from the app's AccountFacade, which is looked up
 * once when the adapter is built. The identity getters return the facade's value only while the
 * user is logged in, and an empty string otherwise; none of them reads the TMSInstance argument.
 */
package me.ele.android.themis_alsc.eleme.account;

import com.taobao.themis.kernel.TMSInstance;
import com.taobao.themis.kernel.adapter.IAccountAdapter;

import me.ele.base.BaseApplication;
import me.ele.service.account.AccountFacade;

public class AccountAdapter implements IAccountAdapter {
    private AccountFacade accountService;

    public AccountAdapter(){
        accountService = BaseApplication.getInstance(AccountFacade.class);
    }
    @Override
    public boolean isLogin() {
        return accountService.isLoggedIn();
    }

    @Override
    public boolean isLogin(TMSInstance instance) {
        // The per-instance login check gives the same global login state.
        return isLogin();
    }

    @Override
    public String getUserId(TMSInstance instance) {
        if(accountService.isLoggedIn()) return accountService.getUserId();
        return "";
    }

    @Override
    public String getNick(TMSInstance instance) {
        if(accountService.isLoggedIn()) return accountService.getNickname();
        return "";
    }

    @Override
    public String getUserAvatar(TMSInstance instance) {
        if(accountService.isLoggedIn()) return accountService.getAvatar();
        return "";
    }

}
