/*
 * Dagger module that supplies a fragment's collaborators to its component, wrapping the fragment
 * in an OKProvider once at construction. RetailApi and AccountFacade come from application scope,
 * while the two presenters, the tab styler and the loading controller come from the fragment's
 * activity scope. AccountFacade is fetched as a singleton, while the others go through
 * createInstance.
 */
package me.ele.newretail.pack.ui.fragment;

import androidx.fragment.app.Fragment;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.newretail.common.biz.contract.RetailApi;
import me.ele.newretail.common.floatad.FloatingAdPresenter;
import me.ele.newretail.common.floatad.FloatingAdPresenter2;
import me.ele.newretail.helper.TabBarStyler;
import me.ele.newretail.widget.LoadingController;
import me.ele.service.account.AccountFacade;

@Module
public class FragmentServiceModule {

    /**
     * Every provider method reads this; it is fixed at construction, so one module serves exactly
     * one fragment.
     */
    protected final OKProvider fragmentHelper;

    public FragmentServiceModule(Fragment fragmentArg) {
        fragmentHelper = OKProvider.ofFragment(fragmentArg);
    }

    @Provides
    public RetailApi provideBizService() {
        return fragmentHelper.toApplicationScope().createInstance(RetailApi.class);
    }

    @Provides
    public FloatingAdPresenter provideCommonCService() {
        return fragmentHelper.toActivityScope().createInstance(FloatingAdPresenter.class);
    }

    @Provides
    public FloatingAdPresenter2 provideCommonJService() {
        return fragmentHelper.toActivityScope().createInstance(FloatingAdPresenter2.class);
    }

    @Provides
    public TabBarStyler provideHelperHService() {
        return fragmentHelper.toActivityScope().createInstance(TabBarStyler.class);
    }

    @Provides
    public LoadingController provideWidgetEService() {
        return fragmentHelper.toActivityScope().createInstance(LoadingController.class);
    }

    @Provides
    public AccountFacade provideAccountService() {
        return fragmentHelper.toApplicationScope().getSingleton(AccountFacade.class);
    }

}
