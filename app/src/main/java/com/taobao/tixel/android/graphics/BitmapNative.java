/*
 * Thin Java front for native bitmap calls: it reads a bitmap's layout into an int array, locks and
 * unlocks its pixel memory as a ByteBuffer, and copies rows from a buffer into an ARGB_8888
 * bitmap. Arguments are checked in Java before each native call, and the native status or buffer
 * is returned unchanged. The info array written by getInfo or lockPixels is read back through
 * getWidth, getHeight, getStride and getFormat, which fix its slot order.
 */
package com.taobao.tixel.android.graphics;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.nio.ByteBuffer;
import java.util.Objects;

public class BitmapNative {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1470111186);
    }

    /**
     * Fills currentInfo and returns a native status code. Callers reach it only through getInfo,
     * which checks the array length first.
     */
    private static native int nGetInfo(Bitmap bitmap, @NonNull int[] currentInfo);

    private static native ByteBuffer nLockPixels(Bitmap bitmap, @Nullable int[] outInfo);

    private static native int nUnlockPixels(Bitmap bitmap);

    private static native int nCopyPixelsFromBufferByLine(
            @NonNull Bitmap bitmap,
            @NonNull ByteBuffer src,
            int srcStride,
            int destStartLine,
            int srcHeight);

    /**
     * These accessors use this slot layout: 0 width, 1 height, 2 stride, 3 format. The length
     * checks require a fifth slot, but none of the accessors read it.
     */
    public static int getWidth(@NonNull int[] info) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179911")) {
            return (Integer) change.ipc$dispatch("179911", new Object[]{info});
        }
        return info[0];
    }

    public static int getStride(@NonNull int[] info) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179904")) {
            return (Integer) change.ipc$dispatch("179904", new Object[]{info});
        }
        return info[2];
    }

    public static int getHeight(@NonNull int[] info) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179878")) {
            return (Integer) change.ipc$dispatch("179878", new Object[]{info});
        }
        return info[1];
    }

    public static int getFormat(@NonNull int[] info) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179860")) {
            return (Integer) change.ipc$dispatch("179860", new Object[]{info});
        }
        return info[3];
    }

    @Nullable
    public static int getInfo(@NonNull Bitmap bitmap, @NonNull int[] outInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179888")) {
            return (Integer) change.ipc$dispatch("179888", new Object[]{bitmap, outInfo});
        }
        Objects.requireNonNull(bitmap);
        Objects.requireNonNull(outInfo);
        // Requires at least five slots even though the accessors read only four; a shorter array
        // throws before any native code runs.
        if (outInfo.length < 5) {
            throw new IndexOutOfBoundsException();
        }

        return nGetInfo(bitmap, outInfo);
    }

    @Nullable
    public static ByteBuffer lockPixels(
            @NonNull Bitmap bitmap,
            @Nullable int[] outInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179922")) {
            return (ByteBuffer) change.ipc$dispatch("179922", new Object[]{bitmap, outInfo});
        }
        Objects.requireNonNull(bitmap);

        // outInfo may be null when only the buffer is wanted. If it is given, it must have the
        // same five slots as in getInfo.
        if (outInfo != null && outInfo.length < 5) {
            throw new IndexOutOfBoundsException();
        }

        return nLockPixels(bitmap, outInfo);
    }

    public static int unlockPixels(@NonNull Bitmap bitmap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179928")) {
            return (Integer) change.ipc$dispatch("179928", new Object[]{bitmap});
        }
        Objects.requireNonNull(bitmap);

        // Returns the native status code unchanged.
        return nUnlockPixels(bitmap);
    }

    public static int copyPixelsFromBufferByLine(
            @NonNull Bitmap bitmap,
            @NonNull ByteBuffer src,
            int srcStride,
            int destStartLine,
            int srcHeight) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179852")) {
            return (Integer) change.ipc$dispatch("179852",
                    new Object[]{bitmap, src, srcStride, destStartLine, srcHeight});
        }
        // Only ARGB_8888 bitmaps reach native code; any other config, including a null one, throws
        // UnsupportedOperationException. src, srcStride, destStartLine and srcHeight are not
        // checked on this side.
        if (Bitmap.Config.ARGB_8888 != bitmap.getConfig()) {
            throw new UnsupportedOperationException();
        }

        return nCopyPixelsFromBufferByLine(
            bitmap, src, srcStride, destStartLine, srcHeight);
    }
}
