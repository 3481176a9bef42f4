package com.alibaba.triver.kit.api.model;

/**
 * How a title bar shows or hides: at once, by fading, or by sliding.
 */
public enum NavigatorBarAnimType {
    NULL,
    ALPHA,
    TRANS
}
