/*
 * Abstract base for providers whose result is the ad item map as delivered; transformAds is the
 * conversion hook and returns its input unchanged unless a subclass overrides it.
 */
package me.ele.o2oads.provider;

import java.util.Map;

import me.ele.o2oads.cpm.CpmAdConfigBuilder;
import me.ele.o2oads.cpm.CpmAdItem;

public abstract class CpmAdsProvider extends BaseAdsProvider<Map<String, CpmAdItem>> {

    CpmAdsProvider() {
    }

    @Override
    protected void configure(CpmAdConfigBuilder builder) {
        super.configure(builder);
    }


    @Override
    Map<String, CpmAdItem> convertResult(Map<String, CpmAdItem> adItems) {
        return transformAds(adItems);
    }

    Map<String, CpmAdItem> transformAds(Map<String, CpmAdItem> adItems) {
        return adItems;
    }

    static final String PROVIDER_NAME = "CpmAdsDataProvider";
}
