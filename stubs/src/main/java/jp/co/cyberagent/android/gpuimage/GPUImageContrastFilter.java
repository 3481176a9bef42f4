// Stand-in for GPUImage 1.x (jp.co.cyberagent.android.gpuimage), which Maven Central does not serve: filters run on the CPU, no OpenGL.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

/** Scales each colour channel's distance from mid grey by the contrast (1: unchanged). */
public class GPUImageContrastFilter extends GPUImageFilter {
    private final float contrast;

    public GPUImageContrastFilter(float contrast) {
        this.contrast = contrast;
    }

    @Override
    public Bitmap apply(Bitmap in) {
        float c = contrast, t = 127.5f * (1 - c);
        return withMatrix(in, new ColorMatrix(new float[]{c, 0, 0, 0, t, 0, c, 0, 0, t, 0, 0, c, 0, t, 0, 0, 0, 1, 0}));
    }
}
