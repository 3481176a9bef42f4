package com.taobao.hyengine.hyquickjs.jsi.java;

/**
 * java 支持方法导出到 JS 侧执行
 */
public class JavaSupport {
}
