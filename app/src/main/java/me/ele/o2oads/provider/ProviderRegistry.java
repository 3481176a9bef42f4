/*
 * Keeps one started provider per ad space id in a concurrent map, building new ones through the
 * nested factory on first lookup or on explicit recreation. Lookups by getOrCreate and
 * recreateProvider both go through the factory, so an id it does not map throws
 * IllegalArgumentException.
 */
package me.ele.o2oads.provider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.o2oads.AdSpaceConfig;

public class ProviderRegistry {

    private static final Map<String, BaseAdsProvider> providerCache = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    static <T> BaseAdsProvider<T> getOrCreate(@AdSpaceConfig.AdSpaceMarker String adId) {
        // A provider is started before it is cached, so each instance handed out already has its
        // config applied and keys set; the raw type is cast to the caller's T unchecked.
        BaseAdsProvider existedProvider = providerCache.get(adId);
        if (existedProvider != null) {
            return existedProvider;
        } else {
            BaseAdsProvider newProvider = ProviderFactory.create(adId);
            newProvider.start();
            providerCache.put(adId, newProvider);
            return newProvider;
        }
    }

    /**
     * creates a fresh provider for the ad id, replacing the cached one
     */
    static <T> BaseAdsProvider<T> recreateProvider(@AdSpaceConfig.AdSpaceMarker String adId) {
        // Overwrites any cached entry for the id, so later getOrCreate calls return this new
        // instance.
        BaseAdsProvider newProvider = ProviderFactory.create(adId);
        newProvider.start();
        providerCache.put(adId, newProvider);
        return newProvider;
    }

    public static void preloadAll() {
    }

    public static class ProviderFactory {

        ProviderFactory() {
        }

        /**
         * A switch on a String throws NullPointerException for a null id before any case is tried.
         */
        static BaseAdsProvider create(@AdSpaceConfig.AdSpaceMarker String adId) {
            switch (adId) {
                case "ele_app_splash_ad":
                    return new SplashAdProvider();
                case "ele_order_detail_ad":
                    // The order detail provider passes item maps through unchanged and requests
                    // the 300000 space keys.
                    return new CpmAdsProvider() {
                        @Override
                        public void start() {
                            super.start();
                        }

                        @Override
                        public String[] getDefaultKeys() {
                            return AdSpaceConfig.SPACE_IDS_300000;
                        }

                        @Override
                        public String getTag() {
                            return "OrderDetailAdsDataProvider";
                        }

                        @Override
                        public String getAdId() {
                            return "ele_order_detail_ad";
                        }
                    };
                case "ele_channel_brand_ad":
                    return new ChannelBrandAdProvider();
                default:
                    throw new IllegalArgumentException(adId + ", no map provider");
            }
        }
    }

    public static void clearAll() {

    }
}
