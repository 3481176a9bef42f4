/*
 * Fills the injectable fields of a ShareActivity from three providers: a base injector for the
 * BaseActivity part runs first, then shareManager, shareRepository and featureSwitch are taken
 * from the share, shop and user service providers. Instances come from create or the constructor,
 * and each injectMembers call asks every provider again.
 */
package me.ele.shopping.ui.shop.share;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.share.ShareService;
import me.ele.UserService;
import me.ele.base.ui.BaseActivity;
import me.ele.shopping.biz.ShopDataService;

public final class ShareActivityMembersInjector implements MembersInjector<ShareActivity> {
    private final MembersInjector<BaseActivity> baseInjector;
    private final Provider<ShareService> shareServiceProvider;
    private final Provider<ShopDataService> shopServiceProvider;
    private final Provider<UserService> appServiceProvider;

    @Override
    public void injectMembers(ShareActivity instance) {
        injectFields(instance);
    }

    /**
     * The asserts check for null only when assertions are enabled in the JVM.
     */
    public ShareActivityMembersInjector(MembersInjector<BaseActivity> baseInjector,
                                        Provider<ShareService> shareServiceProvider,
                                        Provider<ShopDataService> shopServiceProvider,
                                        Provider<UserService> appServiceProvider) {
        assert baseInjector != null;
        this.baseInjector = baseInjector;

        assert shareServiceProvider != null;
        this.shareServiceProvider = shareServiceProvider;

        assert shopServiceProvider != null;
        this.shopServiceProvider = shopServiceProvider;
        
        assert appServiceProvider != null;
        this.appServiceProvider = appServiceProvider;
        
    }

    public void injectFields(ShareActivity instance) {
        // A null target is rejected before the base injector sees it.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Runs first so superclass fields are set before the subclass fields.
        baseInjector.injectMembers(instance);
        instance.shareManager = shareServiceProvider.get();
        // The shop data provider feeds shareRepository and the user service provider feeds
        // featureSwitch, not fields named after those services.
        instance.shareRepository = shopServiceProvider.get();
        instance.featureSwitch = appServiceProvider.get();
    }

    public static MembersInjector<ShareActivity> create(MembersInjector<BaseActivity> baseInjector,
                                                        Provider<ShareService> shareServiceProvider,
                                                        Provider<ShopDataService> shopServiceProvider,
                                                        Provider<UserService> appServiceProvider) {
        return new ShareActivityMembersInjector(baseInjector, shareServiceProvider, shopServiceProvider, appServiceProvider);
    }

}
