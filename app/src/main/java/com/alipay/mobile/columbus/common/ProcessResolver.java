/*
 * Reports process identity from the application context. The current and main process names are
 * both the package name, and the process is always treated as the main one and never as a lite
 * one.
 */
package com.alipay.mobile.columbus.common;

import com.alipay.mobile.columbus.ColumbusService;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * @description: 获取进程名的代理类
 */
public class ProcessResolver {

	static {
		ReportUtil.addClassCallTime(-1010334782);
	}

	/**
	 * 获取当前进程名
	 */
	public static String getProcessName() {
		return ColumbusService.getInstance().getApplicationContext().getPackageName();
	}

	/**
	 * 获取主进程名
	 */
	public static String getMainProcessName() {
		return ColumbusService.getInstance().getApplicationContext().getPackageName();
	}

	/**
	 * 获取是否是小进程
	 */
	public static boolean isLiteProcess() {
		return false;
	}

	public static boolean isMainProcess() {
		return true;
	}
}
