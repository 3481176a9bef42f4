package com.baidu.waimai.wmwebplugin.utils;

/**
 * 网页插件json的转换
 **/
public interface Converter<T> {
    /**
     * json转换成java对象
     */
    public T from(String json, Class<? extends T> classOfT);


    /**
     * java对象转换成json
     */
    public String to(T object);
}
