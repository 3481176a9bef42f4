package com.alibaba.ut.comm;

/**
 * Receives the type, method name and arguments of each invocation.
 */
public interface InvokeJsListener {

    /**
     * 方法调用
     * @param type 类型
     * @param method 方法名
     * @param args 参数
     */
    void onInvoked(String type, String method, Object args);
}
