/*
 * Holds a native 2D drawing context created from an AssetManager and drives it with direct
 * byte-buffer parameter sets. Callers build a parameter set with createParameterSet, fill its
 * regions with the static setters, then pass it to doDrawImage. The output layout is configured
 * separately through doSetOutputLayout. Each setter moves the buffer position to a fixed byte
 * offset and writes native-order values there.
 */
package com.taobao.taopai.opengl;

import android.content.res.AssetManager;

import androidx.annotation.NonNull;

import java.io.Closeable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 2D Rendering Context
 */
public class Draw2DContext implements Closeable {

    public static final int IMAGE_FORMAT_NONE = 0;
    public static final int IMAGE_FORMAT_RGBA = 1;
    public static final int IMAGE_FORMAT_YCbCr420SP_IN_RGBA = 2;
    private static final int BYTE_SIZE_TEXTURE = 68;
    private static final int BYTE_SIZE_PARAMETER_SET = 316;
    private static final int BYTE_SIZE_RECT = 16;
    private static final int BYTE_SIZE_IMAGE = 284;

    // byte offsets inside the native parameter set
    private static final int PS_DST_RECT = BYTE_SIZE_RECT;
    private static final int PS_SRC_RECT = 0;
    private static final int PS_IMAGE = BYTE_SIZE_RECT * 2;
    private static final int PS_IMAGE_WIDTH = PS_IMAGE + 4;
    private static final int PS_IMAGE_HEIGHT = PS_IMAGE_WIDTH + 4;
    private static final int PS_IMAGE_TARGET = PS_IMAGE + 4;
    private static final int PS_IMAGE_TEXTURE_LIST = 44;
    /**
     * Address of the native context. It is 0 after close, so a second close does nothing.
     */
    private long nPtr;

    public Draw2DContext(@NonNull AssetManager assets) {
        if (null == assets) {
            throw new NullPointerException();
        }
        nPtr = nInitialize(assets);
    }

    @Override
    public void close() {
        if (0 != nPtr) {
            nDispose(nPtr);
            nPtr = 0;
        }
    }

    public void doSetOutputLayout(int program, int layout, int format) {
        nSetOutputLayout(nPtr, program, layout, format);
    }

    public void doDrawImage(ByteBuffer parameterSet) {
        nDrawImage(nPtr, parameterSet);
    }

    private static native long nInitialize(AssetManager assets);

    private static native void nSetOutputLayout(long nPtr, int program, int vbo, int format);

    private static native void nDrawImage(long nPtr, ByteBuffer paramset);

    private static native void nDispose(long nPtr);

    /**
     * The buffer is direct and uses native byte order so native code can read the fields in place.
     * Its size is BYTE_SIZE_PARAMETER_SET bytes.
     */
    public static ByteBuffer createParameterSet() {
        ByteBuffer paramset = ByteBuffer.allocateDirect(BYTE_SIZE_PARAMETER_SET);
        paramset.order(ByteOrder.nativeOrder());
        return paramset;
    }

    /**
     * Each slot entry is BYTE_SIZE_TEXTURE bytes, so slot 1 starts at 44 + 68 = 112. Each entry
     * holds the texture name followed by every float of colorTransform. The setter leaves the
     * position after the last float written.
     */
    public static void setImageTexture(ByteBuffer paramset, int slot, int texture, float[] colorTransform) {
        paramset.position(PS_IMAGE_TEXTURE_LIST + slot * BYTE_SIZE_TEXTURE);
        paramset.putInt(texture);
        for (float e : colorTransform) {
            paramset.putFloat(e);
        }
    }

    /**
     * The three ints are written back to back at 32, 36 and 40, matching PS_IMAGE_WIDTH and
     * PS_IMAGE_HEIGHT.
     */
    public static void setImage(ByteBuffer paramset, int format, int width, int height) {
        paramset.position(PS_IMAGE);
        paramset.putInt(format);
        paramset.putInt(width);
        paramset.putInt(height);
    }

    /**
     * Writes four floats in the order left, top, right, bottom, filling bytes 16 to 31.
     */
    public static void setDstRect(ByteBuffer paramset, float left, float top, float right, float bottom) {
        paramset.position(PS_DST_RECT);
        paramset.putFloat(left);
        paramset.putFloat(top);
        paramset.putFloat(right);
        paramset.putFloat(bottom);
    }

    /**
     * Uses the same four-float layout as the destination rect, at bytes 0 to 15.
     */
    public static void setSrcRect(ByteBuffer paramset, float left, float top, float right, float bottom) {
        paramset.position(PS_SRC_RECT);
        paramset.putFloat(left);
        paramset.putFloat(top);
        paramset.putFloat(right);
        paramset.putFloat(bottom);
    }
}
