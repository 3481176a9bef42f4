/*
 * Returns a fresh NetWorkAction.RequestBuilder for each request.
 */
package com.taobao.taopai.business.publish.util;

/**
 * 网络请求创建类
 */
public class NetWorkUtil {

    public static NetWorkAction.RequestBuilder makeBuilder() {
        return new NetWorkAction.RequestBuilder();
    }

}
