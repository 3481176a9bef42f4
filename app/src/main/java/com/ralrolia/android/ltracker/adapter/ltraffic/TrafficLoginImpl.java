/*
 * Answers the flow-customs login queries by asking the app's AccountFacade, which is looked up
 * again through BaseApplication.getInstance on every call. When no facade is available it reports
 * logged out and empty strings instead of failing.
 */
package com.ralrolia.android.ltracker.adapter.ltraffic;

import com.taobao.flowcustoms.afc.listener.ILoginListener;

import me.ele.base.BaseApplication;
import me.ele.service.account.AccountFacade;

public class TrafficLoginImpl implements ILoginListener {
    @Override
    public boolean isLogin() {
        AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
        if (accountFacade != null){
            return accountFacade.isLogin();
        }
        return false;
    }

    @Override
    public String getUserId() {
        AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
        // A guest account counts as having no user id, so an empty string comes back for it even
        // when a facade exists.
        if (accountFacade != null && !accountFacade.isGuest()){
            return accountFacade.getUserId();
        }
        return "";
    }

    @Override
    public String getNick() {
        AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
        if (accountFacade != null){
            return accountFacade.getNick();
        }
        return "";
    }
}
