package me.ele.taobao.flash.sale.combo.config;

import com.taobao.orange.OrangeConfig;

import me.ele.taobao.flash.sale.ability.orange.FlashSaleOrangeConfig;

/**
 * Loads the flash sale config namespaces together after launch, so later reads find them loaded.
 */
public final class ComboConfig {

    static final String[] NAMESPACES = {
            FlashSaleOrangeConfig.FLASH_SALE_TAB_URL_NAMESPACE,
            FlashSaleOrangeConfig.TAB_PREFETCH_CONFIG_NAMESPACE,
            FlashSaleOrangeConfig.LOCATION_CONFIG_NAMESPACE,
            FlashSaleOrangeConfig.VORTEX_NAMESPACE,
            FlashSaleOrangeConfig.VORTEX_PREFIX_NAMESPACE,
            FlashSaleOrangeConfig.USER_SESSION_CHECKER_NAMESPACE,
            FlashSaleOrangeConfig.MAP_CONFIG_NAMESPACE,
            FlashSaleOrangeConfig.UNFEELING_NAMESPACE,
            FlashSaleOrangeConfig.PERFORMANCE_EXTENSION_NAMESPACE,
    };

    private ComboConfig() {
    }

    public static void fetchConfigs() {
        OrangeConfig config = OrangeConfig.getInstance();
        for (String namespace : NAMESPACES) {
            config.getConfigs(namespace);
        }
    }
}
