/*
 * Forwards configuration reads, listener registration and the post-login refresh to the
 * ConfigService singleton, so callers depend only on these static methods.
 */
package com.alipay.mobile.columbus.common;

import com.alipay.mobile.columbus.adapter.ConfigChangeListener;
import com.alipay.mobile.columbus.config.ConfigService;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * @description: 服务端配置的代理类
 */
public class ConfigResolver {

	public static final String TAG = "ConfigResolver";

	static {
		ReportUtil.addClassCallTime(7168923);
	}

	/**
	 * 获取配置的值
	 */
	public static String getConfig(String key) {
		return ConfigService.getInstance().getConfig(key);
	}

	/**
	 * 添加配置变更监听
	 */
	public static void addConfigChangeListener(ConfigChangeListener listener) {
		// Null listeners are dropped here, so the service never receives a null registration or
		// removal.
		if (listener != null) {
			ConfigService.getInstance().addConfigChangeListener(listener);
		}
	}

	/**
	 * 移除配置变更监听
	 */
	public static void removeConfigChangeListener(ConfigChangeListener listener) {
		if (listener != null) {
			ConfigService.getInstance().removeConfigChangeListener(listener);
		}
	}

	/**
	 * Logs whether the login switched accounts, then hands the bizId and the switch flag unchanged
	 * to the config service for a refresh.
	 */
	public static void afterLogin(String bizId, boolean isSwitch) {
		LogUtil.info(TAG, "用户登录，是否切换：" + isSwitch);
		ConfigService.getInstance().refreshAfterLogin(bizId, isSwitch);
	}
}
