package com.taobao.android.weex_framework.ui;

/**
 * A rendered node as the animation module sees it: only the values that animations change.
 */
public interface INode {

    /** The current opacity, 0 (transparent) to 1 (opaque). */
    float getOpacity();

    void setOpacity(float opacity);
}
