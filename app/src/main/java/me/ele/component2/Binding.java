package me.ele.component2;

/**
 * 对{sourceKey,targetKey} 的映射关系的描述
 *
 */
public interface Binding<Target, Key> {
	/**
	 * 获取当前源对象的key
	 */
	Key getKey();

	/**
	 * 获取当前源对象的实例
	 */
	Target getTarget();
}
