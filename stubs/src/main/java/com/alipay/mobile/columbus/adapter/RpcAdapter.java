package com.alipay.mobile.columbus.adapter;

/**
 * Stands in for the questionnaire SDK's RpcAdapter interface, which the host implements and the
 * SDK finds by its class name in the meta-data.
 */
public interface RpcAdapter {

    <T> T getRpcProxy(Class<T> cls);
}
