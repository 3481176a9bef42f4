/*
 * Wraps java.lang.reflect lookups in small holder types. find loads a class by name into an RFClz,
 * whose lookups return RFMethod or RFField wrappers that invoke or read the wrapped member. Lookup
 * failures surface as the standard reflective exceptions. The Declared lookups see only members
 * declared on that class, at any visibility, while the others see public members, including
 * inherited ones.
 */
package com.taobao.codetrack.sdk.util;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 反射工具类
 */
public final class RF {

	private RF() {
	}

	/**
	 * Class.forName initializes the class and uses the caller's class loader.
	 */
	public static RFClz find(String className) throws ClassNotFoundException {
		return new RFClz(Class.forName(className));
	}

	public static final class RFField {

		@NonNull
		private final java.lang.reflect.Field field;

		RFField(@NonNull java.lang.reflect.Field field) {
			this.field = field;
		}

		public Object get(Object receiver) throws IllegalAccessException {
			return field.get(receiver);
		}

		/**
		 * A null receiver only works for static fields; an instance field throws
		 * NullPointerException.
		 */
		public Object getStatic() throws IllegalAccessException {
			return field.get(null);
		}

	}

	public static final class RFMethod {

		@NonNull
		private final Method method;

		RFMethod(@NonNull Method method) {
			this.method = method;
			// Accessibility is set once at wrap time, so call can invoke private declared methods;
			// RFField does not do this.
			method.setAccessible(true);
		}

		public Object call(Object receiver, Object... args)
				throws InvocationTargetException, IllegalAccessException {
			return method.invoke(receiver, args);
		}

		/**
		 * Passes a null receiver, which only works for static methods.
		 */
		public Object callStatic(Object... args)
				throws InvocationTargetException, IllegalAccessException {
			return method.invoke(null, args);
		}

	}

	/**
	 * 反射类
	 */
	public static final class RFClz {

		@NonNull
		private final Class<?> mClz;

		RFClz(@NonNull Class<?> mClz) {
			this.mClz = mClz;
		}

		public RFMethod getDeclaredMethod(String name, Class<?>... args)
				throws NoSuchMethodException {
			return new RFMethod(mClz.getDeclaredMethod(name, args));
		}

		public RFMethod getMethod(String name, Class<?>... args)
				throws NoSuchMethodException {
			return new RFMethod(mClz.getMethod(name, args));
		}

		public RFField getField(String name) throws NoSuchFieldException {
			return new RFField(mClz.getField(name));
		}

		public RFField getDeclaredField(String name) throws NoSuchFieldException {
			return new RFField(mClz.getDeclaredField(name));
		}

		/**
		 * Each call builds a new list, with one wrapper per field returned by the class.
		 */
		public List<RFField> getFields() {
			List<RFField> list = new ArrayList<RFField>();
			for (Field field : mClz.getFields()) {
				list.add(new RFField(field));
			}

			return list;
		}

		public List<RFField> getDeclaredFields() {
			List<RFField> list = new ArrayList<RFField>();
			for (Field field : mClz.getDeclaredFields()) {
				list.add(new RFField(field));
			}

			return list;
		}
	}

}
