/*
 * Provider for the app splash ad space: it returns item maps as delivered, requests the 000000
 * space keys, and reports itself as not cacheable.
 */
package me.ele.o2oads.provider;

import me.ele.o2oads.AdSpaceConfig;

public final class SplashAdsProvider extends CpmAdsProvider {

    SplashAdsProvider() {
    }

    @Override
    public String[] getDefaultKeys() {
        return AdSpaceConfig.SPACE_IDS_000000;
    }

    @Override
    protected boolean isCacheable() {
        return false;
    }

    @Override
    public String getTag() {
        return "SplashAdsDataProvider";
    }

    @Override
    public String getAdId() {
        return "ele_app_splash_ad";
    }
}
