/*
 * Stand-in for Weex 1.x's Destroyable: a module that frees what it holds when its page goes.
 */
package com.taobao.weex.common;

public interface Destroyable {
    void destroy();
}
