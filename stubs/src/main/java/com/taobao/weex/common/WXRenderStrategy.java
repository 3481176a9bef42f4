/*
 * Stand-in for Weex 1.x's WXRenderStrategy: how a page's views are appended while it renders.
 */
package com.taobao.weex.common;

public enum WXRenderStrategy {
    APPEND_ASYNC, APPEND_ONCE
}
