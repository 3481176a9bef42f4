/*
 * Shrinks encoded image bytes until their compressed size falls below a byte threshold.
 * decodeAndShrink decodes the bytes into a Bitmap and passes it to shrinkBitmap, which compresses
 * it through compressBitmap. While the output is still at least the threshold, shrinkBitmap makes
 * a smaller copy of the original bitmap and compresses that copy. shrinkBytes fixes the format to
 * PNG at quality 100. Logging helpers send messages to ScanLogger under one tag, gated by a
 * constant flag.
 */
package me.ele.scan.camera.config;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;

import me.ele.scan.logging.LogEntry;
import me.ele.scan.logging.ScanLogger;

public final class Thumbnails {

    @Nullable
    public static byte[] shrinkBytes(@NonNull final byte[] origin, final int size) {
        return decodeAndShrink(origin, size, Bitmap.CompressFormat.PNG, 100);
    }

    @Nullable
    public static byte[] decodeAndShrink(@NonNull final byte[] origin,
                                         int size,
                                         Bitmap.CompressFormat compressFormat,
                                         int quality) {
        // Input already shorter than the threshold is returned as is, without decoding; a
        // threshold of zero or less never takes this path, so such input is decoded.
        if (origin.length < size) return origin;
        final Bitmap bitmap = BitmapFactory.decodeByteArray(origin, 0, origin.length);
        // Null means the bytes could not be decoded into an image.
        if (bitmap == null) {
            return null;
        }
        return shrinkBitmap(bitmap, size, compressFormat, quality);
    }

    @Nullable
    public static byte[] shrinkBitmap(@NonNull final Bitmap bmp,
                                      int size,
                                      Bitmap.CompressFormat compressFormat,
                                      int quality) {
        logFields("shrink", LogEntry.of("bmp", bmp), LogEntry.of("bmp.getByteCount", bmp.getByteCount()),
                LogEntry.of("bmp.getRowBytes", bmp.getRowBytes()), LogEntry.of("bmp.getHeight", bmp.getHeight()),
                LogEntry.of("threshold", size), LogEntry.of("format", compressFormat), LogEntry.of("quality", quality) );

        byte[] bytes = compressBitmap(bmp, compressFormat, quality);
        if (bytes == null) {

            logError("shrink", "---bytes---is-null---");
            return null;

        }
        logShrink("shrink", "---original---bytes.length-------" + bytes.length);
        // A threshold of zero or less disables shrinking, so the first full-size compression is
        // returned.
        if (size <= 0) return bytes;
        if (bytes.length < size) return bytes;

        int targetW = bmp.getWidth();
        int targetH = bmp.getHeight();

        logShrink("shrink", "---original---width--------------" + targetW);
        logShrink("shrink", "---original---height-------------" + targetH);
        int count = 0;
        // the bitmap is scaled to 1/sqrt(i) of its original sides
        int i = 2;
        // Each pass scales the original bmp, not the previous copy, so scaling loss does not build
        // up across passes.
        while (bytes.length >= size) {
            count++;
            logShrink("shrink", "---shrunken---count--------------" + count);
            logShrink("shrink", "---shrunken---threshold----------" + size);
            logShrink("shrink", "---shrunken---times1-------------" + ((double) bytes.length / size));
            logShrink("shrink", "---shrunken---i------------------" + i);

            double ratio = 1 / Math.sqrt(i);
            Long longRatioW = Math.round(targetW * ratio);
            Long longRatioH = Math.round(targetH * ratio);
            int w = longRatioW.intValue();
            int h = longRatioH.intValue();

            logShrink("shrink", "---shrunken---ratio--------------" + (ratio));
            logShrink("shrink", "---shrunken---shrunkenW----------" + (w));
            logShrink("shrink", "---shrunken---shrunkenH----------" + (h));

            // The aspect ratio is kept, so the centre crop of extractThumbnail removes little or
            // nothing and this acts as a plain resize.
            Bitmap shunkenBmp = ThumbnailUtils.extractThumbnail(bmp, w, h);
            if (shunkenBmp == null) return null;

            bytes = compressBitmap(shunkenBmp, compressFormat, quality);
            // Only the temporary copy is recycled; bmp still belongs to the caller and stays
            // usable.
            shunkenBmp.recycle();
            if (bytes == null) return null;

            logShrink("shrink", "---shrunken---bytes.length-------" + bytes.length);

            double times = (double) bytes.length / size;
            logShrink("shrink", "---shrunken---times2-------------" + times);

            // The pixel area falls roughly as 1/i, so i is multiplied by the overshoot. For
            // example, i=2 and output three times the threshold give i=7, so the sides become
            // 1/sqrt(7) of the original. When times is exactly 1, i only grows by one, so i rises
            // on every pass.
            Double dt = times > 1 ? i * times + 1 : i + 1;

            int m = dt.intValue();

            logShrink("shrink", "---shrunken---i------------------" + m);
            i = m;
        }
        return bytes;
    }

    @Nullable
    public static byte[] compressBitmap(@NonNull Bitmap srcBmp, Bitmap.CompressFormat compressFormat, int quality) {

        logFields("getBytes", LogEntry.of("bmp", srcBmp), LogEntry.of("bmp.getByteCount", srcBmp.getByteCount()),
                LogEntry.of("bmp.getRowBytes", srcBmp.getRowBytes()), LogEntry.of("bmp.getHeight", srcBmp.getHeight()));

        ByteArrayOutputStream baos = null;
        byte[] bytes;
        try {

            baos = new ByteArrayOutputStream();
            // The boolean result of compress is not checked; only a thrown error makes this method
            // return null.
            srcBmp.compress(compressFormat, quality, baos);
            baos.flush();
            bytes = baos.toByteArray();

        } catch (Throwable e) {
            logError("getBytes", "---[bytes]---compressError---" + e);
            return null;

        } finally {
            // A failed close is only logged, and the bytes already produced are still returned.
            if (baos != null) {
                try {

                    baos.close();
                } catch (Throwable e) {
                    logError("getBytes", "---[bytes]---closeError---" + e);
                }
            }
        }
        return bytes;
    }

    private final static String TAG = "Thumbs";

    /**
     * Because this constant is true, every logging helper below always emits.
     */
    private final static boolean DEBUG = true;

    private static void logShrink(final String method, final @NonNull String msg) {
        if (DEBUG) ScanLogger.verbose(TAG, method, msg);
    }

    public static void logFields(final String method, final LogEntry... entries) {
        if (DEBUG) ScanLogger.verbose(TAG, method, entries);
    }

    public static void logFieldsWithExtra(final String method,
                                          final LogEntry entry0,
                                          final LogEntry... entries) {
        // Passing entry0 separately means the call always has at least one entry.
        if (DEBUG) ScanLogger.verbose(TAG, method, entry0, entries);
    }

    private static void logError(final String method, final @NonNull String msg) {
        if (DEBUG) ScanLogger.error(TAG, method, msg);
    }
}
