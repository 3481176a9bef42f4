/*
 * Builds one-entry option maps whose single key maps to Boolean true; both named helpers delegate
 * to flagOf with a fixed key.
 */
package com.lorradex.config5;

import com.lorradex.annotation.VersionInfo;

import java.util.HashMap;
import java.util.Map;

@VersionInfo(version = {0,1,1690,39})
public final class SpNameConfig {

	public static Map<String, Object> noAppidPrefix() {
		return flagOf("no_appid_prefix");
	}

	public static Map<String, Object> keepOriginalSpName() {
		return flagOf("keep_original_sp_name");
	}

	/**
	 * 生成只含一个开关的配置，键为 key，值为 true
	 */
	public static Map<String, Object> flagOf(String key) {
		// Each call returns a new mutable HashMap, so a caller can add keys without touching other
		// results.
		Map<String, Object> config = new HashMap();
		config.put(key, Boolean.valueOf(true));
		return config;
	}
}
