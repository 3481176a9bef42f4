/*
 * Adds an increment to a shared atomic counter, but only when the given settings exist and report
 * counting as enabled.
 */
package com.app.utils;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.proxy.CsjSettings;

import java.util.concurrent.atomic.AtomicLong;

@VersionInfo(value = {0, 1, 135, 21})
public class CounterUtils {

	/**
	 * 根据配置项开关，累加计数
	 * 
	 * @param counter 计数器
	 * @param count 增量
	 */
	public static void addIfValid(AtomicLong counter, int count,
			CsjSettings cfg) {
		// A null counter is silently skipped, and a negative count lowers the counter.
		if (cfg != null && cfg.isCounterEnabled()) {
			if (counter != null) {
				counter.getAndAdd(count);
			}
		}
	}

}
