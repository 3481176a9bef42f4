/*
 * Dagger Factory that turns ShareModule.provideShareService into a Provider of ShareService; each
 * get call goes through provideShareService to the module, so every request repeats the
 * ServiceLocator lookup.
 */
package me.ele.shopping.ui.shop.share;

import dagger.internal.Factory;

import me.ele.service.share.ShareService;

public final class ShareModule_ProvideShareServiceFactory implements Factory<ShareService> {

    private final ShareModule module;

    @Override
    public ShareService get() {
        return provideShareService();
    }

    public ShareModule_ProvideShareServiceFactory(ShareModule module) {
        // Checked only when assertions are enabled.
        assert module != null;
        this.module = module;
    }

    public ShareService provideShareService() {
        return module.provideShareService();
    }

    public static Factory<ShareService> create(ShareModule module) {
        return new ShareModule_ProvideShareServiceFactory(module);
    }
}
