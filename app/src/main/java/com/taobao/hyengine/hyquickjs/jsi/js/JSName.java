package com.taobao.hyengine.hyquickjs.jsi.js;

import com.taobao.hyengine.hyquickjs.jsi.JSContext;

/**
 * js 名字引用
 */
public class JSName extends JSValue {

    /**
     * JSName
     * @param context JSContext
     * @param ptr long
     */
    public JSName(JSContext context, long ptr) {
        // Only wraps an existing native pointer; it holds no Java value of its own.
        super(context, ptr);
    }
}
