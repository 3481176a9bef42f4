/*
 * Dagger module that supplies the share screen's services by looking them up in the ServiceLocator
 * bound to the given Activity.
 */
package me.ele.shopping.ui.shop.share;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.service.share.ShareService;
import me.ele.shopping.biz.ShopDataService;

@Module
public class ShareModule {

    /**
     * Resolved once in the constructor and reused by both provider methods.
     */
    protected final ServiceLocator locator;

    public ShareModule(Activity activity) {
        locator = ServiceLocator.of(activity);
    }

    @Provides
    public ShareService provideShareService() {
        return locator.getServices().get(ShareService.class);
    }

    @Provides
    public ShopDataService provideShopBiz() {
        return locator.getServices().find(ShopDataService.class);
    }

}
