package com.taobao.android.weex_framework.ui;

/**
 * A width and height in pixels.
 */
public class CGSize {
    public final float width;
    public final float height;

    public CGSize(float width, float height) {
        this.width = width;
        this.height = height;
    }
}
