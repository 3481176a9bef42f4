/*
 * Encodes a bitmap as PNG bytes and, when the result is too large for a byte limit, re-encodes
 * ever smaller thumbnails of the original until the bytes fit. shrinkToFit drives the loop and
 * calls compressToBytes for each encoding. A null from encoding or from thumbnail extraction ends
 * the call with null.
 */
package me.ele.marketing.util;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import me.ele.base.utils.StreamUtils;

public final class BitmapShrinker {
    private static final String TAG = "Thumb";

    private static final boolean ENABLED = true;

    /**
     * 将图片压缩到小于指定大小
     *
     * @param bmp     the bitmap
     * @param maxSize the max size in bytes
     * @return the null if failed, else at least one byte
     */
    @Nullable
    public static byte[] shrinkToFit(@NonNull Bitmap bmp, long maxSize) {
        logShrink("---[shrink]------------------------------------------------------------------------");
        logShrink("---[shrink]---bitmap--------------------------" + bmp);
        logShrink("---[shrink]---bitmap.getByteCount-------------" + bmp.getByteCount());
        logShrink("---[shrink]---bitmap.getAllocationByteCount---" + bmp.getAllocationByteCount());
        logShrink("---[shrink]---maxSize-------------------------" + maxSize);

        // The full image is always encoded first, because a non-positive maxSize means no limit
        // and returns these bytes.
        byte[] originalBytes = compressToBytes(bmp);
        if (null == originalBytes) {
            return null;
        }
        if (maxSize <= 0) {
            return originalBytes;
        }
        // milestone: 原图字节数本身就小于最大值, 直接返回, 减少部分计算
        if (originalBytes.length < maxSize) {
            return originalBytes;
        }
        // 第二步: 按照平方根规则, 缩小图片, 直到byte[].length < maxSize
        // 基于原图大小, 逐步缩小图片, 第n次边长缩小为原来的1/sqrt(n), 即面积为原来的1/n
        int originalW = bmp.getWidth();
        int originalH = bmp.getHeight();
        logShrink("---[shrink]---original---width--------------" + originalW);
        logShrink("---[shrink]---original---height-------------" + originalH);
        logShrink("---[shrink]---original---bytes.length-------" + originalBytes.length);

        byte[] imageBytes = originalBytes;
        // Step n scales each side by 1/sqrt(n), leaving 1/n of the area. For a 1000x800 image, n=2
        // gives 707x566 and n=3 gives 577x462. Each step scales from the original bmp, so rounding
        // does not compound.
        int n = 2; // sqrt(n) 起始缩小倍率(即面积的1/2), 每次加一, 即面积依次为原图的1/2,1/3,1/4...
        double ratio;
        int shrunkenW;
        int shrunkenH;
        // The loop stops only when the length is strictly below maxSize, which is the same test as
        // the early return above.
        while (imageBytes.length >= maxSize) {
            ratio = 1D / Math.sqrt(n);
            shrunkenW = Long.valueOf(Math.round(originalW * ratio)).intValue();
            shrunkenH = Long.valueOf(Math.round(originalH * ratio)).intValue();
            logShrink("---[shrink]---shrunken---ratio--------------" + ratio);
            logShrink("---[shrink]---shrunken---shrunkenW----------" + shrunkenW);
            logShrink("---[shrink]---shrunken---shrunkenH----------" + shrunkenH);

            // Both sides use the same ratio, so extractThumbnail's center crop removes at most
            // rounding pixels.
            Bitmap pieceBmp = ThumbnailUtils.extractThumbnail(bmp, shrunkenW, shrunkenH);
            if (null == pieceBmp) {
                return null;
            }
            imageBytes = compressToBytes(pieceBmp);
            // Only the encoded bytes of the thumbnail are kept, so it is recycled at once; bmp is
            // never recycled here and stays with the caller.
            pieceBmp.recycle(); // pieceBmp should not be null
            if (null == imageBytes) {
                return null;
            }
            logShrink("---[shrink]---shrunken---bytes.length-------" + imageBytes.length);
            n++;
        }
        return imageBytes;
    }

    @Nullable
    private static byte[] compressToBytes(@NonNull Bitmap bmp) {
        byte[] result = null;
        logShrink("---[bytes]-------------------------------------------------------------------------");
        logShrink("---[bytes]---bmp--------------------------" + bmp);
        logShrink("---[bytes]---bmp.getByteCount-------------" + bmp.getByteCount());
        logShrink("---[bytes]---bmp.getAllocationByteCount---" + bmp.getAllocationByteCount());

        OutputStream os = null;
        try {
            os = new ByteArrayOutputStream();
            // PNG is lossless and ignores the quality value of 100, which is why shrinkToFit
            // reduces the pixel count instead.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
            os.flush();
            ByteArrayOutputStream baos = (ByteArrayOutputStream) os; // it can be a ByteArrayOutputStream
            result = baos.toByteArray(); // should not null
        } catch (Throwable e) {
            logError("---[bytes]---error---" + e);
        } finally {
            if (null != os) {
                StreamUtils.closeQuietly(os);
            }
        }
        return result;
    }

    private static void logShrink(@NonNull String message) {
        MarketingLog.info(TAG, message);
    }

    private static void logError(@NonNull String message) {
        MarketingLog.error(TAG, message);
    }
}
