/*
 * Base for CPM providers whose result is the slot's CpmAdData map, returned unchanged by
 * convertData. configure keeps the base configuration, so subclasses only supply the slot id and
 * the keys.
 */
package me.ele.o2oads.provider;

import java.util.Map;

import me.ele.o2oads.cpm.CpmAdConfigBuilder;
import me.ele.o2oads.cpm.CpmAdData;

/**
 * CPM广告数据提供者，每个子类对应一种广告
 */
public abstract class CpmAdsDataProvider extends BaseAdsDataProvider {

    static final String PROVIDER_NAME = "CpmAdsDataProvider";

    CpmAdsDataProvider() {
    }

    @Override
    protected void configure(CpmAdConfigBuilder configBuilder) {
        super.configure(configBuilder);
    }

    /**
     * 直接透传返回的广告数据
     */
    Map<String, CpmAdData> passThrough(Map<String, CpmAdData> cpmAdDataMap){
        return cpmAdDataMap;
    }

    @Override
    Object convertData(Map map){
        return passThrough(map);
    }
}
