/*
 * Encodes a Bitmap as PNG and, when the result is not below a given byte limit, re-encodes ever
 * smaller thumbnails of it until the PNG fits. compressToMaxSize drives the loop, and toPngBytes
 * does each encoding. Both log their progress through MarketingLog under the "Thumb" tag. Each
 * method first checks whether $ipChange handles its key and, if so, returns what
 * ipChange.ipc$dispatch gives instead.
 */
package me.ele.marketing.util;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.ByteArrayOutputStream;

import me.ele.base.utils.IoUtils;

public final class ThumbCompressor {

    private static transient IpChange $ipChange;

    private static final String TAG = "Thumb";

    private static final boolean LOG_ENABLED = true;

    /**
     * Returns null if any encoding or thumbnail step fails. A maxSize of zero or less disables the
     * limit, and a first encoding already below maxSize is returned unscaled. The test is strictly
     * less than, so a PNG of exactly maxSize bytes is still shrunk.
     */
    @Nullable
    public static byte[] compressToMaxSize(@NonNull Bitmap bitmap, long maxSize) {
        IpChange ipChange = $ipChange;
        boolean supported = AndroidInstantRuntime.support(ipChange, "24261");
        if (supported) {
            return (byte[]) ipChange.ipc$dispatch("24261", new Object[]{bitmap, maxSize});
        } else {
            logShrink("---[shrink]------------------------------------------------------------------------");
            logShrink("---[shrink]---bitmap--------------------------" + bitmap);
            logShrink("---[shrink]---bitmap.getByteCount-------------" + bitmap.getByteCount());
            logShrink("---[shrink]---bitmap.getAllocationByteCount---" + bitmap.getAllocationByteCount());

            logShrink("---[shrink]---maxSize-------------------------" + maxSize);
            byte[] bytes = toPngBytes(bitmap);
            if (bytes == null) {
                return null;
            } else if (maxSize <= 0L) {
                return bytes;
            } else if ((long) bytes.length < maxSize) {
                return bytes;
            } else {
                // Each pass scales from these original dimensions rather than from the previous
                // thumbnail, so rounding does not build up. The loop ends when a PNG drops below
                // maxSize or when a step fails with null.
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                logShrink("---[shrink]---original---width--------------" + width);
                logShrink("---[shrink]---original---height-------------" + height);
                logShrink("---[shrink]---original---bytes.length-------" + bytes.length);
                Bitmap shrunken;
                // each pass shrinks the area to 1/i of the original
                for (int i = 2; (long) bytes.length >= maxSize; ++i) {
                    // For a 1000x800 bitmap, the pass with i = 2 uses a ratio of about 0.7071 and
                    // asks for 707x566, and the pass with i = 3 uses about 0.5774 and asks for
                    // 577x462.
                    double ratio = 1.0D / Math.sqrt((double) i);
                    int shrunkenW = Long.valueOf(Math.round((double) width * ratio)).intValue();
                    int shrunkenH = Long.valueOf(Math.round((double) height * ratio)).intValue();
                    logShrink("---[shrink]---shrunken---ratio--------------" + ratio);
                    logShrink("---[shrink]---shrunken---shrunkenW----------" + shrunkenW);
                    logShrink("---[shrink]---shrunken---shrunkenH----------" + shrunkenH);
                    // extractThumbnail scales and center-crops the source to the requested size;
                    // because both sides use the same ratio, the crop removes little beyond
                    // rounding.
                    shrunken = ThumbnailUtils.extractThumbnail(bitmap, shrunkenW, shrunkenH);
                    if (shrunken == null) {
                        return null;
                    }

                    bytes = toPngBytes(shrunken);
                    // The thumbnail is recycled right after encoding because only its bytes are
                    // kept; the caller's bitmap is not recycled here.
                    shrunken.recycle();
                    if (bytes == null) {
                        return null;
                    }

                    logShrink("---[shrink]---shrunken---bytes.length-------" + bytes.length);
                }

                return bytes;
            }
        }
    }

    /**
     * Compresses at quality 100, which PNG ignores because it is lossless. Any Throwable,
     * including an out-of-memory error on a large bitmap, is logged and turns the result into
     * null.
     */
    @Nullable
    private static byte[] toPngBytes(@NonNull Bitmap bmp) {
        IpChange ipChange = $ipChange;
        boolean supported = AndroidInstantRuntime.support(ipChange, "24234");
        if (supported) {
            return (byte[]) ipChange.ipc$dispatch("24234", new Object[]{bmp});
        } else {
            logShrink("---[bytes]-------------------------------------------------------------------------");
            logShrink("---[bytes]---bmp--------------------------" + bmp);
            logShrink("---[bytes]---bmp.getByteCount-------------" + bmp.getByteCount());
            logShrink("---[bytes]---bmp.getAllocationByteCount---" + bmp.getAllocationByteCount());

            ByteArrayOutputStream os = null;

            byte[] bytes;
            try {
                os = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
                os.flush();
                bytes = os.toByteArray();
            } catch (Throwable e) {
                logError("---[bytes]---error---" + e);
                bytes = null;
            } finally {
                // os is still null only if the constructor itself threw, in which case there is
                // nothing to close.
                if (os != null) {
                    IoUtils.closeQuietly(os);
                }
            }

            return bytes;
        }
    }

    /**
     * Writes at info level, while logError below writes at error level; both use the "Thumb" tag.
     */
    private static void logShrink(@NonNull String message) {
        IpChange ipChange = $ipChange;
        boolean supported = AndroidInstantRuntime.support(ipChange, "24260");
        if (supported) {
            ipChange.ipc$dispatch("24260", new Object[]{message});
        } else {
            MarketingLog.info("Thumb", message);
        }
    }

    private static void logError(@NonNull String message) {
        IpChange ipChange = $ipChange;
        boolean supported = AndroidInstantRuntime.support(ipChange, "24244");
        if (supported) {
            ipChange.ipc$dispatch("24244", new Object[]{message});
        } else {
            MarketingLog.error("Thumb", message);
        }
    }
}
