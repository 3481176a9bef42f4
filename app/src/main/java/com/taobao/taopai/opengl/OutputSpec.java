/*
 * Plain holder for a draw target: the framebuffer id, the viewport rectangle and the RenderOutput.
 * setViewport sets all four viewport fields in one call.
 */
package com.taobao.taopai.opengl;

public class OutputSpec {

    public int framebuffer;
    public int viewportX;
    public int viewportY;
    public int viewportWidth;
    public int viewportHeight;
    public RenderOutput output;

    public void setViewport(int x, int y, int width, int height) {
        this.viewportX = x;
        this.viewportY = y;
        this.viewportWidth = width;
        this.viewportHeight = height;
    }
}
