/*
 * Dagger module for the account fragment. Both providers go through an OKProvider built once from
 * the fragment and moved to application scope. AccountBizApi comes from createInstance and
 * AccountFacade from getSingleton.
 */
package me.ele.account.ui.accountfragment;

import androidx.fragment.app.Fragment;

import dagger.Module;
import dagger.Provides;

import me.ele.account.biz.AccountBizApi;
import me.ele.component2.OKProvider;
import me.ele.service.account.AccountFacade;

@Module
public class AccountFragmentModule {

    /**
     * Built in the constructor, so each provider call reuses it instead of needing the fragment.
     */
    protected final OKProvider componentHelper;

    /**
     * Dependencies are resolved through an OKProvider made from the fragment.
     */
    public AccountFragmentModule(Fragment fragment) {
        componentHelper = OKProvider.ofFragment(fragment);
    }

    @Provides
    public AccountBizApi provideAccountBiz() {
        // The scope change is made again on each call before the lookup.
        return componentHelper.toApplicationScope().createInstance(AccountBizApi.class);
    }

    @Provides
    public AccountFacade provideAccountService() {
        return componentHelper.toApplicationScope().getSingleton(AccountFacade.class);
    }
}
