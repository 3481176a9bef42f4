/*
 * Dagger factory that hands out PopupManager by calling MarketingModule.provideService on every
 * get, without caching.
 */
package me.ele.marketing.biz;

import dagger.internal.Factory;

public final class ProvideServiceFactory implements Factory<PopupManager> {

    private final MarketingModule module;

    public ProvideServiceFactory(MarketingModule module) {
        // This check runs only when the JVM has assertions enabled. Otherwise a null module fails
        // later, inside get.
        assert module != null;
        this.module = module;
    }

    @Override
    public PopupManager get() {
        return this.module.provideService();
    }

    public static Factory<PopupManager> create(MarketingModule module) {
        return new ProvideServiceFactory(module);
    }
}
