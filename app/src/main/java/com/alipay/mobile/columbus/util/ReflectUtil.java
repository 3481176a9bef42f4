/*
 * Creates objects by reflection, loading the class by full name through the class loader of
 * ReflectUtil and calling its no-argument constructor. Any failure, such as a missing class, no
 * accessible constructor or a constructor that throws, is logged and turns into null.
 */
package com.alipay.mobile.columbus.util;

import android.util.Log;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 反射工具类.
 *
 */
public class ReflectUtil {
    private static final String TAG = "[Questionnaire]ReflectUtil";

    static {
        ReportUtil.addClassCallTime(-158156061);
    }

    /**
     * 创建对象.
     *
     * @param className 完整类名
     * @param <T> 类型
     * @return 对象
     */
    @SuppressWarnings("unchecked")
    public static <T> T newInstance(String className) {
        try {
            Class<?> cls = ReflectUtil.class.getClassLoader().loadClass(
                    className);
            // The cast is unchecked, so a wrong T shows up as a ClassCastException where the
            // caller assigns the result, not here.
            return (T) cls.newInstance();
        } catch (Throwable e) {
            Log.w(TAG, e);
            return null;
        }
    }
}
