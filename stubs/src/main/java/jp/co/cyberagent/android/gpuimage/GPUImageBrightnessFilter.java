// Stand-in for GPUImage 1.x (jp.co.cyberagent.android.gpuimage), which Maven Central does not serve: filters run on the CPU, no OpenGL.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

/** Adds brightness, from -1 (black) through 0 (unchanged) to 1 (white), to each colour channel. */
public class GPUImageBrightnessFilter extends GPUImageFilter {
    private final float brightness;

    public GPUImageBrightnessFilter(float brightness) {
        this.brightness = brightness;
    }

    @Override
    public Bitmap apply(Bitmap in) {
        float b = brightness * 255f;
        return withMatrix(in, new ColorMatrix(new float[]{1, 0, 0, 0, b, 0, 1, 0, 0, b, 0, 0, 1, 0, b, 0, 0, 0, 1, 0}));
    }
}
