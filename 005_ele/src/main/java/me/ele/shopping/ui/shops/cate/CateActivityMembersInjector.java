/*
 * Fills a CateActivity's injected fields in a fixed order: first the members inherited from
 * ContentLoadingActivity through the parent injector, then nine fields, each set from one
 * provider's get. The providers are fixed when the injector is built by create or the constructor.
 * Each injection calls every provider once, so values are fetched anew per injection and the
 * injector holds nothing but the providers.
 */
package me.ele.shopping.ui.shops.cate;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.component.ContentLoadingActivity;
import me.ele.service.shopping.model.ShopFilter;
import me.ele.shopping.biz.ShopDataService;

public final class CateActivityMembersInjector implements MembersInjector<CateActivity> {

    /**
     * Injector for the ContentLoadingActivity supertype, run before any CateActivity field so
     * inherited members are in place first.
     */
    private final MembersInjector<ContentLoadingActivity> contentInjector;
    private final Provider<Integer> colorTypeProvider;
    private final Provider<String> entryIdProvider;
    private final Provider<String> targetNameProvider;
    private final Provider<ShopFilter> targetProvider;
    private final Provider<Integer> pageTypeProvider;
    private final Provider<Integer> businessFlagProvider;
    private final Provider<Integer> searchSourceProvider;
    private final Provider<ShopDataService> shopBizProvider;
    private final Provider<UserService> shopInfoProvider;

    public CateActivityMembersInjector(MembersInjector<ContentLoadingActivity> contentInjector, Provider<Integer> colorTypeProvider, Provider<String> entryIdProvider, Provider<String> targetNameProvider, Provider<ShopFilter> targetProvider, Provider<Integer> pageTypeProvider, Provider<Integer> businessFlagProvider, Provider<Integer> searchSourceProvider, Provider<ShopDataService> shopBizProvider, Provider<UserService> shopInfoProvider) {
        // Each assert checks only when assertions are enabled; without them a null provider is
        // stored and throws NullPointerException later, when injectFields calls it.
        assert contentInjector != null;
        this.contentInjector = contentInjector;
        assert colorTypeProvider != null;
        this.colorTypeProvider = colorTypeProvider;
        assert entryIdProvider != null;
        this.entryIdProvider = entryIdProvider;
        assert targetNameProvider != null;
        this.targetNameProvider = targetNameProvider;
        assert targetProvider != null;
        this.targetProvider = targetProvider;
        assert pageTypeProvider != null;
        this.pageTypeProvider = pageTypeProvider;
        assert businessFlagProvider != null;
        this.businessFlagProvider = businessFlagProvider;
        assert searchSourceProvider != null;
        this.searchSourceProvider = searchSourceProvider;
        assert shopBizProvider != null;
        this.shopBizProvider = shopBizProvider;
        assert shopInfoProvider != null;
        this.shopInfoProvider = shopInfoProvider;
    }

    @Override
    public void injectMembers(CateActivity instance) {
        // Delegates to injectFields so both entry points share the same null check and ordering.
        injectFields(instance);
    }

    public void injectFields(CateActivity cateActivity) {
        // Throwing here, before any provider is touched, means a null target causes no lookups at
        // all.
        if (cateActivity == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Parent members go first; if the parent injector throws, none of this class's fields are
        // set.
        contentInjector.injectMembers(cateActivity);
        cateActivity.searchSource = colorTypeProvider.get();
        cateActivity.targetName = entryIdProvider.get();
        cateActivity.entryId = targetNameProvider.get();
        cateActivity.shopFilter = targetProvider.get();
        cateActivity.businessFlag = pageTypeProvider.get();
        cateActivity.colorType = businessFlagProvider.get();
        cateActivity.pageType = searchSourceProvider.get();
        // The two service fields are filled last, after the seven Integer, String and ShopFilter
        // values above.
        cateActivity.shopApi = shopBizProvider.get();
        cateActivity.userService = shopInfoProvider.get();
    }

    /**
     * Static shortcut for the constructor; arguments keep the same order and pass through the same
     * asserts.
     */
    public static MembersInjector<CateActivity> create(MembersInjector<ContentLoadingActivity> contentInjector, Provider<Integer> colorTypeProvider, Provider<String> entryIdProvider, Provider<String> targetNameProvider, Provider<ShopFilter> targetProvider, Provider<Integer> pageTypeProvider, Provider<Integer> businessFlagProvider, Provider<Integer> searchSourceProvider, Provider<ShopDataService> shopBizProvider, Provider<UserService> shopInfoProvider) {
        return new CateActivityMembersInjector(contentInjector, colorTypeProvider, entryIdProvider, targetNameProvider, targetProvider, pageTypeProvider, businessFlagProvider, searchSourceProvider, shopBizProvider, shopInfoProvider);
    }
}
