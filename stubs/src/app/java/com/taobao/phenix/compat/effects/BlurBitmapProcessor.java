// Stand-in for the image loader's blur effect (com.taobao.phenix.compat.effects.BlurBitmapProcessor).
package com.taobao.phenix.compat.effects;

import android.content.Context;
import android.graphics.Bitmap;

import com.taobao.phenix.bitmap.BitmapProcessor;

/**
 * Blurs an image: it is scaled down by the sampling factor, then each pixel becomes the mean of the
 * square of the given radius around it (a horizontal and a vertical box pass).
 */
public class BlurBitmapProcessor implements BitmapProcessor {

    private final int radius;
    private final int sampling;

    public BlurBitmapProcessor(Context context, int radius) {
        this(context, radius, 1);
    }

    public BlurBitmapProcessor(Context context, int radius, int sampling) {
        this.radius = Math.max(0, radius);
        this.sampling = Math.max(1, sampling);
    }

    @Override
    public String getId() {
        return "blur" + radius + "_" + sampling;
    }

    @Override
    public Bitmap process(String url, BitmapSupplier supplier, Bitmap bitmap) {
        if (bitmap == null || radius == 0) {
            return bitmap;
        }
        int w = Math.max(1, bitmap.getWidth() / sampling);
        int h = Math.max(1, bitmap.getHeight() / sampling);
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
        int[] pixels = new int[w * h];
        scaled.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        boxPass(pixels, tmp, w, h, 1, w);
        boxPass(tmp, pixels, h, w, w, 1);
        Bitmap out = scaled.isMutable() && scaled != bitmap ? scaled : scaled.copy(Bitmap.Config.ARGB_8888, true);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /**
     * Averages along lines: `lines` lines of `len` pixels, `step` apart within a line and
     * `lineStep` apart between lines.
     */
    private void boxPass(int[] src, int[] dst, int len, int lines, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < len; i++) {
                int from = Math.max(0, i - radius);
                int to = Math.min(len - 1, i + radius);
                int a = 0, r = 0, g = 0, b = 0;
                for (int k = from; k <= to; k++) {
                    int c = src[base + k * step];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                }
                int n = to - from + 1;
                dst[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
