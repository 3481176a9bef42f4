/*
 * Plain holder for the width and height given when creating an external renderer.
 */
package com.taobao.taopai.api.extension;

public class ExternalRendererCreateInfo {
    public int width;
    public int height;
}
