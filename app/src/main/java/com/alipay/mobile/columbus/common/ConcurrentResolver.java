/*
 * Runs each task on a newly started thread named after the runnable's class, so no threads are
 * reused between calls.
 */
package com.alipay.mobile.columbus.common;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * @description: 线程池代理类
 */
public class ConcurrentResolver {

	static {
		ReportUtil.addClassCallTime(1675636624);
	}

	/**
	 * 在新线程中执行耗时任务
	 */
	public static void execute(int threadType, Runnable runnable) {
		// A null runnable throws here when its class is read, before any thread starts.
		new Thread(runnable, runnable.getClass().getName()).start();
	}
}
