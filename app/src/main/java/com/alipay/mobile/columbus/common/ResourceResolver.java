/*
 * Looks up string resources by id and returns an empty string when the lookup fails.
 */
package com.alipay.mobile.columbus.common;

import android.content.res.Resources;

import com.alipay.mobile.columbus.ColumbusService;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 *
 * @description: 资源相关的工具类
 */
public class ResourceResolver {

	private static final String TAG = "ResourceResolver";

	static {
		ReportUtil.addClassCallTime(-1390258265);
	}

	/**
	 * @description: 根据bundle名字获取字符串资源
	 */
	public static String getStrnigOfBundle(int id, String bundleName) {
		String result = "";
		try {
			Resources resources = getBundleResource(bundleName);
			// An unknown id makes getString throw; the catch below logs it, and the method returns
			// the initial empty string.
			result = resources.getString(id);
		} catch (Exception e) {
			LogUtil.warn(TAG, "questionnaire get string resource by bundle name error");
		}
		return result;
	}

	/**
	 * Returns the Resources of the ColumbusService application context for any bundle name passed
	 * in.
	 */
	public static Resources getBundleResource(String bundleName) {
		return ColumbusService.getInstance().getApplicationContext().getResources();
	}
}
