package me.ele.component.magex.provider;

/**
 * 存储服务接口，按类型存取对象
 */
public interface ObjectStore {

    <T> void put(Class<T> type, T instance);

    <T> T get(Class<T> type);
}
