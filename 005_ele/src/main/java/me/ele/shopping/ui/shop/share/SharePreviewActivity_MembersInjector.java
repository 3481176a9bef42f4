/*
 * Fills the injectable fields of a SharePreviewActivity for Dagger. injectMembers hands off to
 * injectFields, which rejects a null target, lets the ContentLoadingActivity injector fill the
 * inherited fields, then sets shareService and shopService from the two providers.
 */
package me.ele.shopping.ui.shop.share;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.share.ShareService;
import me.ele.component.ContentLoadingActivity;
import me.ele.shopping.biz.ShopDataService;

public final class SharePreviewActivity_MembersInjector implements MembersInjector<SharePreviewActivity> {

    /**
     * Injector for the inherited ContentLoadingActivity fields, run before this class sets its own
     * two fields.
     */
    private final MembersInjector<ContentLoadingActivity> superInjector;
    private final Provider<ShareService> shareServiceProvider;
    private final Provider<ShopDataService> shopBizProvider;


    @Override
    public void injectMembers(SharePreviewActivity instance) {
        injectFields(instance);
    }

    public SharePreviewActivity_MembersInjector(MembersInjector<ContentLoadingActivity> superInjector, Provider<ShareService> shareServiceProvider, Provider<ShopDataService> shopBizProvider) {
        // These null checks are assert statements, so they take effect only when the JVM runs with
        // assertions enabled.
        assert superInjector != null;
        this.superInjector = superInjector;
        assert shareServiceProvider != null;
        this.shareServiceProvider = shareServiceProvider;
        assert shopBizProvider != null;
        this.shopBizProvider = shopBizProvider;
    }

    public void injectFields(SharePreviewActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The superclass fields are filled first, so the parent's injected state is in place
        // before the subclass fields are assigned.
        superInjector.injectMembers(instance);
        instance.shareService = shareServiceProvider.get();
        instance.shopService = shopBizProvider.get();
    }

    public static MembersInjector<SharePreviewActivity> create(MembersInjector<ContentLoadingActivity> superInjector, Provider<ShareService> shareServiceProvider, Provider<ShopDataService> shopBizProvider) {
        return new SharePreviewActivity_MembersInjector(superInjector, shareServiceProvider, shopBizProvider);
    }
}
