/*
 * Fills a StartUpHongbaoDialog directly: hongbaoService from the MarketingBizService provider,
 * then dialogController from the ActivityRouter2 provider. Unlike the other dialog injectors it
 * has no base-class injector, so no superclass members are set here. Both providers are asserted
 * non-null when it is built.
 */
package me.ele.marketing.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.ActivityRouter2;
import me.ele.marketing.biz.biz.MarketingBizService;

/**
 * The member injection for {@link StartUpHongbaoDialog}.
 *
 */
public final class StartUpHongbaoDialogMembersInjector implements MembersInjector<StartUpHongbaoDialog> {
    private final Provider<MarketingBizService> marketingServiceProvider;
    private final Provider<ActivityRouter2> userProvider;

    public StartUpHongbaoDialogMembersInjector(
            Provider<MarketingBizService> marketingServiceProvider,
            Provider<ActivityRouter2> userProvider) {
        assert marketingServiceProvider != null;
        this.marketingServiceProvider = marketingServiceProvider;
        assert userProvider != null;
        this.userProvider = userProvider;
    }

    @Override
    public void injectMembers(StartUpHongbaoDialog instance) {
        // A null instance is rejected before either provider is queried.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each provider is queried on every injection, so two dialogs may get different service
        // and router instances.
        instance.hongbaoService = marketingServiceProvider.get();
        instance.dialogController = userProvider.get();
    }

    public static MembersInjector<StartUpHongbaoDialog> create(
            Provider<MarketingBizService> marketingServiceProvider,
            Provider<ActivityRouter2> userProvider) {
        return new StartUpHongbaoDialogMembersInjector(marketingServiceProvider, userProvider);
    }
}
