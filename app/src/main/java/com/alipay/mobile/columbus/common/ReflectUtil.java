/*
 * Creates an instance of a class whose name is read from app metadata under the given key, using
 * this class's loader and the no-argument constructor.
 */
package com.alipay.mobile.columbus.common;

import com.alipay.mobile.columbus.ColumbusService;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 使用反射加载类
 */
public class ReflectUtil {

	private static final String TAG = "[Questionnaire]ReflectUtil";

	static {
		ReportUtil.addClassCallTime(-279324916);
	}

	/**
	 * 使用反射加载一个类
	 */
	@SuppressWarnings("unchecked")
	public static <T> T newInstance(String metaDataKey) {
		try {
			String clazz = ColumbusService.getInstance().getMetaDataString(metaDataKey);
			ClassLoader classLoader = ReflectUtil.class.getClassLoader();
			// The cast is unchecked, so a class of the wrong type only fails at the caller's
			// assignment, outside this try.
			return (T) classLoader.loadClass(clazz).newInstance();
		} catch (Throwable e) {
			LogUtil.warn(TAG, e);
		}
		return null;
	}
}
