/*
 * Wraps ShareActivityModule.provideShareService as a Factory; every get call goes back to the
 * module, which looks the ShareService up in its registry.
 */
package me.ele.shopping.ui.shop.share;

import dagger.internal.Factory;

import me.ele.service.share.ShareService;

public final class ShareServiceFactory implements Factory<ShareService> {

    private final ShareActivityModule module;

    @Override
    public ShareService get() {
        return provideShareService();
    }

    public ShareServiceFactory(ShareActivityModule module) {
        assert module != null;
        this.module = module;
    }

    public ShareService provideShareService() {
        return module.provideShareService();
    }

    /**
     * The component calls this once and reuses the returned factory.
     */
    public static Factory<ShareService> create(ShareActivityModule module) {
        return new ShareServiceFactory(module);
    }

}
