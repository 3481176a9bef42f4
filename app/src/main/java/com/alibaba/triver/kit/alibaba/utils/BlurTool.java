/*
 * asyncBlur clamps the radius, runs blur on a new thread and posts the result through a
 * main-looper handler, so the listener always runs on the main thread. A null bitmap or listener
 * returns at once with no callback. blur copies the pixels into an int array and runs three rounds
 * of a horizontal then a vertical box blur, swapping between two buffers. It then builds a new
 * ARGB_8888 bitmap from the result.
 */
package com.alibaba.triver.kit.alibaba.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

/** Blurs a bitmap off the main thread and hands the blurred copy back on it. */
public class BlurTool {

    public interface OnBlurCompleteListener {
        void onBlurComplete(@NonNull Bitmap bitmap);
    }

    /** Blurs a copy of the bitmap with the radius (in pixels, 1 to 25); the original is left as is. */
    public static void asyncBlur(final Bitmap bitmap, final int radius, final OnBlurCompleteListener listener) {
        if (bitmap == null || listener == null) {
            return;
        }
        // Created on the calling thread but bound to the main looper, so any thread may call
        // asyncBlur.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The radius is clamped to 1..25: 40 becomes 25, and 0 or a negative value becomes
                // 1.
                final Bitmap blurred = blur(bitmap, Math.max(1, Math.min(25, radius)));
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onBlurComplete(blurred);
                    }
                });
            }
        }, "BlurTool").start();
    }

    /** Three box-blur passes each way, which come close to a Gaussian blur. */
    static Bitmap blur(Bitmap source, int radius) {
        int w = source.getWidth();
        int h = source.getHeight();
        // Two int arrays of w*h each; a 1000x1000 bitmap needs about 8 MB for them besides the
        // result.
        int[] pixels = new int[w * h];
        int[] buffer = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        // Horizontal reads pixels and writes buffer, then vertical reads buffer and writes pixels.
        // After each round the result is back in pixels, which the last step reads.
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, w, h, radius, true);
            boxBlur(buffer, pixels, w, h, radius, false);
        }
        // Always ARGB_8888, whatever the source's config.
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        // Horizontal passes walk the h rows of length w; vertical passes walk the w columns of
        // length h.
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            // Running channel sums for the window. They are long, although 51 samples of at most
            // 255 would fit an int.
            long a = 0, red = 0, g = 0, b = 0;
            int count = 0;
            // Seeds the window around position 0 with 2r+1 samples, clamping past the edge. For
            // r=2, indices -2 and -1 both read pixel 0, so the first pixel counts three times and
            // count ends at 5.
            for (int i = -r; i <= r; i++) {
                int p = in[index(line, Math.max(0, Math.min(length - 1, i)), w, horizontal)];
                // Alpha uses the unsigned shift so that a fully opaque 0xFF alpha gives 255, not a
                // negative value.
                a += p >>> 24; red += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
                count++;
            }
            for (int i = 0; i < length; i++) {
                // Integer division truncates each channel's average. With count 5 and a red sum of
                // 1003, red becomes 200.
                out[index(line, i, w, horizontal)] = (int) (a / count) << 24 | (int) (red / count) << 16
                        | (int) (g / count) << 8 | (int) (b / count);
                // Slides the window from i-r..i+r to i+1-r..i+1+r by dropping sample i-r and
                // adding i+r+1. Both are clamped like the seed, so near the edges the duplicated
                // end pixels leave and enter in step and count stays 2r+1.
                int leave = in[index(line, Math.max(0, i - r), w, horizontal)];
                int enter = in[index(line, Math.min(length - 1, i + r + 1), w, horizontal)];
                a += (enter >>> 24) - (leave >>> 24);
                red += ((enter >> 16) & 0xff) - ((leave >> 16) & 0xff);
                g += ((enter >> 8) & 0xff) - ((leave >> 8) & 0xff);
                b += (enter & 0xff) - (leave & 0xff);
            }
        }
    }

    /**
     * Maps a position in a line to the flat row-major array: in a horizontal pass line is the row,
     * and in a vertical pass it is the column, stepping by w per row.
     */
    private static int index(int line, int i, int w, boolean horizontal) {
        return horizontal ? line * w + i : i * w + line;
    }
}
