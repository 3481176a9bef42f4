/*
 * Maps an ad-slot string to a data provider and caches one provider per slot in a process-wide
 * concurrent map. getProvider returns the cached provider, or builds one through ProviderFactory,
 * calls load() on it and stores it; createProvider always builds, loads and replaces the cached
 * entry. ProviderFactory picks the concrete class by matching the slot string, and serves the
 * order-detail slot with an anonymous pass-through CPM provider. Any other slot string raises
 * IllegalArgumentException.
 */
package me.ele.o2oads.provider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.o2oads.AdConfig;

/**
 * 新建Provider 工厂方法
 */
public class AdsProviderRegistry {

    /**
     * Keyed by slot string; a later createProvider for the same slot overwrites the earlier entry,
     * so getProvider then returns the newer instance.
     */
    private static final Map<String,BaseAdsDataProvider> providers = new ConcurrentHashMap<>();

    static <T> BaseAdsDataProvider<T> getProvider(@AdConfig.AdSlot String slot) {
        BaseAdsDataProvider provider = providers.get(slot);
        if (provider == null) {
            provider = ProviderFactory.createForSlot(slot);
            // load() runs before the provider is stored, so callers always receive a provider
            // whose config and required keys are already set.
            provider.load();
            providers.put(slot, provider);
        }
        return provider;
    }

    static <T> BaseAdsDataProvider<T> createProvider(@AdConfig.AdSlot String slot) {
        BaseAdsDataProvider provider = ProviderFactory.createForSlot(slot);
        provider.load();
        providers.put(slot, provider);
        return provider;
    }

    public static void initAll() {
    }

    public static void clearAll(){
    }

    public static class ProviderFactory{

        ProviderFactory() {
        }

        /**
         * 根据广告位创建对应的provider
         */
        static BaseAdsDataProvider createForSlot(@AdConfig.AdSlot String slot) {
            // A switch on a String compares with equals, and a null slot throws
            // NullPointerException here.
            switch (slot) {
                case "ele_app_splash_ad":
                    return new SplashAdsProvider();
                case "ele_order_detail_ad":
                    // Passes the ad data map through unchanged and requests the slotIds300000 key
                    // set.
                    return new CpmAdsDataProvider() {
                        @Override
                        public void load() {
                            super.load();
                        }

                        @Override
                        public String getProviderName() {
                            return "OrderDetailAdsDataProvider";
                        }

                        @Override
                        public String getSlotId() {
                            return "ele_order_detail_ad";
                        }

                        @Override
                        public String[] getDefaultKeys() {
                            return AdConfig.slotIds300000;
                        }
                    };
                case "ele_channel_brand_ad":
                    return new BrandAdsDataProvider();
                case "ele_home_top_banner_ad":
                    return new TopBannerAdProvider();
                default:
                    break;
            }
            // Reached for any slot string without a matching case.
            throw new IllegalArgumentException(slot + ", no map provider");
        }
    }
}
