/*
 * Fills a SearchActivity's injected fields in two stages: it first runs the base injector for the
 * ContentLoadingActivity members, then reads each of nine providers and assigns the result to the
 * matching field. The providers are kept from construction and queried again on every injection,
 * so each inject call gets their current values. Instances come from create, which only forwards
 * to the constructor.
 */
package me.ele.shopping.ui.search;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService2;
import me.ele.component.ContentLoadingActivity;
import me.ele.shopping.biz.ShopDataService;

public final class SearchActivityMembersInjector implements MembersInjector<SearchActivity> {
    /**
     * Injects the members declared by the ContentLoadingActivity superclass; it runs before any
     * SearchActivity field is set.
     */
    private final MembersInjector<ContentLoadingActivity> baseInjector;
    private final Provider<Integer> searchTypeProvider;
    private final Provider<String> targetNameProvider;
    private final Provider<String> entryIdProvider;
    private final Provider<Integer> sourceProvider;
    private final Provider<String> keywordProvider;
    private final Provider<Boolean> qrShowedProvider;
    private final Provider<String> shopIdProvider;
    /**
     * By the assignments below, bizServiceProvider fills bizService, dataServiceProvider fills
     * searchApi and sourceProvider fills searchSource.
     */
    private final Provider<ShopDataService> bizServiceProvider;
    private final Provider<UserService2> dataServiceProvider;

    @Override
    public void injectMembers(SearchActivity instance) {
        inject(instance);
    }

    public SearchActivityMembersInjector(MembersInjector<ContentLoadingActivity> baseInjector,
            Provider<Integer> searchTypeProvider,
            Provider<String> targetNameProvider,
            Provider<String> entryIdProvider,
            Provider<Integer> sourceProvider,
            Provider<String> keywordProvider,
            Provider<Boolean> qrShowedProvider,
            Provider<String> shopIdProvider,
            Provider<ShopDataService> bizServiceProvider,
            Provider<UserService2> dataServiceProvider) {
        // Each assert checks only when assertions are enabled; with them off, a null provider is
        // stored and throws NullPointerException at the first inject.
        assert baseInjector != null;
        this.baseInjector = baseInjector;
        assert searchTypeProvider != null;
        this.searchTypeProvider = searchTypeProvider;
        assert targetNameProvider != null;
        this.targetNameProvider = targetNameProvider;
        assert entryIdProvider != null;
        this.entryIdProvider = entryIdProvider;
        assert sourceProvider != null;
        this.sourceProvider = sourceProvider;
        assert keywordProvider != null;
        this.keywordProvider = keywordProvider;
        assert qrShowedProvider != null;
        this.qrShowedProvider = qrShowedProvider;
        assert shopIdProvider != null;
        this.shopIdProvider = shopIdProvider;
        assert bizServiceProvider != null;
        this.bizServiceProvider = bizServiceProvider;
        assert dataServiceProvider != null;
        this.dataServiceProvider = dataServiceProvider;
    }

    public void inject(SearchActivity instance) {
        // Rejects null before any provider or the base injector is touched, so a failed call has
        // no side effects.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Superclass members are injected first; the field assignments below then run in a fixed
        // order, calling each provider once.
        baseInjector.injectMembers(instance);
        instance.searchType = searchTypeProvider.get();
        instance.targetName = targetNameProvider.get();
        instance.entryId = entryIdProvider.get();
        instance.searchSource = sourceProvider.get();
        instance.keyword = keywordProvider.get();
        instance.isQrCodeScannerShowed = qrShowedProvider.get();
        instance.shopId = shopIdProvider.get();
        instance.bizService = bizServiceProvider.get();
        instance.searchApi = dataServiceProvider.get();
    }

    /**
     * Static entry point used to obtain the injector; it adds nothing beyond the constructor's
     * checks.
     */
    public static MembersInjector<SearchActivity> create(
            MembersInjector<ContentLoadingActivity> baseInjector,
            Provider<Integer> searchTypeProvider,
            Provider<String> targetNameProvider,
            Provider<String> entryIdProvider,
            Provider<Integer> sourceProvider,
            Provider<String> keywordProvider,
            Provider<Boolean> qrShowedProvider,
            Provider<String> shopIdProvider,
            Provider<ShopDataService> bizServiceProvider,
            Provider<UserService2> dataServiceProvider) {
        return new SearchActivityMembersInjector(
                baseInjector,
                searchTypeProvider,
                targetNameProvider,
                entryIdProvider,
                sourceProvider,
                keywordProvider,
                qrShowedProvider,
                shopIdProvider,
                bizServiceProvider,
                dataServiceProvider);
    }
}
