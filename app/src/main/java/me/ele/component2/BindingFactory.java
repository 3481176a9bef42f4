package me.ele.component2;

import java.lang.ref.WeakReference;

/**
 * 创建bindings关系的工厂
 *
 */
public interface BindingFactory<T, Target, Key> {
	/**
	 * 根据provider范围的sourceKey 生成一个组件绑定组件的映射关系
	 *
	 * @param ref Bject of {sourceKey}
	 * @return Binding {source...targetKey}
	 */
	Binding<Target, Key> create(WeakReference<T> ref);
}
