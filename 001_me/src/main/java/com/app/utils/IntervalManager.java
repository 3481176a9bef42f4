/*
 * Holds a lazily created singleton that reads the insertion interval from settings and fetches a
 * Handler from the thread service registered in ConfigHub. parseInterval reads the raw value, and
 * getInterval then replaces non-positive results with 3000.
 */
package com.app.utils;

import android.os.Handler;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.bridge2.ConfigHub;
import com.lorradex.proxy.CsjSettings;
import com.lorradex.proxy.ThreadService;

import org.json.JSONObject;

@VersionInfo(value = {0, 1, 135, 91})
public class IntervalManager {

	private IntervalManager() {
	}

	public volatile static IntervalManager instance;

	// Double-checked locking: the volatile field makes the instance built inside the lock visible
	// to threads that skip the lock.
	public static IntervalManager getInstance() {
		if (instance == null) {
			synchronized (IntervalManager.class) {
				if (instance == null) {
					instance = new IntervalManager();
				}
			}
		}
		return instance;
	}

	public long insertInterval = 3000L;

	/**
	 * 获取处理器
	 */
	public Handler getHandler() {
		return ((ThreadService) ConfigHub.get("thread_service")).getHandler();
	}

	/**
	 * 解析interval
	 */
	public long getInterval(CsjSettings csjSettings) {
		long interval_time = parseInterval(csjSettings);
		// Guards against configured zero or negative values; for example, insert_interval 0 or -5
		// becomes 3000, while 5000 passes through unchanged.
		interval_time = interval_time <= 0 ? 3000L : interval_time;
		return interval_time;
	}

	/**
	 * 从配置中解析 insert_interval
	 * 
	 * @param csjSettings 配置对象
	 */
	public long parseInterval(CsjSettings csjSettings) {
		// 3000 is kept when the settings, their interval config or the insert_interval key is
		// missing.
		long interval = 3000L;
		if (csjSettings != null) {
			JSONObject settings = csjSettings.getIntervalConfig();
			if (settings != null)
				interval = settings
						.optLong("insert_interval", 3000L);
		}
		return interval;
	}

}
