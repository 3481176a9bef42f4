/*
 * Reads a field's value by reflection, including private fields, from a class given either as a
 * Class object or by its name.
 */
package com.alibaba.lriver.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Field;

public class ReflectUtil {
    private static transient IpChange $ipChange;

    public static Object getField(Object classNameOrClazz, String fieldValue, Object object) throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException {
		IpChange $ipChange = ReflectUtil.$ipChange;
		Object result;
		if (AndroidInstantRuntime.support($ipChange, "58879")) {
			result = $ipChange.ipc$dispatch("58879", new Object[]{classNameOrClazz, fieldValue, object});
		} else {
			Class<?> clazz = null;
			if (classNameOrClazz instanceof Class) {
				clazz = (Class) classNameOrClazz;
			} else {
				// Anything that is not a Class is turned into a class name with String.valueOf.
				clazz = Class.forName(String.valueOf(classNameOrClazz));
			}

			// Only fields declared on this exact class are found, not inherited ones; pass a null
			// object for a static field.
			Field field = clazz.getDeclaredField(fieldValue);
			field.setAccessible(true);
			result = field.get(object);
		}
		return result;
	}
}
