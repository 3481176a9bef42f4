/*
 * A mutable handle to an OpenGL texture name, its bind target and its sampler; close deletes the
 * GL texture.
 */
package com.taobao.taopai.opengl;

import android.opengl.GLES20;

import com.taobao.taopai.ref.AtomicRefCounted;

import java.io.Closeable;

public class Texture
    implements Closeable
{
    /**
     * Recycler that closes the wrapped texture when it is invoked, ignoring the int argument.
     */
    static public final
    AtomicRefCounted.Recycler<Texture> RECYCLER = (counted, i) -> counted.get().close();

    public int id;

    public int target;

    public Sampler sampler = Sampler.DEFAULT;

    @Override
    public void close()
    {
        // Must run on a thread whose current GL context owns this texture.
        GLES20.glDeleteTextures(1, new int[]{id}, 0);
    }

}
