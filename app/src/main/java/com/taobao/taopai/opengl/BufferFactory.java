/*
 * Creates GL textures and array buffers from camera frames, float arrays and bitmaps. Methods
 * starting with "do" call GLES20 directly, so they must run on a thread whose GL context is
 * current, while fromFloatArray only posts the GL work to the command queue. Every ArrayBuffer
 * made here gets the same queue, so its later close also runs there.
 */
package com.taobao.taopai.opengl;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.taobao.taopai.ref.AtomicRefCounted;
import com.taobao.taopai.ref.PassRef;
import com.taobao.tixel.api.media.android.BitmapLoader;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

public class BufferFactory {

    private static final String TAG = "BufferFactory";

    private final BitmapLoader bitmapLoader;
    private final DefaultCommandQueue commandQueue;

    public BufferFactory(DefaultCommandQueue commandQueue, BitmapLoader bitmapLoader) {
        this.commandQueue = commandQueue;
        this.bitmapLoader = bitmapLoader;
    }

    /**
     * Returns two textures: index 0 holds the luma plane and index 1 the interleaved chroma plane.
     * The caller's reference to the buffer is consumed.
     */
    public Texture[] doCreateNV21(@PassRef AtomicRefCounted<ByteBuffer> buffer, int width, int height) {
        final Texture[] textures = new Texture[2];
        textures[0] = new Texture();
        textures[1] = new Texture();

        doUploadNV21(textures, buffer, width, height);

        return textures;
    }

    private void doUploadNV21(Texture[] textures, @PassRef AtomicRefCounted<ByteBuffer> counted, int width, int height) {
        /**
         * Specifies the alignment requirements for the start of each pixel
         * row in memory. The allowable values are 1 (byte-alignment),
         * 2 (rows aligned to even-numbered bytes), 4 (word-alignment), and 8 (rows start on double-word boundaries).
         */
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);

        {
            int[] textureIds = new int[2];
            GLES20.glGenTextures(2, textureIds, 0);
            textures[0].id = textureIds[0];
            textures[1].id = textureIds[1];
        }

        final ByteBuffer buffer = counted.get();
        final int position = buffer.position();
        // Both planes are read relative to the buffer's current position, not from zero.
        int offset = position;
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0].id);
        OpenGL.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height,
                0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, buffer);

        // The chroma plane starts after width*height luma bytes; for 640x480 that is 307200 bytes
        // past the start.
        offset += width * height;
        buffer.position(offset);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[1].id);
        // Each LUMINANCE_ALPHA texel takes two bytes, one chroma pair; 640x480 gives 320x240
        // texels, or 153600 bytes.
        OpenGL.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE_ALPHA, width / 2, height / 2,
                0, GLES20.GL_LUMINANCE_ALPHA, GLES20.GL_UNSIGNED_BYTE, buffer);

        // Restores the caller's position after the second upload moved it.
        buffer.position(position);

        // Drops the reference handed in by the caller once both uploads have read the data.
        counted.release();
    }

    /**
     * Returns the buffer at once; its GL object is created and filled later on the command queue.
     */
    public ArrayBuffer fromFloatArray(float[] values) {
        final ArrayBuffer buffer = new ArrayBuffer(commandQueue);
        commandQueue.enqueue(new Runnable() {

            @Override
            public void run() {
                doUpload(buffer, values);
            }
        });
        return buffer;
    }

    /**
     * Uploads at once on the calling thread with static-draw usage.
     */
    public ArrayBuffer doCreateArrayBuffer(float[] values) {
        final FloatBuffer value = FloatBuffer.wrap(values);
        return doCreateArrayBuffer(value);
    }

    public ArrayBuffer doCreateArrayBuffer(Buffer value) {
        ArrayBuffer buffer = new ArrayBuffer(commandQueue);
        int[] vbos = new int[1];
        GLES20.glGenBuffers(1, vbos, 0);
        buffer.id = vbos[0];
        buffer.doUpdate(value, value.remaining(), GLES20.GL_STATIC_DRAW);
        return buffer;
    }

    /**
     * Passing null data only reserves length bytes of uninitialized storage, to be filled later
     * with the given usage.
     */
    public ArrayBuffer doCreateArrayBuffer(int length,int usage) {
         ArrayBuffer buffer = new ArrayBuffer(commandQueue);
         int[] vbos = new int[1];
        GLES20.glGenBuffers(1, vbos, 0);
        buffer.id = vbos[0];
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, buffer.id);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, length , null, usage);
        return buffer;
    }

    /**
     * Runs on the command queue; until it does, the buffer's id stays 0.
     */
    private void doUpload(ArrayBuffer buffer, float[] values) {
        int[] vbos = new int[1];
        GLES20.glGenBuffers(1, vbos, 0);
        buffer.id = vbos[0];

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, buffer.id);

        FloatBuffer value = FloatBuffer.wrap(values);
        // Size is in bytes, four per float; 8 floats give 32 bytes.
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, values.length * 4, value, GLES20.GL_STATIC_DRAW);
    }

    public Texture doCreateTexture(String url) throws Exception {
        // Blocks the calling thread until the loader delivers the image; loader errors are thrown
        // out of this method.
        Object imageSource = bitmapLoader.loadBitmap(url).blockingGet();
        Bitmap bitmap = bitmapLoader.getBitmap(imageSource);
        try {
            return doCreateTexture(bitmap);
        } finally {
            // The image is released in finally, so it is freed even if the upload throws.
            bitmapLoader.releaseBitmap(imageSource);
        }
    }

    public Texture doCreateTexture(Bitmap bitmap) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);

        // GLUtils takes the texture format and type from the bitmap itself.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);

        Texture texture = new Texture();
        texture.id = textures[0];
        return texture;
    }
}
