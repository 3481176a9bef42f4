package com.taobao.hyengine.hyquickjs.jsi.js;

/**
 * A wrapper whose native value is released by delete().
 */
public interface Deletable {
    void delete();
}
