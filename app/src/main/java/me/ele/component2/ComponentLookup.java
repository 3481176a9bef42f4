/*
 * Looks up three tables that RegistryCentral holds under fixed keys: component builders, interface
 * implementations and component classes. Builder and component lookups walk the superclass chain
 * up to Object, so a class inherits the entry of its nearest registered ancestor. The
 * implementation lookup matches the exact key only. buildComponentBuilder chains the builder
 * lookup with scope selection: it reads the builder's first type argument, narrows the given
 * provider to the matching Application, Activity or Fragment scope, and has a new builder create
 * the Binding. A missing or empty table makes every finder return null.
 */
package me.ele.component2;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.Map;

import me.ele.rc.RegistryCentral;

/**
 * 组件注册表的查找工具：组件、组件构建器与接口实现类
 *
 */
public class ComponentLookup {
	/**
	 * 组件注册表的 key
	 */
	public static final String COMPONENTS_KEY = "ok_components";

	/**
	 * 组件构建器（OKComponentBuilder）注册表的 key
	 */
	public static final String COMPONENT_BUILDERS_KEY = "ok_component_builders";

	/**
	 * 接口实现类注册表的 key
	 */
	public static final String IMPLEMENTS_KEY = "ok_implements";

	private ComponentLookup() {
	}

	/**
	 * 创建组件的绑定 bindings，可以根据组件 类型 去查组件生产器 bindings
	 *
	 * @param componentClass 组件的类型
	 * @param provider       OKProvider 的生命周期的绑定
	 * @return component component binding
	 * @throws ComponentException throws when something wrong.
	 */
	@NonNull
	static Binding buildComponentBuilder(Class<?> componentClass, OKProvider provider) throws ComponentException {
		Class<? extends BindingFactory> builderClass = findBuilderClass(componentClass);
		if (builderClass == null) {
			throw new ComponentException("can not find OKComponentBuilder for %s!!", componentClass);
		}
		try {
			// The builder's first type argument names the scope it needs, so a builder typed over
			// an Activity subclass makes the provider switch to its activity scope.
			Class<?> scope = GenericTypes.getTypeArgument(builderClass, 0);
			OKProvider realProvider = null;
			if (Application.class.isAssignableFrom(scope)) {
				realProvider = provider.toApplicationScope();
			} else if (Activity.class.isAssignableFrom(scope)) {
				realProvider = provider.toActivityScope();
			} else if (Fragment.class.isAssignableFrom(scope)) {
				realProvider = provider.toFragmentScope();
			} else {
				realProvider = provider;
			}
			// A scope conversion yields null when the provider cannot reach that scope, so this
			// case is reported here instead of failing later.
			if (realProvider == null) {
				throw new ComponentException("can not find OKProvider for %s in %s scope ", componentClass, provider.getScope());
			}
			return builderClass.newInstance().create(realProvider.getScopeRef());
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new ComponentException(ex, "build OKComponentBuilder failed %s !!", componentClass);
		}
	}


	/**
	 * 沿继承链查找组件类型对应的 {@link BindingFactory} 实现类
	 *
	 * @param componentClass 组件的类型
	 * @return class of {@link BindingFactory}
	 */
	private static Class<? extends BindingFactory> findBuilderClass(Class<?> componentClass) {
		Map<Object, Class> tableMap = RegistryCentral.map(COMPONENT_BUILDERS_KEY);
		if (tableMap == null || tableMap.isEmpty()) {
			return null;
		}
		Class<?> clazz = componentClass;
		// For example, with only Base registered, looking up Sub extends Base misses on Sub and
		// then hits on Base.
		while (!Object.class.equals(clazz)) {
			Class builderClass = tableMap.get(clazz);
			if (builderClass != null) {
				return builderClass;
			}
			clazz = clazz.getSuperclass();
		}
		return null;
	}

	/**
	 * 自动查找该接口的实现类
	 *
	 * @param interfaceClass 组件的接口类型
	 * @return interfaceClass's implementation
	 */
	@Nullable
	static Class<?> findImplementation(Class<?> interfaceClass) {
		Map<Object, Class> tableMap = RegistryCentral.map(IMPLEMENTS_KEY);
		if (tableMap == null || tableMap.isEmpty()) {
			return null;
		}
		// This is an exact match only, with no walk over super-interfaces.
		return tableMap.get(interfaceClass);
	}

	/**
	 * 自动查找实现类的组件标识
	 *
	 * @param instance 组件类的实例
	 * @return the component identifier
	 */
	@Nullable
	static Class<?> findComponentClass(Object instance) {
		Map<Object, Class> tableMap = RegistryCentral.map(COMPONENTS_KEY);
		if (tableMap == null || tableMap.isEmpty()) {
			return null;
		}
		Class clazz = instance.getClass();
		while (!Object.class.equals(clazz)) {
			Class componentClass = tableMap.get(clazz);
			if (componentClass != null) {
				return componentClass;
			}
			clazz = clazz.getSuperclass();
		}
		return null;
	}
}
