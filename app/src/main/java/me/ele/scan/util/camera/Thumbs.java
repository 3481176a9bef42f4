/*
 * Makes encoded image bytes fit under a byte-length threshold. shrinkBytes returns small input
 * unchanged, and otherwise decodes it and hands the Bitmap to shrinkBitmap. shrinkBitmap
 * compresses once at full size, then loops: it scales the original down, recompresses through
 * compressBitmap and widens the scale divisor by how far the output still overshoots. It stops
 * when the output fits or when a step returns null. The ENABLED flag gates the diagnostic logging.
 */
package me.ele.scan.util.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;

import me.ele.scan.util.log.LogEntry;
import me.ele.scan.util.log.Logger2;

public final class Thumbs {

    private static final String TAG = "Thumbs";
    /**
     * A compile-time switch for the diagnostic logging blocks in shrinkBitmap; it also gates the
     * iteration counter, which is only used for logging.
     */
    private static final boolean ENABLED = true;

    @Nullable
    public static byte[] shrinkPngBytes(@NonNull byte[] rawBytes, int thresholdByteLength) {
        // The output is PNG at quality 100. PNG is lossless, so the quality value has no effect on
        // Bitmap.compress.
        return shrinkBytes(rawBytes, thresholdByteLength, Bitmap.CompressFormat.PNG, 100);
    }

    @Nullable
    public static byte[] shrinkBytes(@NonNull byte[] rawBytes, int thresholdByteLength, Bitmap.CompressFormat format, int quality) {
        // Input already under the threshold is returned as is, without decoding. A threshold of
        // zero or less never passes this check, so such input is decoded and recompressed once.
        if (rawBytes.length < thresholdByteLength) {
            return rawBytes;
        }
        Bitmap bmp = BitmapFactory.decodeByteArray(rawBytes, 0, rawBytes.length);
        if (bmp == null) {
            // Bytes that BitmapFactory can't decode yield null.
            return null;
        }
        return shrinkBitmap(bmp, thresholdByteLength, format, quality);
    }

    @Nullable
    public static byte[] shrinkBitmap(@NonNull Bitmap bmp, int thresholdByteLength, Bitmap.CompressFormat format, int quality) {
        if (ENABLED) {
            LogEntry[] args = new LogEntry[]{
                    LogEntry.of("bmp", bmp),
                    LogEntry.of("bmp.getByteCount", bmp.getByteCount()),
                    LogEntry.of("bmp.getRowBytes", bmp.getRowBytes()),
                    LogEntry.of("bmp.getHeight", bmp.getHeight()),
                    LogEntry.of("threshold", thresholdByteLength),
                    LogEntry.of("format", format),
                    LogEntry.of("quality", quality),
            };
            logFields("shrink", args);
        }
        int count = 0;
        // The first compression is at full size; if it already fits, no scaling happens.
        byte[] bytes = compressBitmap(bmp, format, quality);
        if (bytes == null) {
            logError("shrink", "---bytes---is-null---");
            return null;
        }
        logDebug("shrink", "---original---bytes.length-------" + bytes.length);
        // A non-positive threshold turns shrinking off and returns the single full-size
        // compression.
        if (thresholdByteLength <= 0) {
            return bytes;
        }
        if (bytes.length < thresholdByteLength) {
            return bytes;
        }
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        logDebug("shrink", "---original---width--------------" + width);
        logDebug("shrink", "---original---height-------------" + height);
        // i divides the area: each side is scaled by 1/sqrt(i), so the pixel count is about 1/i of
        // the original, and the starting value 2 halves it.
        int i = 2; // 缩小的比例分母（开平方根）
        while (bytes.length >= thresholdByteLength) {
            if (ENABLED) {
                count++;
                logDebug("shrink", "---shrunken---count--------------" + count);
                logDebug("shrink", "---shrunken---threshold----------" + thresholdByteLength);
                logDebug("shrink", "---shrunken---times1-------------" + (bytes.length / (double) thresholdByteLength));
                logDebug("shrink", "---shrunken---i------------------" + i);
            }
            double ratio = 1 / Math.sqrt(i);
            // Every step scales the original bmp, not the previous thumbnail. For example,
            // 4000x3000 with i = 2 gives a ratio of about 0.7071 and a target of 2828x2121.
            int shrunkenW = Long.valueOf(Math.round(width * ratio)).intValue();
            int shrunkenH = Long.valueOf(Math.round(height * ratio)).intValue();
            if (ENABLED) {
                logDebug("shrink", "---shrunken---ratio--------------" + ratio);
                logDebug("shrink", "---shrunken---shrunkenW----------" + shrunkenW);
                logDebug("shrink", "---shrunken---shrunkenH----------" + shrunkenH);
            }
            // Both sides use the same ratio, so the aspect ratio is kept apart from rounding.
            Bitmap shrunkenBmp = ThumbnailUtils.extractThumbnail(bmp, shrunkenW, shrunkenH);
            if (shrunkenBmp == null) {
                return null;
            }
            bytes = compressBitmap(shrunkenBmp, format, quality);
            // Each thumbnail's pixels are released as soon as its bytes are taken, so only one
            // scaled copy exists at a time.
            shrunkenBmp.recycle();
            if (bytes == null) {
                return null;
            }
            if (ENABLED) {
                logDebug("shrink", "---shrunken---bytes.length-------" + bytes.length);
            }
            // times is the overshoot factor of the new output against the threshold.
            double times = bytes.length / (double) thresholdByteLength;
            if (ENABLED) {
                logDebug("shrink", "---shrunken---times2-------------" + times);
            }
            // When the output is over the threshold, i is multiplied by the overshoot plus one.
            // For example, i = 2 with output three times the threshold gives (int) 6.0 + 1 = 7,
            // for a ratio of about 0.378. Otherwise i grows by one, which only matters when the
            // output exactly equals the threshold, since smaller output ends the loop.
            if (times > 1) {
                i = Double.valueOf(i * times).intValue() + 1;
            } else {
                i++;
            }
            if (ENABLED) {
                logDebug("shrink", "---shrunken---i------------------" + i);
            }
        }
        // The bytes returned here are below the threshold; a null from thumbnailing or compression
        // leaves the loop earlier with null.
        return bytes;
    }

    @Nullable
    public static byte[] compressBitmap(@NonNull Bitmap bmp, Bitmap.CompressFormat format, int quality) {
        LogEntry[] args = new LogEntry[]{
                LogEntry.of("bmp", bmp),
                LogEntry.of("bmp.getByteCount", bmp.getByteCount()),
                LogEntry.of("bmp.getRowBytes", bmp.getRowBytes()),
                LogEntry.of("bmp.getHeight", bmp.getHeight()),
        };
        logFields("getBytes", args);
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            bmp.compress(format, quality, baos);
            baos.flush();
            // The array is taken before the finally block closes the stream.
            return baos.toByteArray();
        } catch (Throwable e) {
            logError("getBytes", "---[bytes]---compressError---" + e);
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (Throwable t) {
                    logError("getBytes", "---[bytes]---closeError---" + t);
                }
            }
        }
        return null;
    }


    private static void logDebug(String methodTag, @NonNull String message) {
        Logger2.verbose(TAG, methodTag, message);
    }

    /**
     * Public verbose logging of entries under this class's TAG, also used by compressBitmap and
     * shrinkBitmap.
     */
    public static void logFields(String methodTag, LogEntry... entry) {
        Logger2.verboseList(TAG, methodTag, entry);
    }

    public static void logFieldsWith(String methodTag, LogEntry entry0, LogEntry... entryArray) {
        Logger2.verboseFields(TAG, methodTag, entry0, entryArray);
    }

    private static void logError(String methodTag, @NonNull String message) {
        Logger2.error(TAG, methodTag, message);
    }

}
