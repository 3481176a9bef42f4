/*
 * Fixed position and size of the web component inside its container; the converter adds top and
 * left as offsets and divides width by the page width to get the scale.
 */
package com.taobao.monitor.terminator.ui.h5;

/**
 * 描述H5组件在 在实际容器内的Left,Top,width,height的信息
 */
public class WebViewRatio {

    private final int top;

    private final int left;

    private final int width;

    private final int height;

    public WebViewRatio(int top, int left, int width, int height) {
        this.top = top;
        this.left = left;
        this.width = width;
        this.height = height;
    }

    public int getTop() {
        return top;
    }

    public int getLeft() {
        return left;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

}
