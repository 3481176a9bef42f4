// Stand-in for GPUImage 1.x (jp.co.cyberagent.android.gpuimage), which Maven Central does not serve: filters run on the CPU, no OpenGL.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Color;

/** Sharpens by taking sharpness times each pixel's four neighbours away from it (0: unchanged). */
public class GPUImageSharpenFilter extends GPUImageFilter {
    /**
     * The sharpness is fixed once the filter is built in this stub, whereas the library's
     * GPUImageSharpenFilter can change it later through setSharpness.
     */
    private final float sharpness;

    public GPUImageSharpenFilter(float sharpness) {
        this.sharpness = sharpness;
    }

    @Override
    public Bitmap apply(Bitmap in) {
        int w = in.getWidth(), h = in.getHeight();
        int[] src = new int[w * h], out = new int[w * h];
        in.getPixels(src, 0, w, 0, 0, w, h);
        float s = sharpness, centre = 1 + 4 * s;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = src[y * w + x];
                int l = src[y * w + Math.max(x - 1, 0)], r = src[y * w + Math.min(x + 1, w - 1)];
                int u = src[Math.max(y - 1, 0) * w + x], d = src[Math.min(y + 1, h - 1) * w + x];
                out[y * w + x] = Color.argb(Color.alpha(c),
                        clamp(centre * Color.red(c) - s * (Color.red(l) + Color.red(r) + Color.red(u) + Color.red(d))),
                        clamp(centre * Color.green(c) - s * (Color.green(l) + Color.green(r) + Color.green(u) + Color.green(d))),
                        clamp(centre * Color.blue(c) - s * (Color.blue(l) + Color.blue(r) + Color.blue(u) + Color.blue(d))));
            }
        }
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(float v) {
        return v < 0 ? 0 : v > 255 ? 255 : Math.round(v);
    }
}
