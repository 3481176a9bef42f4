package me.ele.component2;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import p.r.o.x.y.PrivacyApi;

/**
 * 将接收者注入到其所在作用域（Activity、Fragment、Application）对应的组件中：
 * 按接收者类型查找组件中的单参数方法，并通过反射调用。
 *
 */
public class EventBinder {
	/**
	 * One Invoker per receiver runtime class, kept for the life of the process; entries are never
	 * removed.
	 */
	private static final Map<Class<?>, Invoker> INVOKERS_BY_CLASS = new LinkedHashMap<>();

	private EventBinder() {
	}

	/**
	 * 将接收者绑定到 Activity 中
	 *
	 * @param receiver receiver to bind to the given activity.
	 * @param activity activity scope of the receiver.
	 */
	public static void bindToActivity(@Nullable Object receiver, @Nullable Activity activity) {
		bindUnchecked(receiver, activity);
	}

	/**
	 * 将 Activity 绑定到自身作用域中
	 *
	 * @param activity target
	 */
	public static void bindActivity(@Nullable Activity activity) {
		bindUnchecked(activity, activity);
	}

	/**
	 * Bind the given receiver to a fragment.
	 *
	 * @param receiver receiver to bind to the given fragment.
	 * @param fragment fragment scope of the receiver.
	 */
	public static void bindToFragment(@Nullable Object receiver, @Nullable Fragment fragment) {
		bindUnchecked(receiver, fragment);
	}

	/**
	 * 将 Fragment 绑定到自身作用域中
	 *
	 * @param fragment target
	 */
	public static void bindFragment(@Nullable Fragment fragment) {
		bindUnchecked(fragment, fragment);
	}

	/**
	 * 将接收者绑定到 Application 中
	 *
	 * @param receiver receiver to bind to the given application
	 * @param app      application scope of the receiver.
	 */
	public static void bindToApplication(@Nullable Object receiver, @Nullable Application app) {
		bindUnchecked(receiver, app);
	}

	/**
	 * 将 Application 绑定到自身作用域中
	 *
	 * @param application target
	 */
	public static void bindApplication(@Nullable Application application) {
		bindUnchecked(application, application);
	}

	/**
	 * 绑定生命周期管理的通用方法
	 */
	static void bindUnchecked(@Nullable Object receiver, @Nullable Object scopeObject) {
		if (receiver == null) {
			return;
		}
		if (scopeObject == null) {
			return;
		}
		if (receiver.getClass().isPrimitive()) {
			return;
		}
		// Scope resolution here goes through OKProvider.getOrCreate, while the scoped path uses
		// OKProvider.obtain.
		getInvoker(receiver).invokeStandard(receiver, scopeObject);
	}

	/**
	 * 通过 {@link OKProvider#obtain} 获取注入器进行绑定，获取 Invoker 时不加锁
	 *
	 * @param receiver    bind target
	 * @param scopeObject scope of the receiver
	 */
	static void bindScopedUnchecked(@Nullable Object receiver, @Nullable Object scopeObject) {
		if (receiver == null) {
			return;
		}
		if (scopeObject == null) {
			return;
		}
		if (receiver.getClass().isPrimitive()) {
			return;
		}
		getCachedInvoker(receiver).invokeScoped(receiver, scopeObject);
	}

	/**
	 * 根据接收类对象获取 {@link Invoker}，按配置以类对象或全局缓存加锁
	 *
	 * @param receiver bind target
	 */
	private static Invoker getInvoker(@NonNull Object receiver) {
		Class<?> clazz = receiver.getClass();
		// With syncByClass set, each receiver class has its own lock, so different classes build
		// invokers in parallel. Otherwise one global lock serializes all of them.
		if (OKProvider.syncByClass.get()) {
			synchronized (clazz) {
				return createInvoker(clazz, receiver);
			}
		} else {
			synchronized (INVOKERS_BY_CLASS) {
				return createInvoker(clazz, receiver);
			}
		}
	}

	/**
	 * 获取已缓存的 Invoker，不存在时创建
	 */
	private static Invoker createInvoker(@NonNull Class<?> clazz, @NonNull Object receiver) {
		// The check and the insert must run under the same lock, or one class could get two
		// Invokers.
		Invoker invoker = INVOKERS_BY_CLASS.get(clazz);
		if (invoker != null) {
			return invoker;
		}
		// An Invoker with a null method is cached too, so a class without a matching component
		// method is not searched again.
		invoker = new Invoker(receiver);
		INVOKERS_BY_CLASS.put(receiver.getClass(), invoker);
		return invoker;
	}

	private static Invoker getCachedInvoker(@NonNull Object receiver) {
		Invoker invoker = INVOKERS_BY_CLASS.get(receiver.getClass());
		if (invoker != null) {
			return invoker;
		}
		invoker = new Invoker(receiver);
		INVOKERS_BY_CLASS.put(receiver.getClass(), invoker);
		return invoker;
	}

	/**
	 * Holds the component method that takes the receiver as its only argument, resolved once per
	 * receiver class.
	 */
	public static class Invoker {
		// 缓存 组件类 -> (参数类型 -> 单参数方法) 的映射
		private static final ConcurrentHashMap<Class<?>, Map<Class<?>, Method>> METHOD_CACHE = new ConcurrentHashMap<>();
		// 组件中以接收者类型为唯一入参的方法
		private Method method;

		private Invoker(Object receiver) {
			// A null component class leaves method null, which makes both invoke paths do nothing.
			method = findMethod(receiver.getClass(), ComponentLookup.findComponentClass(receiver));
		}

		/**
		 * @param receiverClass 接收器类
		 * @param componentKey  接收器所组件对应的设置的 key
		 * @return method 允许回调接收器的方法。
		 */
		private Method findMethod(Class<?> receiverClass, Class<?> componentKey) {
			if (componentKey == null) {
				return null;
			}
			Map<Class<?>, Method> methodMap = getMethodMap(componentKey);
			Class<?> clazz = receiverClass;
			// The most specific receiver type wins: a method taking the exact runtime class beats
			// one taking a superclass. Methods whose parameter is an interface or Object never
			// match.
			while (!Object.class.equals(clazz)) {
				if (methodMap.containsKey(clazz)) {
					return methodMap.get(clazz);
				}
				clazz = clazz.getSuperclass();
			}
			return null;
		}

		/**
		 * 获取方法的映射表
		 *
		 * @param componentKey {@link ComponentLookup#COMPONENTS_KEY} 所表示的元素
		 * @return 参数类型到单参数方法的映射
		 */
		private Map<Class<?>, Method> getMethodMap(Class<?> componentKey) {
			// The same syncByClass choice as for invokers: either a lock per component class or
			// one global lock.
			if (OKProvider.syncByClass.get()) {
				synchronized (componentKey) {
					return buildMethodMap(componentKey);
				}
			} else {
				synchronized (METHOD_CACHE) {
					return buildMethodMap(componentKey);
				}
			}
		}

		private Map<Class<?>, Method> buildMethodMap(@NonNull Class<?> componentKey) {
			Map<Class<?>, Method> methodMap = METHOD_CACHE.get(componentKey);
			if (methodMap != null) {
				return methodMap;
			}
			methodMap = new HashMap<>();
			// getMethods returns only public methods, inherited ones included. When two one-arg
			// methods share a parameter type, the later one overwrites the earlier, and getMethods
			// order is unspecified.
			Method[] methods = componentKey.getMethods();
			for (Method method : methods) {
				Class<?>[] parameterTypes = method.getParameterTypes();
				if (parameterTypes.length == 1) {
					methodMap.put(parameterTypes[0], method);
				}
			}
			METHOD_CACHE.put(componentKey, methodMap);
			return methodMap;
		}


		void invokeStandard(Object receiver, Object scopeObject) {
			if (method == null) {
				return;
			}
			try {
				// The method is invoked on the binding's target, with the receiver as its single
				// argument.
				Binding binding = OKProvider.getOrCreate(scopeObject).injectorOf(receiver);
				PrivacyApi.invoke(method, binding.getTarget(), receiver);
				// release runs only after a successful invoke. Any exception skips it and is only
				// printed.
				if (receiver instanceof Releasable2) {
					((Releasable2) receiver).release();
				}
			} catch (Exception ignore) {
				ignore.printStackTrace();
			}
		}


		void invokeScoped(Object receiver, Object scopeObject) {
			if (method == null) {
				return;
			}
			try {
				Binding binding = OKProvider.obtain(scopeObject).injectorOf(receiver);
				PrivacyApi.invoke(method, binding.getTarget(), receiver);
				if (receiver instanceof Releasable2) {
					((Releasable2) receiver).release();
				}
			} catch (Exception ignore) {
				ignore.printStackTrace();
			}
		}
	}
}
