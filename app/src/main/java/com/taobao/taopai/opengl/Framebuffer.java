/*
 * Holds a GL framebuffer name and the width and height it was cached for.
 */
package com.taobao.taopai.opengl;

/**
 * Framebuffer object metadata
 *
 */
public class Framebuffer {

    public final int id;
    public int width;
    public int height;

    Framebuffer(int id) {
        this.id = id;
    }

}
