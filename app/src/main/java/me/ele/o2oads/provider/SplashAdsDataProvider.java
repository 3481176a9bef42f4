/*
 * Binds the pass-through provider to the slot "ele_app_splash_ad", with AdConfig.slotIds000000 as
 * its default keys.
 */
package me.ele.o2oads.provider;

import me.ele.o2oads.AdConfig;

/**
 * 开屏广告在Provider层的定义
 */
public final class SplashAdsDataProvider extends CpmAdsDataProvider {

    SplashAdsDataProvider() {

    }

    @Override
    public String[] getDefaultKeys() {
        return AdConfig.slotIds000000;
    }

    @Override
    protected boolean shouldRequest() {
        return false;
    }

    @Override
    public String getProviderName() {
        // A fixed name, used as the log tag, in place of the class-name default.
        return "SplashAdsDataProvider";
    }

    @Override
    public String getSlotId() {
        return "ele_app_splash_ad";
    }
}
