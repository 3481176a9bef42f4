/*
 * Decides whether an event is kept by sampling. Unnamed or priority events always pass, and the
 * others use a per-event rate from the sampling config, falling back to the caller's default. The
 * rate is tested against a lazily created, shared SecureRandom.
 */
package com.app.utils;

import android.os.Build;
import android.text.TextUtils;

import com.lorradex.adevent.EventConfig;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.bridge2.ConfigHub;
import com.lorradex.proxy.BridgeApi;
import com.lorradex.proxy.CsjSettings;

import java.security.SecureRandom;
import java.util.Random;

import org.json.JSONObject;

@VersionInfo(value = {0, 1, 135, 67})
public class Sampler {
	public static volatile Random random;

	/**
	 * 判断事件是否采样
	 * 
	 * @param eventName 事件名称
	 * @param defaultRate 默认采样率
	 */
	public static boolean isSampled(BridgeApi instance, String eventName,
			double defaultRate) {
		if (TextUtils.isEmpty(eventName)
				|| EventConfig.PriorityEventNames.contains(eventName)) {
			return true;
		}
		// Any failure here, such as missing settings or a failed cast, is logged and the event is
		// kept.
		try {
			CsjSettings csjSettings = (CsjSettings) ConfigHub.get("csj_settings", instance);
			JSONObject ratio = csjSettings.getSampleRateConfig();
			if (ratio != null) {
				defaultRate = ratio.optDouble(eventName, defaultRate);
			}
			return passesRatio(defaultRate);
		} catch (Throwable t) {
			Logger2.logDebug("sample throwable:" + t.getMessage());
		}
		return true;
	}

	/**
	 * 根据采样率判断是否通过
	 */
	private static boolean passesRatio(double rate) {
		if (rate >= 1) {
			return true;
		}
		if (rate <= 0) {
			return false;
		}
		// Compares a draw in 0..999999 with the rate scaled to millionths; 0.25 gives 250000, so
		// about a quarter of draws pass.
		return getRandom().nextInt(1000000) < (int) (rate * 1000000);
	}

	/**
	 * 获取随机数生成器
	 */
	private static Random getRandom() {
		if (random != null) {
			return random;
		}
		// On API 26 and up the strong instance is tried first, and if it throws, a default
		// SecureRandom is used. Creation is not locked, so concurrent first calls may each build
		// one, and the last one stored is kept.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			try {
				random = SecureRandom.getInstanceStrong();
				return random;
			} catch (Throwable t) {
			}
		}
		random = new SecureRandom();
		return random;
	}

}
