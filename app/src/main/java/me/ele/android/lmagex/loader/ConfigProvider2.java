package me.ele.android.lmagex.loader;

import java.util.Map;

/**
 * 配置提供者接口
 */
public interface ConfigProvider2 extends ServiceModule {

    /**
     * 根据 kv 对的标识查找配置
     *
     * @param namespace kv 集合的标识
     * @param key       key
     * @return value
     */
    String lookup(String namespace, String key);

    /**
     * 根据 kv 对的标识查找配置
     *
     * @param namespace    kv 集合的标识
     * @param key          key
     * @param defaultValue 默认配置
     * @return value
     */
    String lookupWithDefault(String namespace, String key, String defaultValue);

    //返回此名称空间的所有键值对
    Map<String,String> getSection(String namespace);

}
