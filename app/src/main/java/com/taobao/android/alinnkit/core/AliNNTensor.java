/*
 * Wraps a native tensor: it holds the native pointer plus the dimension and size values passed to
 * the constructor. Static native factories build tensors from float arrays, ARGB/RGBA pixel arrays
 * and YUV420SP byte buffers, with optional clipping, rotation, format and mode arguments. Instance
 * methods call checkValid before each native call. release sets the pointer to zero, so any later
 * instance call throws instead of reaching native code. tensorInputFromIntData is separate from
 * any tensor instance: it passes a network's native pointer and string arguments to native
 * inference and returns the resulting string.
 */
package com.taobao.android.alinnkit.core;

/**
 * 表示一个运算中间过程中的对象，比如经过某个卷积层的输出数据。
 *
 * @deprecated 不再支持
 */
@Deprecated
public class AliNNTensor {
    private int     mD1;
    private int     mD2;
    private int     mD3;
    private int     mD3step;
    private int     mDims;
    /**
     * Stored exactly as passed in; it is never checked against the product of the dimensions.
     */
    private int     mSize;
    /**
     * Zero marks an unusable tensor, either built with a zero pointer or already released;
     * checkValid depends on this.
     */
    private long    mNativePtr;

    /**
     * ===================
     * Native
     * ===================
     */

    /**
     * @deprecated 不再支持
     */
    @Deprecated
    public static native AliNNTensor nativeCreate1DWithData(int size, float[] floatData);

    /**
     * @deprecated 不再支持
     */
    @Deprecated
    public static native AliNNTensor  nativeCreateFromARGB(int[] argbData, int imgw, int imgh);

    /**
     * @deprecated 不再支持
     */
    @Deprecated
    public static native AliNNTensor  nativeCreateFromRGBA(int[] argbData, int imgw, int imgh);

    /**
     * @deprecated 不再支持
     */
    @Deprecated
    public static native AliNNTensor  nativeCreateFromRGBAWithChannelOrder(int[] rgbaData, int imgw, int imgh, int channel);

    /**
     * @deprecated 不再支持
     */
    @Deprecated
    public static native AliNNTensor  nativeCreateFromYUV420SP(int type, byte[] datasrc, int imgw, int imgh, int rotate, int mode);

    /**
     * @deprecated 不再支持
     */
    @Deprecated
    public static native AliNNTensor  nativeCreateFromYUV420SP(byte[] datasrc, int imgw, int imgh, int rotate, int mode);

    /**
     * @deprecated 不再支持
     */
    @Deprecated
    public static native AliNNTensor  nativeCreateFromYUV420SPWithClipScaleAngle(int type, byte[] datasrc, int imgw, int imgh,
                                                                              int rect_l, int rect_t, int rect_r, int rect_b,
                                                                              int angle);

    /**
     * @deprecated 不再支持
     */
    @Deprecated
    public static native AliNNTensor  nativeCreateFromYUV420SPWithClipScaleAngleNew(int type, byte[] datasrc, int imgw, int imgh,
                                                                                 int rect_l, int rect_t, int rect_r, int rect_b,
                                                                                 int angle, int format);

    /**
     * @deprecated 不再支持
     */
    @Deprecated
    public static native AliNNTensor  nativeCreateFromYUV420SPWithClipScaleAngleNewWithFilterMode(int type, byte[] datasrc, int imgw, int imgh,
                                                                                 int rect_l, int rect_t, int rect_r, int rect_b,
                                                                                 int angle, int format, int mode);

    /**
     * @deprecated 不再支持
     */
    @Deprecated
    public static native void  nativeGetRegionData(long net, int[] regionstart, int[] regionsize, float[] regiondst);

    /**
     * @deprecated 不再支持
     */
    @Deprecated
    public static native void  nativeRelease(long net);

    /**
     * @deprecated 不再支持
     */
    @Deprecated
    public static String tensorInputFromIntData(AliNNNet net, String[] key, String[] dim, String input) {
        // Being static, this call makes no checkValid check; it forwards only the network's
        // pointer.
        return nativeInferenceFromIntData(net.getNativeNetPtr(), key, dim, input);
    }

    /**
     * @deprecated 不再支持
     */
    @Deprecated
    private static native String  nativeInferenceFromIntData(long net, String[] key, String[] dim, String input);

    /**
     * ===================
     *  构造函数
     * ===================
     */

    public AliNNTensor(long nativePtr, int d1, int d2, int d3, int d3step, int dims, int size) {
        // Values are stored without validation, and getRegionData bounds its checks by these
        // dimensions.
        mNativePtr = nativePtr;
        mD1         = d1;
        mD2         = d2;
        mD3         = d3;
        mD3step     = d3step;
        mDims       = dims;
        mSize       = size;
    }

    /**
     * Guards every instance call that reaches native code.
     */
    private void checkValid() {
        if (mNativePtr == 0) {
            throw new RuntimeException("AlinnTensor native pointer is null");
        }
    }

    /**
     * ===================
     *  面向用户接口
     * ===================
     */

    /**
     * 返回 Tensor 对应 native 指针。
     *
     * @return 返回 Tensor 对应 native 指针。
     *
     * @deprecated 不再支持
     */
    @Deprecated
    public long getNativePtr() {
        return mNativePtr;
    }

    /**
     * 获取张量的d1维度的大小。
     *
     * @return 返回张量的d1维度的大小。
     *
     * @deprecated 不再支持
     */
    @Deprecated
    public int getD1() {
        return mD1;
    }

    /**
     * 获取张量的d2维度的大小。
     *
     * @return 返回张量的d2维度的大小。
     *
     * @deprecated 不再支持
     */
    @Deprecated
    public int getD2() {
        return mD2;
    }

    /**
     * 获取张量的d3维度的大小。
     *
     * @return 返回张量的d3维度的大小。
     *
     * @deprecated 不再支持
     */
    @Deprecated
    public int getD3() {
        return mD3;
    }
    /**
     * 获取张量的d3维度中一个step的大小。
     *
     * @return 返回张量的d3维度中一个step的大小。
     *
     * @deprecated 不再支持
     */
    @Deprecated
    public int getD3step() {
        return mD3step;
    }

    /**
     * 获取张量的有效维度的个数。
     *
     * @return 返回张量的有效维度的个数。
     *
     * @deprecated 不再支持
     */
    @Deprecated
    public int getDims() {
        return mDims;
    }

    /**
     * 获取张量中数据的个数。
     *
     * @return 返回张量中数据的个数。
     *
     * @deprecated 不再支持
     */
    @Deprecated
    public int getSize() {
        return mSize;
    }

    /**
     * 释放 Tensor 分配的所有资源，调用后不可再使用此对象
     *
     * @deprecated 不再支持
     */
    @Deprecated
    public void  release() {
        // A second release throws here because the pointer is already zero.
        checkValid();
        nativeRelease(mNativePtr);
        // Zeroing prevents a released pointer from being passed to native code again.
        mNativePtr = 0;
    }

    /**
     * 获取张量数据的一部分。
     *
     * @param regionstart  区域在 d1、d2、d3 上的起点
     * @param regionsize   区域在 d1、d2、d3 上的大小，负数表示到该维度末尾
     * @param regionresult 保存结果的数组
     *
     * @deprecated 不再支持
     */
    @Deprecated
    public void  getRegionData(int[] regionstart, int[] regionsize, float[] regionresult) {
        // The checks below use only the three dimension values stored in this object.
        checkValid();

        // check params
        if (regionstart[0] < 0 || regionstart[0] >= mD1 ||
                regionstart[1] < 0 || regionstart[1] >= mD2 ||
                regionstart[2] < 0 || regionstart[2] >= mD3) {
            // Each start must lie in [0, dimension), for example 0 to 3 when mD1 is 4.
            throw new RuntimeException("dim start param invalid");
        }
        // A zero size is rejected. A negative size passes the bound check because start plus a
        // negative number stays below the dimension, and it is resolved to the dimension's end
        // further down.
        if (regionsize[0] == 0 || regionstart[0] + regionsize[0] > mD1 ||
                regionsize[1] == 0 || regionstart[1] + regionsize[1] > mD2 ||
                regionsize[2] == 0 || regionstart[2] + regionsize[2] > mD3 ) {
            throw new RuntimeException("dim size param invalid");
        }
        // The caller's regionsize array is overwritten in place; for example mD1 = 4, start 1,
        // size -1 becomes 3.
        if (regionsize[0] < 0) {
            regionsize[0] = mD1 - regionstart[0];
        }
        if (regionsize[1] < 0) {
            regionsize[1] = mD2 - regionstart[1];
        }
        if (regionsize[2] < 0) {
            regionsize[2] = mD3 - regionstart[2];
        }
        // Uses the resolved sizes; for example 3 * 2 * 5 = 30 needs a result array of at least 30
        // floats.
        if (regionsize[0]*regionsize[1]*regionsize[2] > regionresult.length) {
            throw new RuntimeException("result array space not enough");
        }

        // 将返回的数据保存到 regionresult 里
        nativeGetRegionData(mNativePtr, regionstart, regionsize, regionresult);
    }

}
