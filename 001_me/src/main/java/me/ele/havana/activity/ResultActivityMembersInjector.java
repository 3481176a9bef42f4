/*
 * Fills a ResultActivity's injected fields: it first runs the BaseActivity injector for inherited
 * members, then sets the account service and four launch-extra fields from their providers. Every
 * provider is held from construction and queried once per injectMembers call, so values are
 * produced again for each injection rather than cached here.
 */
package me.ele.havana.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.base.ui.BaseActivity;
import me.ele.service.account.AccountProxy;

public final class ResultActivityMembersInjector implements MembersInjector<ResultActivity>
{
    /**
     * Handles the members declared in BaseActivity; it runs first, so superclass members are in
     * place before ResultActivity's own fields are set.
     */
    private final MembersInjector<BaseActivity> baseInjector;
    private final Provider<AccountProxy> accountServiceProvider;
    private final Provider<String> navBySceneProvider;
    private final Provider<Boolean> showSkipMenuProvider;
    private final Provider<Boolean> skipLoginProvider;
    private final Provider<String> typeProvider;

    public ResultActivityMembersInjector(MembersInjector<BaseActivity> baseInjector, Provider<AccountProxy> accountServiceProvider, Provider<String> navBySceneProvider, Provider<Boolean> showSkipMenuProvider, Provider<Boolean> skipLoginProvider, Provider<String> typeProvider)
    {
        assert baseInjector != null;
        this.baseInjector = baseInjector;
        assert accountServiceProvider != null;
        this.accountServiceProvider = accountServiceProvider;
        assert navBySceneProvider != null;
        this.navBySceneProvider = navBySceneProvider;
        assert showSkipMenuProvider != null;
        this.showSkipMenuProvider = showSkipMenuProvider;
        assert skipLoginProvider != null;
        this.skipLoginProvider = skipLoginProvider;
        assert typeProvider != null;
        this.typeProvider = typeProvider;
    }

    @Override
    public void injectMembers(ResultActivity instance)
    {
        // Fails fast on null before any provider is queried, so no provider is called for a null
        // target.
        if (instance == null)
        {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        baseInjector.injectMembers(instance);
        // Each get runs at this point, so a provider that throws leaves the remaining fields below
        // unset.
        instance.accountService = accountServiceProvider.get();
        instance.navByScene = navBySceneProvider.get();
        instance.showSkipMenu = showSkipMenuProvider.get();
        instance.skipLogin = skipLoginProvider.get();
        // The type provider fills the field named sceneType.
        instance.sceneType = typeProvider.get();
    }

    public static MembersInjector<ResultActivity> create(MembersInjector<BaseActivity> baseInjector, Provider<AccountProxy> accountServiceProvider, Provider<String> navBySceneProvider, Provider<Boolean> showSkipMenuProvider, Provider<Boolean> skipLoginProvider, Provider<String> typeProvider)
    {
        return new ResultActivityMembersInjector(baseInjector, accountServiceProvider, navBySceneProvider, showSkipMenuProvider, skipLoginProvider, typeProvider); 
    }
}
