/*
 * Stand-in for the inference kit's face result holder (NativeFaceInfo): a native buffer the face
 * network writes its detections into. Here it is a plain direct buffer.
 */
package com.taobao.android.alinnkit.entity;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class NativeFaceInfo {

    private ByteBuffer buffer = ByteBuffer.allocateDirect(0).order(ByteOrder.nativeOrder());

    public ByteBuffer getByteBuffer() {
        return buffer;
    }

    public void release() {
        buffer = null;
    }
}
