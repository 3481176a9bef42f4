package com.taobao.taopai.opengl;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class OpenGL {

    /**
     * Routes a ByteBuffer to the array or direct-memory overload. A buffer that is neither
     * array-backed nor direct uploads nothing.
     */
    public static void glTexImage2D(int target, int level, int internalFormat, int width, int height, int border, int format, int type, ByteBuffer buffer) {
        if (buffer.hasArray()) {
            // backed by a byte-array
            int offset = buffer.arrayOffset() + buffer.position();
            // The array offset includes arrayOffset because a view may start inside its backing
            // array. For example, arrayOffset 8 and position 4 read from index 12.
            glTexImage2D(target, level, internalFormat, width, height, border, format, type, buffer.array(), offset);
        } else if (buffer.isDirect()) {
            // direct buffer, query the address of native memory
            glTexImage2D(target, level, internalFormat, width, height, border, format, type, buffer, buffer.position());
        }
    }

    public native static int glReadPixels(int framebuffer, int format, @NonNull Bitmap bitmap);

    // use the specified range of the byte array
    public native static void glTexImage2D(int target, int level, int internalFormat, int width, int height, int border, int format, int type, byte[] buffer, int offset);

    // get the address of the native memory and pass to gles
    public native static void glTexImage2D(int target, int level, int internalFormat, int width, int height, int border, int format, int type, Buffer buffer, int offset);

}
