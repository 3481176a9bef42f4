/*
 * Reads AB-test and configuration values through the adapters held by TLiveAdapter, and returns
 * the caller's default when an adapter is absent.
 */
package com.taobao.taolive.sdk.utils;

import com.taobao.taolive.sdk.adapter.TLiveAdapter;

public class TBLiveConfig {

	public static final String TBLIVE_AB_GROUP = "taolive";
	public static final String TBLIVE_ORANGE_GROUP = "tblive";
	
	/**
	 * 获取ab值
	 * @param awKey 配置名
	 * @param defaultValue 默认值
	 */
	public static String getABConfig(String awKey, String defaultValue) {
		if (TLiveAdapter.getInstance().getAbTestAdapter() != null) {
			// The same key is passed as both the second and third argument of activate, under the
			// taolive group.
			return TLiveAdapter.getInstance().getAbTestAdapter().activate(TBLIVE_AB_GROUP, awKey, awKey, defaultValue);
		} else {
			return defaultValue;
		}
	}

    /**
     * 获取orange配置
     * @param key 配置名
     * @param defaultValue 默认值
     */
	public static String getOrangeConfig(String key, String defaultValue) {
		if (TLiveAdapter.getInstance().getLiveConfig() != null) {
			// Looks the key up in the tblive group, with defaultValue passed through as the
			// fallback.
			return TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP, key, defaultValue);
		} else {
			return defaultValue;
		}
	}
}
