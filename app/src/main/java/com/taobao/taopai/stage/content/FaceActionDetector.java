/*
 * Wraps a native face action detector behind a handle that the constructor creates and close
 * releases. update passes a frame's shared storage and face count to the native side. getFaceState
 * then returns a per-face bit flag, which is read with hasBit.
 */
package com.taobao.taopai.stage.content;

import java.io.Closeable;
import java.nio.ByteBuffer;

public class FaceActionDetector implements Closeable {
    private long nPtr;

    public FaceActionDetector() {
        nPtr = nInitialize();
    }

    /**
     * 更新人脸动作识别
     */
    public void update(ResourceView resource) {
        selfGuard();
        nUpdate(nPtr, resource.getStorage(), resource.getCount());
    }

    /**
     * 获取指定索引人脸的动作
     * 返回 flag 的某个二进制位表示某个动作
     */
    public int getFaceState(int faceIndex) {
        selfGuard();
        return nGetFaceState(nPtr, faceIndex);
    }

    /**
     * Throws IllegalStateException after close, or when nInitialize returned 0.
     */
    private void selfGuard() {
        if (0 != nPtr) {
            return;
        }

        throw new IllegalStateException();
    }

    @Override
    public void close() {
        // Zeroing the handle makes a second close a no-op.
        if (0 != nPtr) {
            nClose(nPtr);
            nPtr = 0;
        }
    }

    /**
     * For example, flag 9 (binary 1001) with bit 3 gives 9 & 8 = 8, which is > 0, so the result is
     * true.
     */
    public static boolean hasBit(int flag, int bit) {
        return (flag & (1 << bit)) > 0;
    }

    private static native long nInitialize();

    private static native int nClose(long nptr);

    private static native void nUpdate(long nptr, ByteBuffer data, int count);

    private static native int nGetFaceState(long nptr, int index);
}
