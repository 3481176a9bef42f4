package com.taobao.hyengine.hyquickjs.jsi.java;

/**
 * 脚本支持反射调用
 */
public class JSSupport {
}
