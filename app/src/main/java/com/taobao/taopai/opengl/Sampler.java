/*
 * An immutable set of OpenGL texture sampling parameters, namely the minification and
 * magnification filters and the S and T wrap modes, with three shared presets.
 */
package com.taobao.taopai.opengl;

import android.opengl.GLES30;

public
class Sampler
{
    public static final
    Sampler NEAREST_CLAMP_TO_EDGE = new Sampler(
        GLES30.GL_NEAREST,
        GLES30.GL_NEAREST,
        GLES30.GL_CLAMP_TO_EDGE,
        GLES30.GL_CLAMP_TO_EDGE);

    public static final
    Sampler LINEAR_CLAMP_TO_EDGE = new Sampler(
        GLES30.GL_LINEAR,
        GLES30.GL_LINEAR,
        GLES30.GL_CLAMP_TO_EDGE,
        GLES30.GL_CLAMP_TO_EDGE);

    /**
     * Its minification filter samples mipmaps, so textures used with it need a complete mipmap
     * chain; without one, OpenGL ES treats the texture as incomplete.
     */
    public static final
    Sampler DEFAULT = new Sampler(
        GLES30.GL_NEAREST_MIPMAP_LINEAR,
        GLES30.GL_LINEAR,
        GLES30.GL_REPEAT,
        GLES30.GL_REPEAT);

    /**
     * Each field holds a GL enum value of the kind passed to glTexParameteri.
     */
    public final
    int minFilter;

    public final
    int magFilter;

    public final
    int wrapS;

    public final
    int wrapT;

    public
    Sampler(
        int minFilter,
        int magFilter,
        int wrapS,
        int wrapT)
    {
        this.minFilter = minFilter;
        this.magFilter = magFilter;
        this.wrapS = wrapS;
        this.wrapT = wrapT;
    }

}
