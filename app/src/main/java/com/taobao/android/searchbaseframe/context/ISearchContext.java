package com.taobao.android.searchbaseframe.context;

import java.util.Map;

/**
 * Mutable key/value store for search parameters. BaseSearchContext returns an empty string for
 * missing keys and a copy from getParamsSnapshot.
 */
public interface ISearchContext {

    /**
     * 清除所有搜索参数
     */
    void clearParams();

    /**
     * 查询某个搜索参数
     *
     * @param key 搜索参数的key
     * @return 搜索参数的value
     */
    String getParam(String key);

    /**
     * 查询某个搜索参数
     *
     * @param key          搜索参数的key
     * @param defaultValue 找不到时的默认值
     * @return 搜索参数的value
     */
    String getParam(String key, String defaultValue);

    /**
     * 设置某个搜索参数
     *
     * @param key   搜索参数key
     * @param value 搜索参数值
     */
    void setParam(String key, String value);

    /**
     * 删除某个搜索参数
     *
     * @param key 搜索参数key
     * @return 删除的value
     */
    String removeParam(String key);


    /**
     * 获取搜索参数map
     *
     * @return 搜索参数dict
     */
    Map<String, String> getParamsSnapshot();
}
