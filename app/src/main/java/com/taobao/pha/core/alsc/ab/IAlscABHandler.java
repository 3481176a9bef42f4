package com.taobao.pha.core.alsc.ab;

/**
 * 获取AB能力
 */
public interface IAlscABHandler {
    /**
     * AB获取接口
     *
     * @param key          AB的key
     * @param defaultValue 默认值
     * @return 对应value
     */
    boolean getBooleanConfig(String key, boolean defaultValue);
}
